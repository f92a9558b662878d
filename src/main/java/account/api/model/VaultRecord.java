/*
 * One record inside a vault: its owning vault UUID, payload, client metadata, creator, revision
 * number, removal state and timestamps. Timestamps are stored in seconds and returned in
 * milliseconds.
 */
package account.api.model;

import app.model.enums.RecordState;
import com.google.gson.annotations.SerializedName;

public final class VaultRecord {
    @SerializedName("client_metadata")
    private String clientMetadata;
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("creator_id")
    private Long creatorId;
    @SerializedName("payload")
    private final String payload;
    @SerializedName("record_uuid")
    private final String recordUuid;
    @SerializedName("removed")
    private final int removed;
    @SerializedName("revision_id")
    private long revisionId;
    @SerializedName("updated_at")
    private Long updatedAt;
    @SerializedName("vault_uuid")
    private final String vaultUuid;

    public final String getClientMetadata() {
        return this.clientMetadata;
    }

    public final Long getCreatedAtMs() {
        Long l;
        l = this.createdAt;
        if (l == null) {
            l = null;
        } else {
            // Null stays null. Otherwise seconds are multiplied by 1000, so 7 becomes 7000.
            l = Long.valueOf(l.longValue() * 1000);
        }
        return l;
    }

    public final String getPayload() {
        return this.payload;
    }

    public final long getRevisionId() {
        return this.revisionId;
    }

    public final int getRemoved() {
        return this.removed;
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

    public final String getRecordUuid() {
        return this.recordUuid;
    }

    public final String getVaultUuid() {
        return this.vaultUuid;
    }

    public VaultRecord() {
        // Empty-string defaults keep the UUID and payload getters non-null.
        this.recordUuid = "";
        this.vaultUuid = "";
        this.payload = "";
        // Defaults removed to the code of RecordState.ACTIVE, so a record read without a removed
        // value counts as active.
        this.removed = RecordState.ACTIVE.getCode();
    }
}
