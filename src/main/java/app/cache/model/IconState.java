/*
 * Names three icon states, each tied to a lowercase string value. A lookup map is built once when
 * the class loads and turns a string back into its state. fromValue, on the enum or its Companion,
 * reads that map and returns null for any string that is not one of the three values.
 */
package app.cache.model;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum IconState {
    ADDED("added"),
    FOUND("found"),
    VISITED("visited");

    @NotNull
    public final String value;

    public static final IconState.Companion Companion = new IconState.Companion((DefaultConstructorMarker)null);
    @NotNull
    public static final Map<String, IconState> valueMap;


    private IconState(String value) {
        this.value = value;
    }

    @NotNull
    public static final Map valueMap() {
        return IconState.valueMap;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @Nullable
    public static final IconState fromValue(@NotNull String value) {
        return Companion.fromValue(value);
    }

    /**
     * Builds a fresh array on every call, so a caller can change it without affecting other
     * callers.
     */
    @NotNull
    public static final IconState[] allStates() {
        return new IconState[]{IconState.ADDED, IconState.FOUND, IconState.VISITED};
    }

    // Lookup table from the serialized value to its state
    static {
        IconState[] states = values();
        // With three states the computed capacity is below the floor of 16, so the map is created
        // with capacity 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(states.length), 16);
        // LinkedHashMap keeps iteration in declaration order: added, found, visited.
        Map<String, IconState> map = new LinkedHashMap<>(capacity);

        for (IconState state : states) {
            map.put(state.value, state);
        }

        valueMap = map;
    }


    public static final class Companion {
        @Nullable
        public final IconState fromValue(@NotNull String value) {
            // Matching is exact and case-sensitive: "found" yields FOUND, while "Found" yields
            // null.
            Intrinsics.checkNotNullParameter(value, "value");
            return (IconState)IconState.valueMap().get(value);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
