package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import account.api.model.PeriodUnit;

import java.lang.reflect.Type;

/**
 * Writes a PeriodUnit as its lower-case name and reads it back through parse, so an unknown name reads as null. Registered in GsonProvider.
 */
public final class APIPurchasePeriodTypeSDKGsonConverter implements JsonSerializer<PeriodUnit>, JsonDeserializer<PeriodUnit> {

    @Override
    public JsonElement serialize(PeriodUnit src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.toString());
    }

    @Override
    public PeriodUnit deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return PeriodUnit.parser.parse(json.getAsString());
    }
}
