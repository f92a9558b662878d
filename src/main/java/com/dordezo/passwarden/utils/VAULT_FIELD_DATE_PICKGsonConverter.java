/*
 * Converts DateGranularity to and from a JSON string for Gson. serialize writes getValue, and
 * deserialize resolves the incoming text through Companion.fromValue.
 */
package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import i.h.c.h.h9.field.DateGranularity;

import java.lang.reflect.Type;

/**
 * Writes a DateGranularity as its string value and reads it back through fromValue. Registered in GsonProvider.
 */
public final class VAULT_FIELD_DATE_PICKGsonConverter implements JsonSerializer<DateGranularity>, JsonDeserializer<DateGranularity> {

    @Override
    public JsonElement serialize(DateGranularity src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public DateGranularity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Only the text of the element matters, so a JSON number 1 and the string "1" resolve
        // alike. Objects and arrays make getAsString throw.
        return DateGranularity.Companion.fromValue(json.getAsString());
    }
}
