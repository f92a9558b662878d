/*
 * Gson-mapped keychain record whose identifiers, salt, metadata and key pairs are fixed at
 * construction. The revision id and encrypted key can be replaced through their setters, so one
 * instance can be moved to a newer revision in place. It defines no equals or hashCode, so
 * instances compare by identity.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Keychain implements Serializable {
    @SerializedName("keypair_uuid")
    private final String keypairUUID;
    @SerializedName("keychain_uuid")
    private final String keychainUUID;
    @SerializedName("keychain_revision_uuid")
    private String keychainRevisionUUID;
    @SerializedName("encrypted_key")
    private String encryptedKey;
    @SerializedName("enc_keypair")
    private final KeyPair2 encKeypair;
    @SerializedName("sign_keypair")
    private final KeyPair2 signKeypair;
    @SerializedName("client_salt")
    private final String clientSalt;
    /**
     * Held as a raw string here, unlike the map used for the same JSON name in AccountVault.
     */
    @SerializedName("client_metadata")
    private final String clientMetadata;

    /**
     * The first parameter, uuid, fills keypairUUID, not keychainUUID. The arguments must follow
     * the declared field order.
     */
    public Keychain(String uuid, String keychainUUID, String keyChainRevisionUUID, String encryptedKey, KeyPair2 encKeyPair, KeyPair2 signKeyPair, String clientSalt, String clientMetadata) {
        this.keypairUUID = uuid;
        this.keychainUUID = keychainUUID;
        this.keychainRevisionUUID = keyChainRevisionUUID;
        this.encryptedKey = encryptedKey;
        this.encKeypair = encKeyPair;
        this.signKeypair = signKeyPair;
        this.clientSalt = clientSalt;
        this.clientMetadata = clientMetadata;
    }

    public final String getClientMetadata() {
        return this.clientMetadata;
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

    public final String getKeychainRevisionUUID() {
        return this.keychainRevisionUUID;
    }

    public final String getKeychainUUID() {
        return this.keychainUUID;
    }

    public final KeyPair2 getSignKeypair() {
        return this.signKeypair;
    }

    public final String getKeypairUUID() {
        return this.keypairUUID;
    }

    public final void setEncryptedKey(String p) {
        this.encryptedKey = p;
    }

    public final void setKeychainRevisionUUID(String p) {
        this.keychainRevisionUUID = p;
    }
}
