/*
 * Converts FieldType to and from a JSON string. Writing emits getValue as a primitive, and reading
 * gives the element's text to Companion.fromValue.
 */
package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import i.h.c.h.h9.field.FieldType;

import java.lang.reflect.Type;

/**
 * Writes a FieldType as its string value and reads it back through fromValue. Registered in GsonProvider.
 */
public final class VAULT_FIELD_TYPEGsonConverter implements JsonSerializer<FieldType>, JsonDeserializer<FieldType> {

    @Override
    public JsonElement serialize(FieldType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public FieldType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A structured element throws in getAsString. Any primitive is reduced to its text before
        // it reaches fromValue.
        return FieldType.Companion.fromValue(json.getAsString());
    }
}
