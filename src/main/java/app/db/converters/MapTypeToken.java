/*
 * Carries the full HashMap<String, String> type for Gson deserialization.
 */
package app.db.converters;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class MapTypeToken extends TypeToken<HashMap<String, String>> {
}
