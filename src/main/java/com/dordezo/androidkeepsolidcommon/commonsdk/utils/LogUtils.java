package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formats request data for reading in a log.
 */
public class LogUtils {

    /**
     * JSON indented two spaces; text that is not a JSON object is returned as it is.
     */
    public static String prepareJson(String json) {
        try {
            return new JSONObject(json).toString(2);
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * A map's text with one entry per line.
     */
    public static String prepareMap(String map) {
        return map.replace(", ", ",\n");
    }
}
