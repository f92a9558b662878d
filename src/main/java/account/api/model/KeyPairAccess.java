/*
 * Describes access to a key pair: the key pair's UUID, a permissions mask, an encrypted key and
 * optional client metadata. Vault requests, vault update requests and vault info in this package
 * embed it under account_vault.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class KeyPairAccess {
    @SerializedName(value = "keypair_uuid")
    private final String keypairUuid;

    @SerializedName(value = "permissions_mask")
    private final int permissionsMask;

    @SerializedName(value = "encrypted_key")
    private final String encryptedKey;

    @SerializedName(value = "client_metadata")
    private final String clientMetadata;

    public final String getClientMetadata() {
        return this.clientMetadata;
    }

    public final String getEncryptedKey() {
        return this.encryptedKey;
    }

    public final String getKeypairUuid() {
        return this.keypairUuid;
    }

    public final int getPermissionsMask() {
        return this.permissionsMask;
    }

    /**
     * Only the UUID and the encrypted key are null-checked. clientMetadata may be null, and the
     * mask is stored unchanged.
     */
    public KeyPairAccess(String keyPairUUID, int permissionMask,
                         String encryptedKey, String clientMetadata) {
        Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
        Intrinsics.checkNotNullParameter(encryptedKey, "encryptedKey");
        this.keypairUuid = keyPairUUID;
        this.permissionsMask = permissionMask;
        this.encryptedKey = encryptedKey;
        this.clientMetadata = clientMetadata;
    }
}
