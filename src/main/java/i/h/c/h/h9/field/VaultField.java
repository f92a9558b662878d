/*
 * Serializable Gson model describing one vault field: its name, localisation key, FieldType, a
 * length, a Visibility, an input mask, an ExpiryDirection, a DateGranularity, a list of
 * FieldOption entries and an editable flag. The enum-typed members use the enums of this package.
 * Equality and hashing compare all ten members, so two instances built from the same JSON are
 * equal.
 */
package i.h.c.h.h9.field;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class VaultField implements Serializable {
    @SerializedName("editable")
    private final boolean editable;
    /**
     * The JSON key "field" lands in fieldName, which both getFieldName and getFieldLabel return.
     */
    @SerializedName("field")
    private final String fieldName;
    @SerializedName("length")
    private final int length;
    /**
     * The JSON key "limits" is typed as ExpiryDirection; the constructor receives it as
     * expiryDirection.
     */
    @SerializedName("limits")
    private final ExpiryDirection limits;
    @SerializedName("loc_key")
    private final String locKey;
    @SerializedName("mask")
    private final String mask;
    @SerializedName("options")
    private final ArrayList<FieldOption> options;
    @SerializedName("pick")
    private final DateGranularity pick;
    /**
     * The JSON key "security" holds a Visibility; the constructor parameter is named visibility.
     */
    @SerializedName("security")
    private final Visibility security;
    @SerializedName("type")
    private final FieldType type;

    /**
     * Arguments are stored as given with no null checks, so any null later reaches hashCode; see
     * there for which members must be set.
     */
    public VaultField(String locKey, String field, FieldType type, int length, Visibility visibility, String mask, ExpiryDirection expiryDirection, DateGranularity pick, ArrayList<FieldOption> options, boolean editable) {
        this.locKey = locKey;
        this.fieldName = field;
        this.type = type;
        this.length = length;
        this.security = visibility;
        this.mask = mask;
        this.limits = expiryDirection;
        this.pick = pick;
        this.options = options;
        this.editable = editable;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    public final String getFieldName() {
        return this.fieldName;
    }

    public final String getFieldLabel() {
        return this.fieldName;
    }

    public final int getLength() {
        return this.length;
    }

    public final ExpiryDirection getLimits() {
        return this.limits;
    }

    public final String getLocKey() {
        return this.locKey;
    }

    public final ArrayList<FieldOption> getOptions() {
        return this.options;
    }

    public final DateGranularity getPick() {
        return this.pick;
    }

    public final Visibility getSecurity() {
        return this.security;
    }

    public final FieldType getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VaultField)) {
            return false;
        }
        VaultField vaultField = (VaultField) obj;
        if (!Intrinsics.areEqual(this.locKey, vaultField.locKey) || !Intrinsics.areEqual(this.fieldName, vaultField.fieldName) || this.type != vaultField.type || this.length != vaultField.length || this.security != vaultField.security || !Intrinsics.areEqual(this.mask, vaultField.mask) || this.limits != vaultField.limits || this.pick != vaultField.pick || !Intrinsics.areEqual(this.options, vaultField.options) || this.editable != vaultField.editable) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Chains each member with the multiply-by-31 scheme. locKey, fieldName and type are
        // dereferenced here and must be non-null.
        int hashCode = ((((((this.locKey.hashCode() * 31) + this.fieldName.hashCode()) * 31) + this.type.hashCode()) * 31) + this.length) * 31;
        Visibility visibility = this.security;
        ExpiryDirection expiryDirection = this.limits;
        // security and limits are null-checked and contribute 0 when absent, while mask is
        // dereferenced and must be non-null.
        int hashCode2 = ((((hashCode + (visibility == null ? 0 : visibility.hashCode())) * 31) + this.mask.hashCode()) * 31) + (expiryDirection == null ? 0 : expiryDirection.hashCode());
        int i2 = 1;
        // pick and options are dereferenced here, so they too must be non-null.
        int hashCode3 = 31 * ((31 * ((hashCode2 * 31) + this.pick.hashCode())) + this.options.hashCode());
        boolean z = this.editable;
        // i2 starts at 1 and is reset to 0 only when editable is false, so the last step adds 1
        // for editable fields and 0 otherwise.
        if (!z) {
            i2 = z ? 1 : 0;
        }
        return hashCode3 + i2;
    }

    @Override
    public String toString() {
        return "BaseVaultField(locKey=" + this.locKey + ", field=" + this.fieldName + ", type=" + this.type + ", length=" + this.length + ", security=" + this.security + ", mask=" + this.mask + ", limits=" + this.limits + ", pick=" + this.pick + ", options=" + this.options + ", editable=" + this.editable + ')';
    }
}
