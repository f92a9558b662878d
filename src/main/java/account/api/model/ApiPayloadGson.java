/*
 * Gson target whose components map holds a raw JSON value per key, with value equality, hashing
 * and a text form over category, record type and components.
 */
package account.api.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

/**
 * Same shape as ApiPayload, but components values are JsonElement and every field is set only by
 * deserialization.
 */
public final class ApiPayloadGson implements Serializable {
    @SerializedName("category") private int category;
    @SerializedName("record_type") private int recordType;
    /**
     * Stays null when the JSON has no components key; equals copes with that through the
     * null-aware comparison.
     */
    @SerializedName("components") private HashMap<String, JsonElement> components;

    public final int getCategory() {
        return this.category;
    }

    public final HashMap<String, JsonElement> getComponents() {
        return this.components;
    }

    public final int getRecordType() {
        return this.recordType;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiPayloadGson)) {
            return false;
        }
        ApiPayloadGson o = (ApiPayloadGson) other;
        if (this.category != o.category) {
            return false;
        }
        if (this.recordType != o.recordType) {
            return false;
        }
        // Map equality compares entries with JsonElement.equals, which Gson defines by structure,
        // so identical JSON parsed twice compares equal.
        if (!Intrinsics.areEqual(this.components, o.components)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Calls components.hashCode() directly, so it needs a non-null map; with category and type
        // both 0 the result is just the map's hash.
        return (((this.category * 31) + this.recordType) * 31) + this.components.hashCode();
    }

    public String toString() {
        return "APIPayloadGson(category=" + this.category + ", type=" + this.recordType + ", components=" + this.components + ")";
    }
}
