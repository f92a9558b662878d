/*
 * Gson model for one insert entry, pairing a field name with a value. No constructor or setter
 * assigns the private fields, so they are filled only reflectively, as Gson does when parsing.
 */
package i.h.c.h.h9.field;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class InsertOption implements Serializable {
    @SerializedName("field")
    private String field;
    @SerializedName("value")
    private String value;

    public final String getField() {
        return this.field;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsertOption)) {
            return false;
        }
        InsertOption insertOption = (InsertOption) obj;
        if (!Intrinsics.areEqual(this.field, insertOption.field) || !Intrinsics.areEqual(this.value, insertOption.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on both fields, so both must be non-null, even though equals compares
        // them null-safely.
        return (this.field.hashCode() * 31) + this.value.hashCode();
    }

    @Override
    public String toString() {
        return "VaultFieldSelectOptionsInsert(field=" + this.field + ", value=" + this.value + ')';
    }
}
