/*
 * Request body for creating a vault: UUID, name, personal flag, optional client metadata and a key
 * pair access entry sent as account_vault.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class VaultRequest {
    @SerializedName("account_vault")
    private final KeyPairAccess accountVault;
    @SerializedName("client_metadata")
    private final String clientMetadata;
    @SerializedName("name")
    private final String name;
    @SerializedName("personal")
    private final boolean personal;
    @SerializedName("vault_uuid")
    private final String vaultUuid;

    public final String getVaultUuid() {
        return this.vaultUuid;
    }

    public VaultRequest(String uuid, String name, boolean personal, String clientMetadata, KeyPairAccess keyPairAccess) {
        super();
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(name, "name");
        // The keyPairAccess parameter is null-checked under the name accountVault, the field it
        // fills. The uuid, the name and the access entry are required, and clientMetadata is not.
        Intrinsics.checkNotNullParameter(keyPairAccess, "accountVault");
        this.vaultUuid = uuid;
        this.name = name;
        this.personal = personal;
        this.clientMetadata = clientMetadata;
        this.accountVault = keyPairAccess;
    }
}
