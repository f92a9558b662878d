/*
 * Describes a vault as returned by the API. It holds the vault's UUID and name, creator, personal
 * flag, revision number, removal state, the account_vault access entry, partner accounts and its
 * records. Timestamps are stored in seconds, and their getters return milliseconds or null.
 * vaultUuid and name start as empty strings, while the lists and the access entry default to null.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class VaultInfo {
    @SerializedName("account_vault")
    private KeyPairAccess accountVault;
    @SerializedName("client_metadata")
    private String clientMetadata;
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("creator_id")
    private long creatorId;
    @SerializedName("partners")
    private ArrayList<Account2> partners;
    @SerializedName("personal")
    private boolean personal;
    @SerializedName("records")
    private ArrayList<VaultRecord> records;
    /**
     * Boxed, so an absent value reads as null. VaultRecord instead uses a primitive int whose
     * default is the active state code.
     */
    @SerializedName("removed")
    private Integer removed;
    @SerializedName("revision_id")
    private long revisionId;
    @SerializedName("updated_at")
    private Long updatedAt;
    @SerializedName("name")
    private final String name;

    @SerializedName(value = "vault_uuid")
    private final String vaultUuid;

    public final KeyPairAccess getAccountVault() {
        return this.accountVault;
    }

    public final String getClientMetadata() {
        return this.clientMetadata;
    }

    public final Long getCreatedAtMs() {
        Long l;
        l = this.createdAt;
        if (l == null) {
            l = null;
        } else {
            // Example: 60 becomes 60000. A null timestamp stays null.
            l = Long.valueOf(l.longValue() * 1000);
        }
        return l;
    }

    public final long getCreatorId() {
        return this.creatorId;
    }

    public final String getName() {
        return this.name;
    }

    public final ArrayList<Account2> getPartners() {
        return this.partners;
    }

    public final boolean isPersonal() {
        return this.personal;
    }

    public final ArrayList<VaultRecord> getRecords() {
        return this.records;
    }

    public final Integer getRemoved() {
        return this.removed;
    }

    public final long getRevisionId() {
        return this.revisionId;
    }

    public final Long getUpdatedAtMs() {
        Long l;
        l = this.updatedAt;
        if (l == null) {
            l = null;
        } else {
            l = Long.valueOf(l.longValue() * 1000);
        }
        return l;
    }

    public final String getVaultUuid() {
        return this.vaultUuid;
    }

    public VaultInfo() {
        this.vaultUuid = "";
        this.name = "";
    }
}
