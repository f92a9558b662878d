package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.model.enums.RecordState;

import java.lang.reflect.Type;

/**
 * Writes a RecordState as its numeric code and reads it back through fromCode, so an unknown code reads as null. Registered in GsonProvider.
 */
public final class VAULT_STATUSGsonConverter implements JsonSerializer<RecordState>, JsonDeserializer<RecordState> {

    @Override
    public JsonElement serialize(RecordState src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getCode());
    }

    @Override
    public RecordState deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return RecordState.Companion.fromCode(Integer.valueOf(json.getAsInt()));
    }
}
