/*
 * Plain immutable pair of a public and a private key string, serialized by Gson as public_key and
 * private_key. Keychain and KeychainRevision use it for both of their key pairs.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class KeyPair2  implements Serializable {
    @SerializedName("public_key")
    private final String publicKey;
    @SerializedName("private_key")
    private final String privateKey;

    public KeyPair2(String publicKey, String privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public final String getPrivateKey() {
        return this.privateKey;
    }

    public final String getPublicKey() {
        return this.publicKey;
    }
}
