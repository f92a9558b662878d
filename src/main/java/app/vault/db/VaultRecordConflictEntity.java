/*
 * Holds a vault item row as an immutable value with eleven columns, the same as VaultRecordEntity
 * minus sync_status. Rows are keyed by the pair of uuid and vault_uuid. A foreign key ties
 * vault_uuid to the uuid column of VaultEntity with cascading delete, so removing a vault row
 * removes its rows here too. The constructor and copy reject a null vaultUUID, uuid or payload.
 * copy$default picks each value by a bit mask and passes the result through copy to the
 * constructor. equals, hashCode and toString walk the eleven fields in constructor order.
 */
package app.vault.db;

import androidx.room.Entity;
import androidx.room.ForeignKey;
import kotlin.jvm.internal.Intrinsics;

/**
 * onDelete = 5 is Room's ForeignKey.CASCADE, so deleting the parent VaultEntity row deletes every
 * row here with that vault_uuid. The composite key lets the same uuid appear once per vault, since
 * this table, unlike VaultRecordEntity, has no unique index on uuid alone.
 */
@Entity(primaryKeys = {"uuid", "vault_uuid"}, foreignKeys = {@ForeignKey(entity = VaultEntity.class, parentColumns = {"uuid"}, childColumns = {"vault_uuid"}, onDelete = 5)})
public final class VaultRecordConflictEntity {
    @androidx.room.ColumnInfo(name = "category_id")
    public final java.lang.Integer categoryId;
    @androidx.room.ColumnInfo(name = "client_metadata")
    public final java.lang.String clientMetadata;
    @androidx.room.ColumnInfo(name = "created_at")
    public final java.lang.Long createdAt;
    @androidx.room.ColumnInfo(name = "creator_id")
    public final java.lang.Long creatorId;
    // payload is the only non-null text column besides the two key columns; a null payload is
    // rejected in the constructor.
    @androidx.room.ColumnInfo(name = "payload")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String payload;
    // Primitive long, so the column is never null, unlike the boxed creatorId, timestamps and
    // integer ids.
    @androidx.room.ColumnInfo(name = "revision_id")
    public final long revisionId;
    @androidx.room.ColumnInfo(name = "status")
    public final int status;
    @androidx.room.ColumnInfo(name = "type_id")
    public final java.lang.Integer typeId;
    @androidx.room.ColumnInfo(name = "updated_at")
    public final java.lang.Long updatedAt;
    // index = true gives uuid its own non-unique index on top of the composite primary key;
    // vault_uuid below gets one the same way, which also serves the foreign-key lookups made on
    // cascading delete.
    @androidx.room.ColumnInfo(index = true, name = "uuid")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String uuid;
    @androidx.room.ColumnInfo(index = true, name = "vault_uuid")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String vaultUuid;
    
    // The vault uuid comes first here though it is declared last among the fields; the bits of
    // copy$default follow this parameter list, not field order.
    public VaultRecordConflictEntity(@org.jetbrains.annotations.NotNull()
    java.lang.String vaultUUID, @org.jetbrains.annotations.NotNull()
    java.lang.String uuid, java.lang.Long creatorId, @org.jetbrains.annotations.NotNull()
    java.lang.String payload, java.lang.String clientMetadata, int status, java.lang.Long createdAt, java.lang.Long updatedAt, long revisionId, java.lang.Integer categoryId, java.lang.Integer typeId) {
        super();
        // Checks run in parameter order before any assignment, so when several are null the first
        // of vaultUUID, uuid and payload is the one reported.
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
    public static app.vault.db.VaultRecordConflictEntity copy$default(app.vault.db.VaultRecordConflictEntity conflict, java.lang.String vaultUUID, java.lang.String uuid, java.lang.Long creatorId, java.lang.String payload, java.lang.String clientMetadata, int status, java.lang.Long createdAt, java.lang.Long updatedAt, long revisionId, java.lang.Integer categoryId, java.lang.Integer typeId, int mask, java.lang.Object marker) {
        // Bits run from 1 for vaultUUID to 0x400 for typeId. Example: mask 0x7FF keeps all eleven
        // fields and returns an equal copy, while mask 0x8 keeps only payload and takes the rest
        // from the arguments.
        return conflict.copy((mask & 1) != 0 ? conflict.vaultUuid : vaultUUID, (mask & 2) != 0 ? conflict.uuid : uuid,
                (mask & 4) != 0 ? conflict.creatorId : creatorId, (mask & 8) != 0 ? conflict.payload : payload,
                (mask & 0x10) != 0 ? conflict.clientMetadata : clientMetadata, (mask & 0x20) != 0 ? conflict.status : status,
                (mask & 0x40) != 0 ? conflict.createdAt : createdAt, (mask & 0x80) != 0 ? conflict.updatedAt : updatedAt,
                (mask & 0x100) != 0 ? conflict.revisionId : revisionId,
                (mask & 0x200) != 0 ? conflict.categoryId : categoryId, (mask & 0x400) != 0 ? conflict.typeId : typeId);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final app.vault.db.VaultRecordConflictEntity copy(@org.jetbrains.annotations.NotNull()
    java.lang.String vaultUUID, @org.jetbrains.annotations.NotNull()
    java.lang.String uuid, java.lang.Long creatorId, @org.jetbrains.annotations.NotNull()
    java.lang.String payload, java.lang.String clientMetadata, int status, java.lang.Long createdAt, java.lang.Long updatedAt, long revisionId, java.lang.Integer categoryId, java.lang.Integer typeId) {
        Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(payload, "payload");
        // Returns a fresh instance through the constructor; the receiver stays unchanged.
        return new app.vault.db.VaultRecordConflictEntity(vaultUUID, uuid, creatorId, payload, clientMetadata, status, createdAt, updatedAt, revisionId, categoryId, typeId);
    }
    
    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.vault.db.VaultRecordConflictEntity)) {
            return false;
        }
        app.vault.db.VaultRecordConflictEntity conflict = (app.vault.db.VaultRecordConflictEntity) other;
        // Compares the two key columns first, so rows with a different vault or uuid are rejected
        // before payload and the other columns are compared.
        if (!Intrinsics.areEqual(vaultUuid, conflict.vaultUuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(uuid, conflict.uuid)) {
            return false;
        }
        // creatorId is a boxed Long, so areEqual compares values rather than references and treats
        // two nulls as equal.
        if (!Intrinsics.areEqual(creatorId, conflict.creatorId)) {
            return false;
        }
        if (!Intrinsics.areEqual(payload, conflict.payload)) {
            return false;
        }
        if (!Intrinsics.areEqual(clientMetadata, conflict.clientMetadata)) {
            return false;
        }
        if (status != conflict.status) {
            return false;
        }
        if (!Intrinsics.areEqual(createdAt, conflict.createdAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(updatedAt, conflict.updatedAt)) {
            return false;
        }
        // revisionId is checked after the timestamps, following constructor order rather than
        // field order.
        if (revisionId != conflict.revisionId) {
            return false;
        }
        if (!Intrinsics.areEqual(categoryId, conflict.categoryId)) {
            return false;
        }
        return Intrinsics.areEqual(typeId, conflict.typeId);
    }
    
    @java.lang.Override()
    public int hashCode() {
        // Starts from vaultUuid and folds the fields in equals order with factor 31; each nullable
        // field adds 0 when null. Example: two conflicts that differ only in categoryId, null
        // versus 0, hash alike because Integer 0 also hashes to 0, but equals still tells them
        // apart.
        int result = vaultUuid.hashCode();
        result = result * 31 + uuid.hashCode();
        result = result * 31 + (creatorId == null ? 0 : creatorId.hashCode());
        result = result * 31 + payload.hashCode();
        result = result * 31 + (clientMetadata == null ? 0 : clientMetadata.hashCode());
        // status, an int, is added as is.
        result = result * 31 + status;
        result = result * 31 + (createdAt == null ? 0 : createdAt.hashCode());
        result = result * 31 + (updatedAt == null ? 0 : updatedAt.hashCode());
        // Long.hashCode folds the 64-bit revision into 32 bits by xoring its halves; revision 7
        // adds 7.
        result = result * 31 + Long.hashCode(revisionId);
        result = result * 31 + (categoryId == null ? 0 : categoryId.hashCode());
        return result * 31 + (typeId == null ? 0 : typeId.hashCode());
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String toString() {
        // Lists fields in constructor order, starting with vaultUUID; nulls print as the text
        // null.
        return "DBVaultRecordConflict(vaultUUID=" + vaultUuid + ", uuid=" + uuid + ", creatorId=" + creatorId + ", payload="
                + payload + ", clientMetadata=" + clientMetadata + ", status=" + status + ", createdAt=" + createdAt
                + ", updatedAt=" + updatedAt + ", revisionId=" + revisionId + ", categoryId=" + categoryId + ", typeId="
                + typeId + ")";
    }
}
