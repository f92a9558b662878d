/*
 * Converts entity fields Room cannot store directly: TaskStatus and RequestType to and from
 * integer codes, and a string map to and from a JSON string. Each map conversion gets its own Gson
 * instance from GsonProvider.
 */
package app.db.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

import app.model.enums.TaskStatus;
import app.network.RequestType;
import app.util.GsonProvider;

import java.lang.reflect.Type;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class RoomTypeConverters {

    @TypeConverter
    public final int variantToInt(TaskStatus value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.getCode();
    }

    @TypeConverter
    public final int stateToInt(RequestType value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return value.getValue();
    }

    @TypeConverter
    public final String mapToJson(HashMap<String, String> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Gson gson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null);
        String json = gson.toJson(value);
        Intrinsics.checkNotNullExpressionValue(json, "GsonUtil.getGson().toJson(value)");
        return json;
    }

    @TypeConverter
    public final TaskStatus intToVariant(int v) {
        return TaskStatus.LOOKUP.findByCode(v);

    }

    @TypeConverter
    public final RequestType intToState(int v) {
        return RequestType.Companion.fromValue(v);
    }

    @TypeConverter
    public final HashMap<String, String> jsonToMap(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Gson gson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null);
        // The TypeToken subclass keeps the String, String type arguments that erasure strips from
        // a plain class literal, so Gson rebuilds the map with those declared types.
        Type type = new MapTypeToken().getType();
        Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<T>() {}.type");
        Object fromJson = gson.fromJson(value, type);
        Intrinsics.checkNotNullExpressionValue(fromJson, "GsonUtil.getGson().fromJ\u2026shMap<String, String>>())");
        // The unchecked cast holds because Gson was asked for the token's HashMap type. A JSON
        // null or an empty string makes Gson return null, and the check above then throws.
        return (HashMap) fromJson;
    }
}
