/*
 * Converts StatusCode to and from its numeric code for Gson. serialize writes getCode, and
 * deserialize parses an int and passes it to Companion.fromCode.
 */
package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.model.enums.StatusCode;

import java.lang.reflect.Type;

/**
 * Writes a StatusCode as its numeric code and reads it back through fromCode. Registered in GsonProvider.
 */
public final class VAULT_RECORD_SYNC_STATUSGsonConverter implements JsonSerializer<StatusCode>, JsonDeserializer<StatusCode> {

    @Override
    public JsonElement serialize(StatusCode src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getCode());
    }

    @Override
    public StatusCode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsInt truncates a fractional number and parses a numeric string, so 5.9 and "5" both
        // become 5. Non-numeric input throws before fromCode is called.
        return StatusCode.Companion.fromCode(json.getAsInt());
    }
}
