/*
 * Immutable bundle of a keypair's identifiers, an encrypted key, an encryption and a signing key
 * pair, a client salt and optional client metadata, mapped to snake_case JSON keys. The
 * constructor rejects null for seven values and accepts null only for the metadata, and hashCode
 * relies on that by calling hashCode directly on those seven while guarding only the metadata.
 * equals compares all eight fields null-safely, with equality of the two key pairs resting on
 * KeyPair2's own equals.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordKeyPair {
    @SerializedName("keypair_uuid") private final String keypairUuid;
    @SerializedName("keychain_uuid") private final String keychainUuid;
    @SerializedName("keychain_revision_uuid") private final String keychainRevisionUuid;
    @SerializedName("encrypted_key") private final String encryptedKey;
    @SerializedName("enc_keypair") private final KeyPair2 encKeyPair;
    @SerializedName("sign_keypair") private final KeyPair2 signKeyPair;
    @SerializedName("client_salt") private final String clientSalt;
    @SerializedName("client_metadata") private final String clientMetadata;

    /**
     * Checks run in parameter order before any field is set, so the first null argument throws a
     * NullPointerException naming it as uuid, keychainUUID, keyChainRevisionUUID, encryptedKey,
     * encKeyPair, signKeyPair or clientSalt.
     */
    public PasswordKeyPair(String uuid, String keychainUUID, String keyChainRevisionUUID, String encryptedKey,
                           KeyPair2 encKeyPair2, KeyPair2 signKeyPair2, String clientSalt,
                           String clientMetadata) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(keychainUUID, "keychainUUID");
        Intrinsics.checkNotNullParameter(keyChainRevisionUUID, "keyChainRevisionUUID");
        Intrinsics.checkNotNullParameter(encryptedKey, "encryptedKey");
        Intrinsics.checkNotNullParameter(encKeyPair2, "encKeyPair");
        Intrinsics.checkNotNullParameter(signKeyPair2, "signKeyPair");
        Intrinsics.checkNotNullParameter(clientSalt, "clientSalt");
        this.keypairUuid = uuid;
        this.keychainUuid = keychainUUID;
        this.keychainRevisionUuid = keyChainRevisionUUID;
        this.encryptedKey = encryptedKey;
        this.encKeyPair = encKeyPair2;
        this.signKeyPair = signKeyPair2;
        this.clientSalt = clientSalt;
        // clientMetadata is not checked, so null is a valid value here.
        this.clientMetadata = clientMetadata;
    }

    /**
     * May return null; the other getters return values checked non-null at construction.
     */
    public final String getClientMetadata() {
        return this.clientMetadata;
    }

    public final String getClientSalt() {
        return this.clientSalt;
    }

    public final KeyPair2 getEncKeyPair() {
        return this.encKeyPair;
    }

    public final String getEncryptedKey() {
        return this.encryptedKey;
    }

    public final String getKeychainRevisionUuid() {
        return this.keychainRevisionUuid;
    }

    public final String getKeychainUuid() {
        return this.keychainUuid;
    }

    public final KeyPair2 getSignKeyPair() {
        return this.signKeyPair;
    }

    public final String getKeypairUuid() {
        return this.keypairUuid;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PasswordKeyPair)) {
            return false;
        }
        PasswordKeyPair otherKP = (PasswordKeyPair) other;
        if (!Intrinsics.areEqual(this.keypairUuid, otherKP.keypairUuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.keychainUuid, otherKP.keychainUuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.keychainRevisionUuid, otherKP.keychainRevisionUuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.encryptedKey, otherKP.encryptedKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.encKeyPair, otherKP.encKeyPair)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.signKeyPair, otherKP.signKeyPair)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clientSalt, otherKP.clientSalt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clientMetadata, otherKP.clientMetadata)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Needs the seven checked fields non-null; a null metadata folds 0 as the last term.
        return (((((((((((((this.keypairUuid.hashCode() * 31) + this.keychainUuid.hashCode()) * 31) +
                this.keychainRevisionUuid.hashCode()) * 31) + this.encryptedKey.hashCode()) * 31) +
                this.encKeyPair.hashCode()) * 31) + this.signKeyPair.hashCode()) * 31) + this.clientSalt.hashCode()) * 31) +
                (this.clientMetadata == null ? 0 : this.clientMetadata.hashCode());
    }

    public String toString() {
        // Labels follow the constructor parameter names, such as uuid for keypairUuid, not the
        // JSON keys.
        return "APIKeyPairPW(uuid=" + this.keypairUuid + ", keychainUUID=" + this.keychainUuid + ", keyChainRevisionUUID=" +
                this.keychainRevisionUuid + ", encryptedKey=" + this.encryptedKey + ", encKeyPair=" +
                this.encKeyPair + ", signKeyPair=" + this.signKeyPair + ", clientSalt=" + this.clientSalt +
                ", clientMetadata=" + this.clientMetadata + ")";
    }
}
