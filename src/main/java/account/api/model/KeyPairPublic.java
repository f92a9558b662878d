/*
 * Read-only view of a key pair's UUID and public key. Both start as empty strings, so the getters
 * return non-null values by default.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class KeyPairPublic {
    @SerializedName("keypair_uuid")
    private final String keypairUuid;
    @SerializedName("public_key")
    private final String publicKey;

    public final String getPublicKey() {
        return this.publicKey;
    }

    public final String getKeypairUuid() {
        return this.keypairUuid;
    }

    public KeyPairPublic() {
        this.keypairUuid = "";
        this.publicKey = "";
    }
}
