package account.api.model;

import i.f.e.j_2;
import i.f.e.u.SerializedName;
import java.io.Serializable;
import java.util.HashMap;
import o.t.c.Intrinsics;

/**
 * Same shape as ApiPayload, but components values are j_2 and every field is set only by
 * deserialization.
 */
public final class ApiPayloadGson implements Serializable {
    @SerializedName("category") private int category;
    @SerializedName("record_type") private int recordType;
    @SerializedName("components") private HashMap<String, j_2> components;

    public final int getCategory() {
        return this.category;
    }

    public final HashMap<String, j_2> getComponents() {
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
        if (!Intrinsics.a(this.components, o.components)) {
            return false;
        }
        return true;
    }

    /**
     * components is dereferenced, so hashCode throws NullPointerException on an instance whose
     * JSON lacked the components key.
     */
    public int hashCode() {
        return (((this.category * 31) + this.recordType) * 31) + this.components.hashCode();
    }

    public String toString() {
        return "APIPayloadGson(category=" + this.category + ", type=" + this.recordType + ", components=" + this.components + ")";
    }
}
