/*
 * Pairs a public key and a private key as strings, serialized as public_key and private_key.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class KeyPair2 {
    @SerializedName("private_key")
    private final String privateKey;
    @SerializedName("public_key")
    private final String publicKey;

    public final String getPrivateKey() {
        return this.privateKey;
    }

    public final String getPublicKey() {
        return this.publicKey;
    }

    /**
     * Takes the public key first, although the fields are declared private key first. Both keys
     * must be non-null.
     */
    public KeyPair2(String publicKey, String privateKey) {
        super();
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        Intrinsics.checkNotNullParameter(privateKey, "privateKey");
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }
}
