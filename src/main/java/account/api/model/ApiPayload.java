/*
 * Serializable, immutable value holding a category number, a record type and a string map of
 * components, each under the JSON key on its field. equals, hashCode and toString all cover the
 * same three fields, so payloads built from equal inputs compare and hash alike.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ApiPayload implements Serializable {
    @SerializedName("category") private final int category;
    @SerializedName("record_type") private final int recordType;
    @SerializedName("components") private final HashMap<String, String> components;

    /**
     * The map is stored by reference, not copied, so later changes by the caller show through
     * getComponents, equals and hashCode.
     */
    public ApiPayload(int category2, int type, HashMap<String, String> components2) {
        Intrinsics.checkNotNullParameter(components2, "components");
        this.category = category2;
        this.recordType = type;
        this.components = components2;
    }

    public final int getCategory() {
        return this.category;
    }

    public final HashMap<String, String> getComponents() {
        return this.components;
    }

    public final int getRecordType() {
        return this.recordType;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiPayload)) {
            return false;
        }
        ApiPayload o = (ApiPayload) other;
        if (this.category != o.category) {
            return false;
        }
        if (this.recordType != o.recordType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.components, o.components)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: category 2, type 3 and an empty map (hash 0) give (2*31+3)*31+0 = 2015.
        return (((this.category * 31) + this.recordType) * 31) + this.components.hashCode();
    }

    public String toString() {
        return "APIPayload(category=" + this.category + ", type=" + this.recordType + ", components=" + this.components + ")";
    }
}
