/*
 * Describes one stored revision of a keychain. It links the revision to its keychain and to the
 * revision that replaced it. It also holds an encrypted key, an encryption key pair and a signing
 * key pair, a client salt, metadata and a usage type. Keychain holds one of these as its current
 * revision and others in oldRevisions. KeychainRevisionCreate has most of the same fields, with
 * parent_uuid in place of replaced_by_uuid.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class KeychainRevision {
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
    /**
     * Not checked by the constructor, so a revision with no successor can hold null here.
     */
    @SerializedName("replaced_by_uuid")
    private final String replacedByUuid;

    @SerializedName("revision_uuid")
    private final String revisionUuid;

    @SerializedName("sign_keypair")
    private final KeyPair2 signKeypair;
    /**
     * Nullable, and no getter in this class exposes it.
     */
    @SerializedName("usage_type")
    private final Integer usageType;

    public final String getClientSalt() {
        return this.clientSalt;
    }

    public final KeyPair2 getEncKeypair() {
        return this.encKeypair;
    }

    public final String getEncryptedKey() {
        return this.encryptedKey;
    }

    public final String getKeychainUuid() {
        return this.keychainUuid;
    }

    public final String getMetadata() {
        return this.metadata;
    }

    public final String getReplacedByUuid() {
        return this.replacedByUuid;
    }

    public final String getRevisionUuid() {
        return this.revisionUuid;
    }

    public final KeyPair2 getSignKeypair() {
        return this.signKeypair;
    }

    public KeychainRevision(String keyChainUUID, String revisionUUID, String replacedByUUID, String encryptedKey,
                            KeyPair2 encKeyPair, KeyPair2 signKeyPair, String clientSalt, String metadata, Integer usageType) {
        super();
        // Only the keychain and revision UUIDs, both key pairs and the salt are null-checked.
        // replacedByUUID, encryptedKey, metadata and usageType may be null.
        Intrinsics.checkNotNullParameter(keyChainUUID, "keyChainUUID");
        Intrinsics.checkNotNullParameter(revisionUUID, "revisionUUID");
        Intrinsics.checkNotNullParameter(encKeyPair, "encKeyPair");
        Intrinsics.checkNotNullParameter(signKeyPair, "signKeyPair");
        Intrinsics.checkNotNullParameter(clientSalt, "clientSalt");
        this.keychainUuid = keyChainUUID;
        this.revisionUuid = revisionUUID;
        this.replacedByUuid = replacedByUUID;
        this.encryptedKey = encryptedKey;
        this.encKeypair = encKeyPair;
        this.signKeypair = signKeyPair;
        this.clientSalt = clientSalt;
        this.metadata = metadata;
        this.usageType = usageType;
    }
}
