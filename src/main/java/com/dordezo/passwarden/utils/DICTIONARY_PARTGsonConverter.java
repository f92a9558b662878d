/*
 * Converts PasswordGenerator.CharacterSet to and from a JSON number for Gson. serialize writes
 * getValue as a numeric primitive, and deserialize reads the element as an int, boxes it and
 * passes it to the companion's fromValue.
 */
package com.dordezo.passwarden.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.util.PasswordGenerator;

import java.lang.reflect.Type;

/**
 * Writes a PasswordGenerator.CharacterSet as its numeric value and reads it back through fromValue. Registered in GsonProvider.
 */
public final class DICTIONARY_PARTGsonConverter implements JsonSerializer<PasswordGenerator.CharacterSet>, JsonDeserializer<PasswordGenerator.CharacterSet> {

    @Override
    public JsonElement serialize(PasswordGenerator.CharacterSet src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public PasswordGenerator.CharacterSet deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsInt accepts a numeric primitive or a numeric string, so both 3 and "3" reach
        // fromValue as 3. A JSON object or array, or a non-numeric string, throws before the
        // lookup runs.
        return PasswordGenerator.CharacterSet.companion.fromValue(Integer.valueOf(json.getAsInt()));
    }
}
