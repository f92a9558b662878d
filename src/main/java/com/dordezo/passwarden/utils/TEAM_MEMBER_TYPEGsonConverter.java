/*
 * Converts TeamRole to and from its numeric code for Gson. The role is written with getCode and
 * read back by boxing the parsed int for LOOKUP.findByCode.
 */
package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.model.enums.TeamRole;

import java.lang.reflect.Type;

/**
 * Writes a TeamRole as its numeric code and reads it back through findByCode. Registered in GsonProvider.
 */
public final class TEAM_MEMBER_TYPEGsonConverter implements JsonSerializer<TeamRole>, JsonDeserializer<TeamRole> {

    @Override
    public JsonElement serialize(TeamRole src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getCode());
    }

    @Override
    public TeamRole deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // findByCode receives a boxed Integer here. A non-numeric string or a structured element
        // throws in getAsInt before the lookup.
        return TeamRole.LOOKUP.findByCode(Integer.valueOf(json.getAsInt()));
    }
}
