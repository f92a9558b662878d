/*
 * Serializable Gson model for one option entry: a localisation key, the stored value and an
 * optional list of InsertOption entries. Equality and hashing cover all three fields, and
 * ArrayList compares element by element, so two options parsed from identical JSON compare equal.
 */
package i.h.c.h.h9.field;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class FieldOption implements Serializable {
    @SerializedName("insert")
    private final ArrayList<InsertOption> insert;
    /**
     * Gson fills this from the JSON key "insert"; it may be null, in which case hashCode counts it
     * as 0.
     */
    @SerializedName("loc_key")
    private final String locKey;
    @SerializedName("value")
    private final String value;

    public FieldOption(String locKey, String value, ArrayList<InsertOption> insert) {
        this.locKey = locKey;
        this.value = value;
        this.insert = insert;
    }

    public final ArrayList<InsertOption> getInsert() {
        return this.insert;
    }

    public final String getLocKey() {
        return this.locKey;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldOption)) {
            return false;
        }
        FieldOption fieldOption = (FieldOption) obj;
        if (!Intrinsics.areEqual(this.locKey, fieldOption.locKey) || !Intrinsics.areEqual(this.value, fieldOption.value) || !Intrinsics.areEqual(this.insert, fieldOption.insert)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This dereferences locKey and value, so both must be non-null here even though equals
        // tolerates nulls. With insert null, the result is (locKey.hashCode() * 31 +
        // value.hashCode()) * 31.
        int hashCode = ((this.locKey.hashCode() * 31) + this.value.hashCode()) * 31;
        ArrayList<InsertOption> arrayList = this.insert;
        return hashCode + (arrayList == null ? 0 : arrayList.hashCode());
    }

    @Override
    public String toString() {
        return "VaultFieldSelectOptions(locKey=" + this.locKey + ", value=" + this.value + ", insert=" + this.insert + ')';
    }
}
