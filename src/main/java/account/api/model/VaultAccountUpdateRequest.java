/*
 * Request body that replaces a vault's key pair access entry. It sends the vault UUID with both
 * the current entry and its replacement.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class VaultAccountUpdateRequest {
    @SerializedName("account_vault")
    private final KeyPairAccess accountVault;
    @SerializedName("new_account_vault")
    private final KeyPairAccess newAccountVault;
    @SerializedName("vault_uuid")
    private final String vaultUuid;

    public VaultAccountUpdateRequest(String uuid, KeyPairAccess accountVault, KeyPairAccess newAccountVault) {
        super();
        // All three arguments are required. The uuid parameter is stored as the vault_uuid field.
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(accountVault, "accountVault");
        Intrinsics.checkNotNullParameter(newAccountVault, "newAccountVault");
        this.vaultUuid = uuid;
        this.accountVault = accountVault;
        this.newAccountVault = newAccountVault;
    }
}
