/*
 * Models a vault record read by Gson, with a required uuid, name, metadata map and RecordState
 * status, plus ids and optional creation and update timestamps. Only status and updatedAt are
 * non-final, yet no setter is declared, so new values come from copy or copy$default. Both pass
 * through the same null checks as the constructor. getDisplayName picks a localized label for
 * personal vaults, and equals and hashCode cover all nine fields.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import com.dordezo.passwarden.R;

import app.model.enums.RecordState;
import app.util.ResourceStrings;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Vault implements Serializable {
    @SerializedName("vault_uuid")
    private final String vaultUuid;

    @SerializedName("name")
    private final String name;

    @SerializedName("personal")
    private final boolean personal;

    @SerializedName("client_metadata")
    private final HashMap<String, String> clientMetadata;

    /**
     * The JSON key removed is read into this RecordState field, so Gson maps that key's values
     * onto the enum constants.
     */
    @SerializedName("removed")
    private RecordState status;

    @SerializedName("creator_id")
    private final long creatorId;

    @SerializedName("revision_id")
    private final long revisionId;

    @SerializedName("created_at")
    private final Long createdAt;

    @SerializedName("updated_at")
    private Long updatedAt;

    public Vault(String vaultUuid, String name, boolean personal, HashMap<String, String> clientMetadata, RecordState status, long creatorId, long revisionId, Long createdAt, Long updatedAt) {
        // The uuid check reports its parameter as uuid, and each failing check throws before any
        // field is set.
        Intrinsics.checkNotNullParameter(vaultUuid, "uuid");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(clientMetadata, "clientMetadata");
        Intrinsics.checkNotNullParameter(status, "status");
        this.vaultUuid = vaultUuid;
        this.name = name;
        this.personal = personal;
        this.clientMetadata = clientMetadata;
        this.status = status;
        this.creatorId = creatorId;
        this.revisionId = revisionId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public final String getVaultUuid() {
        return this.vaultUuid;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isPersonal() {
        return this.personal;
    }

    public final HashMap<String, String> getClientMetadata() {
        return this.clientMetadata;
    }

    public final RecordState getStatus() {
        return this.status;
    }

    public final long getCreatorId() {
        return this.creatorId;
    }

    public final Long getUpdatedAt() {
        return this.updatedAt;
    }

    // Bits set in mask select the fields that keep this object's values
    public static /* synthetic */ Vault copy$default(Vault vault, String uuid, String name, boolean personal, HashMap hashMap, RecordState recordState, long creatorId, long revisionId, Long createdAt, Long updatedAt, int mask, Object obj) {
        // Bits: 1 uuid, 2 name, 4 personal, 8 clientMetadata, 16 status, 32 creatorId, 64
        // revisionId, 128 createdAt, 256 updatedAt. For example, mask 255 keeps everything except
        // updatedAt.
        if ((mask & 1) != 0) {
            uuid = vault.vaultUuid;
        }
        if ((mask & 2) != 0) {
            name = vault.name;
        }
        if ((mask & 4) != 0) {
            personal = vault.personal;
        }
        if ((mask & 8) != 0) {
            // The source map is reused rather than duplicated, so the copy and the source share
            // one HashMap and edits to either show in both.
            hashMap = vault.clientMetadata;
        }
        if ((mask & 16) != 0) {
            recordState = vault.status;
        }
        if ((mask & 32) != 0) {
            creatorId = vault.creatorId;
        }
        if ((mask & 64) != 0) {
            revisionId = vault.revisionId;
        }
        long resolvedRevisionId = revisionId;
        if ((mask & 128) != 0) {
            createdAt = vault.createdAt;
        }
        if ((mask & 256) != 0) {
            updatedAt = vault.updatedAt;
        }
        return vault.copy(uuid, name, personal, hashMap, recordState, creatorId, resolvedRevisionId, createdAt, updatedAt);
    }

    public final Vault copy(String uuid, String name, boolean personal, HashMap<String, String> clientMetadata, RecordState status, long creatorId, long revisionId, Long createdAt, Long updatedAt) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(clientMetadata, "clientMetadata");
        Intrinsics.checkNotNullParameter(status, "status");
        return new Vault(uuid, name, personal, clientMetadata, status, creatorId, revisionId, createdAt, updatedAt);
    }

    public final String getDisplayName() {
        // Personal vaults always show the localized PERSONAL_VAULT string, whatever their stored
        // name; other vaults show name unchanged.
        return this.personal ? ResourceStrings.INSTANCE.getStringById(R.string.PERSONAL_VAULT) : this.name;
    }

    public String toString() {
        return "Vault(uuid=" + this.vaultUuid + ", name=" + this.name + ", personal=" + this.personal + ", clientMetadata=" + this.clientMetadata + ", status=" + this.status + ", creatorId=" + this.creatorId + ", revisionId=" + this.revisionId + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ')';
    }

    public int hashCode() {
        // A 31-multiplier fold over the fields in declaration order; personal adds 1 or 0, and
        // null timestamps add 0.
        int hashCode = ((this.vaultUuid.hashCode() * 31 + this.name.hashCode()) * 31) + (this.personal ? 1 : 0);
        // Long.hashCode folds the high and low 32 bits of creatorId and revisionId. The map hash
        // depends on its current entries, so changing clientMetadata changes the vault's hash.
        return (((((((((((hashCode * 31) + this.clientMetadata.hashCode()) * 31) + this.status.hashCode()) * 31) + Long.hashCode(this.creatorId)) * 31) + Long.hashCode(this.revisionId)) * 31) + (this.createdAt == null ? 0 : this.createdAt.hashCode())) * 31) + (this.updatedAt != null ? this.updatedAt.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Vault)) {
            return false;
        }
        Vault vault = (Vault) obj;
        // Every field takes part, so two vaults with the same uuid but a different revisionId or
        // updatedAt are not equal.
        return Intrinsics.areEqual(this.vaultUuid, vault.vaultUuid) && Intrinsics.areEqual(this.name, vault.name) && this.personal == vault.personal && Intrinsics.areEqual(this.clientMetadata, vault.clientMetadata) && this.status == vault.status && this.creatorId == vault.creatorId && this.revisionId == vault.revisionId && Intrinsics.areEqual(this.createdAt, vault.createdAt) && Intrinsics.areEqual(this.updatedAt, vault.updatedAt);
    }

    public /* synthetic */ Vault(String uuid, String name, boolean personal, HashMap hashMap, RecordState recordState, long creatorId, long revisionId, Long createdAt, Long updatedAt, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 8 supplies a fresh empty HashMap, and bits 128 and 256 null the timestamps. The
        // other arguments pass through unchanged, so status must still be non-null.
        this(uuid, name, personal, (mask & 8) != 0 ? new HashMap() : hashMap, recordState, creatorId, revisionId, (mask & 128) != 0 ? null : createdAt, (mask & 256) != 0 ? null : updatedAt);
    }
}
