/*
 * Converts Visibility to and from a JSON string for Gson. The getValue text is written out, and
 * the same text is resolved back through the Companion's fromValue.
 */
package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import i.h.c.h.h9.field.Visibility;

import java.lang.reflect.Type;

/**
 * Writes a Visibility as its string value and reads it back through fromValue. Registered in GsonProvider.
 */
public final class VAULT_FIELD_SECURITYGsonConverter implements JsonSerializer<Visibility>, JsonDeserializer<Visibility> {

    @Override
    public JsonElement serialize(Visibility src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public Visibility deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The round trip depends on fromValue accepting exactly the text getValue produced. The
        // reader compares plain text, so a value whose text changes no longer reads back to the
        // same constant.
        return Visibility.Companion.fromValue(json.getAsString());
    }
}
