/*
 * Converts PlanType to and from a JSON string for Gson. Writing uses getValue, and reading hands
 * the element's text to the LOOKUP table's findByValue.
 */
package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.model.enums.PlanType;

import java.lang.reflect.Type;

/**
 * Writes a PlanType as its string value and reads it back through findByValue. Registered in GsonProvider.
 */
public final class PURCHASE_PLAN_TYPEGsonConverter implements JsonSerializer<PlanType>, JsonDeserializer<PlanType> {

    @Override
    public JsonElement serialize(PlanType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public PlanType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsString also accepts a number or a boolean primitive and passes on its text form, so
        // a JSON 2 is looked up as "2". An object or array throws instead.
        return PlanType.LOOKUP.findByValue(json.getAsString());
    }
}
