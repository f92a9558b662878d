/*
 * Request body for creating a keychain revision. It is tied to its keychain and to the parent
 * revision it follows. It carries the encrypted key, the encryption and signing key pairs, the
 * client salt, and optional metadata and usage type. Only keychainUuid and parentUuid have
 * getters.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KeychainRevisionCreate {
    @SerializedName("client_salt")
    private final String clientSalt;
    @SerializedName("enc_keypair")
    private final KeyPair2 encKeypair;
    @SerializedName("encrypted_key")
    private final String encryptedKey;
    @SerializedName("keychain_uuid")
    private final String keychainUuid;
    @SerializedName("metadata")
    private final String metadata;
    @SerializedName("parent_uuid")
    private final String parentUuid;
    @SerializedName("revision_uuid")
    private final String revisionUuid;
    @SerializedName("sign_keypair")
    private final KeyPair2 signKeypair;
    @SerializedName("usage_type")
    private final Integer usageType;

    public final String getKeychainUuid() {
        return this.keychainUuid;
    }

    public final String getParentUuid() {
        return this.parentUuid;
    }

    public KeychainRevisionCreate(String keyChainUUID, String revisionUUID, String parentUUID,
                                  String encryptedKey, KeyPair2 encKeyPair, KeyPair2 signKeyPair,
                                  String clientSalt, String metadata, Integer usageType) {
        super();
        // Seven of the nine arguments must be non-null, and only metadata and usageType are
        // optional. In KeychainRevision, by contrast, encryptedKey may be null and the link to
        // another revision may be null.
        Intrinsics.checkNotNullParameter(keyChainUUID, "keyChainUUID");
        Intrinsics.checkNotNullParameter(revisionUUID, "revisionUUID");
        Intrinsics.checkNotNullParameter(parentUUID, "parentUUID");
        Intrinsics.checkNotNullParameter(encryptedKey, "encryptedKey");
        Intrinsics.checkNotNullParameter(encKeyPair, "encKeyPair");
        Intrinsics.checkNotNullParameter(signKeyPair, "signKeyPair");
        Intrinsics.checkNotNullParameter(clientSalt, "clientSalt");
        this.keychainUuid = keyChainUUID;
        this.revisionUuid = revisionUUID;
        this.parentUuid = parentUUID;
        this.encryptedKey = encryptedKey;
        this.encKeypair = encKeyPair;
        this.signKeypair = signKeyPair;
        this.clientSalt = clientSalt;
        this.metadata = metadata;
        this.usageType = usageType;
    }

    // Bits 0x80 and 0x100 of mask make metadata and usageType default to null.
    public KeychainRevisionCreate(String keyChainUUID, String revisionUUID, String parentUUID, String encryptedKey, KeyPair2 encKeyPair, KeyPair2 signKeyPair, String clientSalt, String metadata, Integer usageType, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits for the seven required arguments are ignored, so those arguments must still be
        // non-null. Example: mask 384, which is 128 + 256, sends null for both optional fields
        // whatever values were passed.
        this(keyChainUUID, revisionUUID, parentUUID, encryptedKey, encKeyPair, signKeyPair, clientSalt, (mask & 128) != 0 ? null : metadata, (mask & 256) != 0 ? null : usageType);
    }
}
