/*
 * Immutable record of one vault's key entry, which Gson maps to and from JSON through the
 * snake_case names on each field; it is Serializable so it can be passed whole. All five fields
 * are set once in the constructor. equals, hashCode and toString cover the same five fields, so
 * two instances built from identical data compare equal. isShared is the only derived value, and
 * it is read from the metadata map.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AccountVault implements Serializable {
    @SerializedName("vault_uuid")
    private final String vaultUUID;
    @SerializedName("keypair_uuid")

    private final String keyPairUUID;
    @SerializedName("permissions_mask")

    private final int permissionsMask;
    @SerializedName("encrypted_key")

    private final String encryptedKey;
    @SerializedName("client_metadata")

    private final HashMap<String, String> clientMetadata;


    public AccountVault(String vaultUUID, String keyPairUUID, int permissionsMask, String encryptedKey, HashMap<String, String> clientMetadata) {
        this.vaultUUID = vaultUUID;
        this.keyPairUUID = keyPairUUID;
        this.permissionsMask = permissionsMask;
        this.encryptedKey = encryptedKey;
        this.clientMetadata = clientMetadata;
    }

    public final HashMap<String, String> getClientMetadata() {
        return clientMetadata;
    }

    public final String getEncryptedKey() {
        return encryptedKey;
    }

    public final String getKeyPairUUID() {
        return keyPairUUID;
    }

    public final int getPermissionsMask() {
        return permissionsMask;
    }

    public final String getVaultUUID() {
        return vaultUUID;
    }

    /**
     * Boolean.parseBoolean accepts "true" in any letter case and yields false for anything else.
     * So "TRUE" gives true, "yes" gives false, and an absent key also gives false. The map itself
     * must be non-null.
     */
    public final boolean isShared() {
        String s = this.clientMetadata.get("shared");
        return s != null ? Boolean.parseBoolean(s) : false;
    }


    /**
     * Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals, so null
     * fields compare without throwing.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof AccountVault)) {
            AccountVault vault = (AccountVault) other;
            if (!Intrinsics.areEqual(this.vaultUUID, vault.vaultUUID)) {
                return false;
            } else if (!Intrinsics.areEqual(this.keyPairUUID, vault.keyPairUUID)) {
                return false;
            } else if (this.permissionsMask != vault.permissionsMask) {
                return false;
            } else if (!Intrinsics.areEqual(this.encryptedKey, vault.encryptedKey)) {
                return false;
            } else if (!Intrinsics.areEqual(this.clientMetadata, vault.clientMetadata)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Folds the fields in declaration order with the multiply-by-31 chain. Every reference field
     * is dereferenced directly, so all four must be non-null here even though equals tolerates
     * null.
     */
    @Override
    public int hashCode() {
        int result = this.vaultUUID.hashCode();
        result = ((result * 31 + this.keyPairUUID.hashCode()) * 31 + this.permissionsMask) * 31;
        return (result + this.encryptedKey.hashCode()) * 31 + this.clientMetadata.hashCode();
    }


    @Override
    public String toString() {
        return "AccountVault(vaultUUID=" + this.vaultUUID + ", keyPairUUID=" + this.keyPairUUID + ", permissionsMask=" + this.permissionsMask + ", encryptedKey=" + this.encryptedKey + ", clientMetadata=" + this.clientMetadata + ')';
    }
}
