/*
 * Immutable value pairing a partner id and username with a vault uuid and an int permissions mask.
 * Gson maps these to the keys vaultUUID, id, username and permissions_mask. equals and hashCode
 * both use all four fields, so two partners with the same id but different masks are unequal.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;

public final class Partner implements Serializable {

    @NotNull
    @SerializedName("vaultUUID")
    private final String vaultUuid;

    @SerializedName("id")
    private final long partnerId;

    @NotNull
    @SerializedName("username")
    private final String username;

    /**
     * Kept as a raw int; no bit meanings are decoded in this class.
     */
    @SerializedName("permissions_mask")
    private final int permissionsMask;

    public Partner(String vaultUuid, long partnerId, String username, int permissionsMask) {
        this.vaultUuid = vaultUuid;
        this.partnerId = partnerId;
        this.username = username;
        this.permissionsMask = permissionsMask;
    }

    @NotNull
    public final String getVaultUuid() {
        return vaultUuid;
    }

    public final long getPartnerId() {
        return partnerId;
    }

    @NotNull
    public final String getUsername() {
        return username;
    }

    public final int getPermissionsMask() {
        return permissionsMask;
    }

    @Override
    public boolean equals(@Nullable Object other) {

        // If the object is compared with itself then return true
        if (this == other) {
            return true;
        }

        if (!(other instanceof Partner)) {
            return false;
        }

        Partner that = (Partner) other;

        // The two strings are compared by value through Intrinsics.areEqual. The id and mask are
        // primitives and are compared directly.
        if (!Intrinsics.areEqual(this.vaultUuid, that.vaultUuid)) {
            return false;
        }

        if (this.partnerId != that.partnerId) {
            return false;
        }

        if (!Intrinsics.areEqual(this.username, that.username)) {
            return false;
        }

        if (this.permissionsMask != that.permissionsMask) {
            return false;
        }

        return true;

    }

    @Override
    public int hashCode() {

        // Folds the four fields in the order equals checks them, with multiplier 31. Long.hashCode
        // mixes both halves of the 64-bit id.
        int result = this.vaultUuid.hashCode();
        result = 31 * result + Long.hashCode(this.partnerId);
        result = 31 * result + this.username.hashCode();
        result = 31 * result + this.permissionsMask;

        return result;

    }

    @Override
    public String toString() {
        return "Partner(vaultUUID=" + this.vaultUuid + ", id=" + this.partnerId + ", " +
                "username=" + this.username + ", permissionsMask=" + this.permissionsMask + ')';
    }

}
