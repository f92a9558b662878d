/*
 * Converts the field's ExpiryDirection to and from a JSON string. Its value text is written out,
 * and on reading the element's text is passed to the Companion's fromValue.
 */
package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import i.h.c.h.h9.field.ExpiryDirection;

import java.lang.reflect.Type;

/**
 * Writes a ExpiryDirection as its string value and reads it back through fromValue. Registered in GsonProvider.
 */
public final class VAULT_FIELD_DATE_LIMITSGsonConverter implements JsonSerializer<ExpiryDirection>, JsonDeserializer<ExpiryDirection> {

    @Override
    public JsonElement serialize(ExpiryDirection src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public ExpiryDirection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The element must be a primitive: getAsString throws for an object or array. A number or
        // boolean is turned into its text first and then looked up by that text.
        return ExpiryDirection.Companion.fromValue(json.getAsString());
    }
}
