/*
 * Converts ReminderInterval to and from its numeric code for Gson. serialize emits getCode as a
 * primitive, and deserialize reads an int and resolves it through LOOKUP.findByCode.
 */
package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.model.enums.ReminderInterval;

import java.lang.reflect.Type;

/**
 * Writes a ReminderInterval as its numeric code and reads it back through findByCode. Registered in GsonProvider.
 */
public final class SETTINGS_EXPIRED_TYPEGsonConverter implements JsonSerializer<ReminderInterval>, JsonDeserializer<ReminderInterval> {

    @Override
    public JsonElement serialize(ReminderInterval src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getCode());
    }

    @Override
    public ReminderInterval deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A fractional JSON number is truncated by getAsInt, so 2.7 is looked up as code 2. A
        // numeric string such as "2" is parsed to the same int.
        return ReminderInterval.LOOKUP.findByCode(json.getAsInt());
    }
}
