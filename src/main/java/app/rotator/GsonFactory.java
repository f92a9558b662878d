/*
 * Builds a new Gson on each call and writes null fields into JSON only when asked to.
 */
package app.rotator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class GsonFactory {
    public static final GsonFactory INSTANCE = new GsonFactory();

    /**
     * Default-argument bridge: bit 0 of i2 set means the flag was omitted, so mask 1 yields a Gson
     * that drops nulls whatever z holds.
     */
    public static Gson createGson$default(GsonFactory gsonFactory, boolean z, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            z = false;
        }
        return gsonFactory.createGson(z);
    }

    public final Gson createGson(boolean serializationNullOption) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (serializationNullOption) {
            gsonBuilder.serializeNulls();
        }
        Gson gson = gsonBuilder.create();
        Intrinsics.checkNotNullExpressionValue(gson, "builder.create()");
        return gson;
    }
}
