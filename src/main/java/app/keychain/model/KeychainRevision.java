/*
 * Immutable snapshot of one keychain revision, mapped by Gson. It carries the same key material as
 * Keychain, plus its own revision id and a replacedByUUID reference. Unlike Keychain it is not
 * Serializable and has no setters. Its metadata uses the JSON name "metadata" rather than
 * "client_metadata".
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

public final class KeychainRevision {
    @SerializedName("keychain_uuid")
    private final String keychainUUID;
    @SerializedName("revision_uuid")
    private final String revisionUUID;
    @SerializedName("replaced_by_uuid")
    private final String replacedByUUID;
    @SerializedName("encrypted_key")
    private final String encryptedKey;
    /**
     * Both key pairs are KeyPair2 values, each holding a public and a private key string.
     */
    @SerializedName("enc_keypair")
    private final KeyPair2 encKeypair;
    @SerializedName("sign_keypair")
    private final KeyPair2 signKeypair;
    @SerializedName("client_salt")
    private final String clientSalt;
    @SerializedName("metadata")
    private final String metadata;

    public KeychainRevision(String keyChainUUID, String revisionUUID, String replacedByUUID, String encryptedKey, KeyPair2 encKeyPair, KeyPair2 signKeyPair, String clientSalt, String metadata) {
        this.keychainUUID = keyChainUUID;
        this.revisionUUID = revisionUUID;
        this.replacedByUUID = replacedByUUID;
        this.encryptedKey = encryptedKey;
        this.encKeypair = encKeyPair;
        this.signKeypair = signKeyPair;
        this.clientSalt = clientSalt;
        this.metadata = metadata;
    }

    public final String getClientSalt() {
        return this.clientSalt;
    }

    public final KeyPair2 getEncKeypair() {
        return this.encKeypair;
    }

    public final String getEncryptedKey() {
        return this.encryptedKey;
    }

    public final String getKeychainUUID() {
        return this.keychainUUID;
    }

    public final String getReplacedByUUID() {
        return this.replacedByUUID;
    }

    public final String getRevisionUUID() {
        return this.revisionUUID;
    }

    public final KeyPair2 getSignKeypair() {
        return this.signKeypair;
    }
}
