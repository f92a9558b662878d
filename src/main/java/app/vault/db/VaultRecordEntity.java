/*
 * Holds one vault item as an immutable Room row with twelve columns: those of
 * VaultRecordConflictEntity plus an int sync_status. The row key is the pair of uuid and
 * vault_uuid, and vault_uuid points at VaultEntity with cascading delete. A unique index on uuid
 * alone lets each uuid appear in at most one row across all vaults. Rows are built through the
 * main constructor, through a defaulting constructor that nulls or zeroes optional arguments
 * chosen by a mask, or through copy and copy$default, which end in the main constructor. equals
 * and hashCode compare and fold all twelve fields in constructor order.
 */
package app.vault.db;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * onDelete = 5 is Room's ForeignKey.CASCADE. The unique index on uuid is stricter than the
 * composite key: inserting a record whose uuid already exists under another vault violates it,
 * even though that pair of uuid and vault_uuid is new.
 */
@Entity(primaryKeys = {"uuid", "vault_uuid"}, foreignKeys = {@ForeignKey(entity = VaultEntity.class, parentColumns = {"uuid"}, childColumns = {"vault_uuid"}, onDelete = 5)}, indices = {@Index(value = {"vault_uuid"}), @Index(value = {"uuid"}, unique = true)})
public final class VaultRecordEntity {
    @androidx.room.ColumnInfo(name = "category_id")
    public final java.lang.Integer categoryId;
    @androidx.room.ColumnInfo(name = "client_metadata")
    public final java.lang.String clientMetadata;
    @androidx.room.ColumnInfo(name = "created_at")
    public final java.lang.Long createdAt;
    @androidx.room.ColumnInfo(name = "creator_id")
    public final java.lang.Long creatorId;
    @androidx.room.ColumnInfo(name = "payload")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String payload;
    @androidx.room.ColumnInfo(name = "revision_id")
    public final long revisionId;
    @androidx.room.ColumnInfo(name = "status")
    public final int status;
    // The one column VaultRecordConflictEntity lacks; as a primitive int it is never null.
    @androidx.room.ColumnInfo(name = "sync_status")
    public final int syncStatus;
    @androidx.room.ColumnInfo(name = "type_id")
    public final java.lang.Integer typeId;
    @androidx.room.ColumnInfo(name = "updated_at")
    public final java.lang.Long updatedAt;
    @androidx.room.ColumnInfo(name = "uuid")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String uuid;
    // Must hold an existing VaultEntity uuid for the foreign key; its index comes from the
    // entity's indices list rather than from ColumnInfo.
    @androidx.room.ColumnInfo(name = "vault_uuid")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String vaultUuid;
    
    // vaultUUID comes first and syncStatus last; copy, copy$default and the defaulting constructor
    // all follow this order.
    public VaultRecordEntity(@org.jetbrains.annotations.NotNull()
    java.lang.String vaultUUID, @org.jetbrains.annotations.NotNull()
    java.lang.String uuid, java.lang.Long creatorId, @org.jetbrains.annotations.NotNull()
    java.lang.String payload, java.lang.String clientMetadata, int status, java.lang.Long createdAt, java.lang.Long updatedAt, long revisionId, java.lang.Integer categoryId, java.lang.Integer typeId, int syncStatus) {
        super();
        // All three checks run before any field is assigned, so a null argument throws and no row
        // object exists.
        Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(payload, "payload");
        this.vaultUuid = vaultUUID;
        this.uuid = uuid;
        this.creatorId = creatorId;
        this.payload = payload;
        this.clientMetadata = clientMetadata;
        this.status = status;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.revisionId = revisionId;
        this.categoryId = categoryId;
        this.typeId = typeId;
        this.syncStatus = syncStatus;
    }
    
    // Each set bit of mask replaces the matching argument with its default (null or 0).
    public VaultRecordEntity(java.lang.String vaultUUID, java.lang.String uuid, java.lang.Long creatorId, java.lang.String payload, java.lang.String clientMetadata, int status, java.lang.Long createdAt, java.lang.Long updatedAt, long revisionId, java.lang.Integer categoryId, java.lang.Integer typeId, int syncStatus, int mask, DefaultConstructorMarker marker) {
        // Only bits 4, 0x40, 0x80, 0x100, 0x200 and 0x400 are read. Bits for vaultUUID, uuid,
        // payload, clientMetadata, status and syncStatus are ignored, so those arguments pass
        // through and the main constructor's null checks still apply. Example: mask 0x104 yields
        // creatorId null and revisionId 0 and keeps every other argument.
        this(vaultUUID, uuid, (mask & 4) != 0 ? null : creatorId, payload, clientMetadata, status,
                (mask & 0x40) != 0 ? null : createdAt, (mask & 0x80) != 0 ? null : updatedAt,
                (mask & 0x100) != 0 ? 0L : revisionId, (mask & 0x200) != 0 ? null : categoryId,
                (mask & 0x400) != 0 ? null : typeId, syncStatus);
    }
    
    public final java.lang.Integer getCategoryId() {
        return categoryId;
    }
    
    public final java.lang.String getClientMetadata() {
        return clientMetadata;
    }
    
    public final java.lang.Long getCreatedAt() {
        return createdAt;
    }
    
    public final java.lang.Long getCreatorId() {
        return creatorId;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getPayload() {
        return payload;
    }
    
    public final long getRevisionId() {
        return revisionId;
    }
    
    public final int getStatus() {
        return status;
    }
    
    public final int getSyncStatus() {
        return syncStatus;
    }
    
    public final java.lang.Integer getTypeId() {
        return typeId;
    }
    
    public final java.lang.Long getUpdatedAt() {
        return updatedAt;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getUuid() {
        return uuid;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getVaultUuid() {
        return vaultUuid;
    }
    
    // Each set bit of mask keeps the current value of the matching field instead of the given argument.
    public static app.vault.db.VaultRecordEntity copy$default(app.vault.db.VaultRecordEntity record, java.lang.String vaultUUID, java.lang.String uuid, java.lang.Long creatorId, java.lang.String payload, java.lang.String clientMetadata, int status, java.lang.Long createdAt, java.lang.Long updatedAt, long revisionId, java.lang.Integer categoryId, java.lang.Integer typeId, int syncStatus, int mask, java.lang.Object marker) {
        // Bits follow constructor order, from 1 for vaultUUID to 0x800 for syncStatus. Example:
        // mask 0x7FF keeps every field but syncStatus, so passing a new syncStatus with that mask
        // changes only the sync state.
        return record.copy((mask & 1) != 0 ? record.vaultUuid : vaultUUID, (mask & 2) != 0 ? record.uuid : uuid,
                (mask & 4) != 0 ? record.creatorId : creatorId, (mask & 8) != 0 ? record.payload : payload,
                (mask & 0x10) != 0 ? record.clientMetadata : clientMetadata, (mask & 0x20) != 0 ? record.status : status,
                (mask & 0x40) != 0 ? record.createdAt : createdAt, (mask & 0x80) != 0 ? record.updatedAt : updatedAt,
                (mask & 0x100) != 0 ? record.revisionId : revisionId, (mask & 0x200) != 0 ? record.categoryId : categoryId,
                (mask & 0x400) != 0 ? record.typeId : typeId, (mask & 0x800) != 0 ? record.syncStatus : syncStatus);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final app.vault.db.VaultRecordEntity copy(@org.jetbrains.annotations.NotNull()
    java.lang.String vaultUUID, @org.jetbrains.annotations.NotNull()
    java.lang.String uuid, java.lang.Long creatorId, @org.jetbrains.annotations.NotNull()
    java.lang.String payload, java.lang.String clientMetadata, int status, java.lang.Long createdAt, java.lang.Long updatedAt, long revisionId, java.lang.Integer categoryId, java.lang.Integer typeId, int syncStatus) {
        Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(payload, "payload");
        // Returns a new instance through the main constructor; the receiver is not modified.
        return new app.vault.db.VaultRecordEntity(vaultUUID, uuid, creatorId, payload, clientMetadata, status, createdAt, updatedAt, revisionId, categoryId, typeId, syncStatus);
    }
    
    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.vault.db.VaultRecordEntity)) {
            return false;
        }
        app.vault.db.VaultRecordEntity record = (app.vault.db.VaultRecordEntity) other;
        // Key columns are compared first; the nullable boxed fields below go through areEqual,
        // which matches two nulls and compares non-null values with equals.
        if (!Intrinsics.areEqual(vaultUuid, record.vaultUuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(uuid, record.uuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(creatorId, record.creatorId)) {
            return false;
        }
        if (!Intrinsics.areEqual(payload, record.payload)) {
            return false;
        }
        if (!Intrinsics.areEqual(clientMetadata, record.clientMetadata)) {
            return false;
        }
        if (status != record.status) {
            return false;
        }
        if (!Intrinsics.areEqual(createdAt, record.createdAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(updatedAt, record.updatedAt)) {
            return false;
        }
        if (revisionId != record.revisionId) {
            return false;
        }
        if (!Intrinsics.areEqual(categoryId, record.categoryId)) {
            return false;
        }
        if (!Intrinsics.areEqual(typeId, record.typeId)) {
            return false;
        }
        // syncStatus takes part in equality, so two rows that differ only in sync state are
        // unequal.
        return syncStatus == record.syncStatus;
    }
    
    @java.lang.Override()
    public int hashCode() {
        // Folds fields with factor 31 in the same order as equals, ending with syncStatus added as
        // is. Example: when all other fields match, syncStatus 1 and 2 give hashes exactly 1
        // apart, since the last term is not multiplied again.
        int result = vaultUuid.hashCode();
        result = result * 31 + uuid.hashCode();
        result = result * 31 + (creatorId == null ? 0 : creatorId.hashCode());
        result = result * 31 + payload.hashCode();
        result = result * 31 + (clientMetadata == null ? 0 : clientMetadata.hashCode());
        result = result * 31 + status;
        result = result * 31 + (createdAt == null ? 0 : createdAt.hashCode());
        result = result * 31 + (updatedAt == null ? 0 : updatedAt.hashCode());
        // Long.hashCode xors the two 32-bit halves of the revision; revision 7 adds 7.
        result = result * 31 + Long.hashCode(revisionId);
        result = result * 31 + (categoryId == null ? 0 : categoryId.hashCode());
        result = result * 31 + (typeId == null ? 0 : typeId.hashCode());
        return result * 31 + syncStatus;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String toString() {
        // Lists all twelve fields in constructor order, ending with syncStatus; nulls print as the
        // text null.
        return "DBVaultRecord(vaultUUID=" + vaultUuid + ", uuid=" + uuid + ", creatorId=" + creatorId + ", payload=" + payload
                + ", clientMetadata=" + clientMetadata + ", status=" + status + ", createdAt=" + createdAt + ", updatedAt="
                + updatedAt + ", revisionId=" + revisionId + ", categoryId=" + categoryId + ", typeId=" + typeId
                + ", syncStatus=" + syncStatus + ")";
    }
}
