/*
 * Serializable Gson model of a vault category with a numeric id, a name string and a localisation
 * key, compared by value across all three fields.
 */
package i.h.c.h.h9.field;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

/**
 * name is read through getUuid and takes part in equals, hashCode and toString.
 */
public final class VaultCategory implements Serializable {
    @SerializedName("id")
    private final int id;
    @SerializedName("loc_key")
    private final String locKey;
    @SerializedName("name")
    private final String name;

    /**
     * The parameter order is id, name, locKey, which differs from the order the fields are
     * declared in.
     */
    public VaultCategory(int id, String name, String locKey) {
        this.id = id;
        this.name = name;
        this.locKey = locKey;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLocKey() {
        return this.locKey;
    }

    /**
     * The folder's string key, such as "internal_trash" for the trash folder.
     */
    public final String getUuid() {
        return this.name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VaultCategory)) {
            return false;
        }
        VaultCategory vaultCategory = (VaultCategory) obj;
        if (this.id != vaultCategory.id || !Intrinsics.areEqual(this.name, vaultCategory.name) || !Intrinsics.areEqual(this.locKey, vaultCategory.locKey)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies id in directly and dereferences name and locKey, so those two must be
        // non-null. For example, id 2 contributes 2 * 31 * 31 = 1922 before the string hashes are
        // added.
        return (((this.id * 31) + this.name.hashCode()) * 31) + this.locKey.hashCode();
    }

    @Override
    public String toString() {
        return "VaultItemCategory(id=" + this.id + ", name=" + this.name + ", locKey=" + this.locKey + ')';
    }
}
