/*
 * Holds one vault row as an immutable value for a Room database. The constructor and copy take all
 * nine columns, reject a null uuid or name, and assign each final field once. Room maps each field
 * to the column named in its ColumnInfo, with uuid as the primary key, and the record and conflict
 * entities in this package point their vault_uuid columns at that key. copy$default picks each
 * value from either the current object or the arguments, then goes through copy to the
 * constructor. equals and hashCode use all nine fields, so two instances are equal only when every
 * column matches.
 */
package app.vault.db;

import androidx.room.Entity;
import kotlin.jvm.internal.Intrinsics;

/**
 * With no tableName given, Room names the table after the class, VaultEntity.
 */
@Entity
public final class VaultEntity {
    /**
     * Nullable text column; equals compares it with areEqual and hashCode counts a null as 0.
     */
    @androidx.room.ColumnInfo(name = "client_metadata")
    public final String clientMetadata;
    
    /**
     * Boxed Long so the column may hold null, unlike the primitive creatorId and revisionId, which
     * always have a value.
     */
    @androidx.room.ColumnInfo(name = "created_at")
    public final Long createdAt;
    
    @androidx.room.ColumnInfo(name = "creator_id")
    public final long creatorId;
    
    @androidx.room.ColumnInfo(name = "name")
    @org.jetbrains.annotations.NotNull()
    public final String name;
    
    @androidx.room.ColumnInfo(name = "personal")
    public final boolean personal;
    
    @androidx.room.ColumnInfo(name = "revision_id")
    public final long revisionId;
    
    @androidx.room.ColumnInfo(name = "status")
    public final int status;
    
    @androidx.room.ColumnInfo(name = "updated_at")
    public final Long updatedAt;
    
    /**
     * Primary key of the table; the foreign keys of VaultRecordEntity and
     * VaultRecordConflictEntity reference this column, so their vault_uuid values must match one
     * stored here.
     */
    @androidx.room.PrimaryKey()
    @androidx.room.ColumnInfo(name = "uuid")
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String uuid;
    
    /**
     * Parameter order differs from field declaration order; copy and copy$default pass values in
     * this constructor order.
     */
    public VaultEntity(@org.jetbrains.annotations.NotNull()
    java.lang.String uuid, @org.jetbrains.annotations.NotNull()
    java.lang.String name, boolean personal, java.lang.String clientMetadata, int status, long creatorId, long revisionId, java.lang.Long createdAt, java.lang.Long updatedAt) {
        super();
        // Null checks run before any field is assigned, so a null uuid or name throws and no
        // instance is built.
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(name, "name");
        this.uuid = uuid;
        this.name = name;
        this.personal = personal;
        this.clientMetadata = clientMetadata;
        this.status = status;
        this.creatorId = creatorId;
        this.revisionId = revisionId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }
    
    public final java.lang.String getClientMetadata() {
        return clientMetadata;
    }
    
    public final java.lang.Long getCreatedAt() {
        return createdAt;
    }
    
    public final long getCreatorId() {
        return creatorId;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getName() {
        return name;
    }
    
    public final boolean getPersonal() {
        return personal;
    }
    
    public final long getRevisionId() {
        return revisionId;
    }
    
    public final int getStatus() {
        return status;
    }
    
    public final java.lang.Long getUpdatedAt() {
        return updatedAt;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getUuid() {
        return uuid;
    }
    
    // Each set bit of mask keeps the current value of the matching field instead of the given argument.
    public static app.vault.db.VaultEntity copy$default(app.vault.db.VaultEntity vault, java.lang.String uuid, java.lang.String name, boolean personal, java.lang.String clientMetadata, int status, long creatorId, long revisionId, java.lang.Long createdAt, java.lang.Long updatedAt, int mask, java.lang.Object marker) {
        // Bits follow constructor order, from 1 for uuid to 0x100 for updatedAt. Example: mask 0x3
        // keeps this vault's uuid and name and takes the other seven values from the arguments;
        // with mask 0 every argument is used, so a null uuid or name then fails in copy.
        return vault.copy((mask & 1) != 0 ? vault.uuid : uuid, (mask & 2) != 0 ? vault.name : name,
                (mask & 4) != 0 ? vault.personal : personal, (mask & 8) != 0 ? vault.clientMetadata : clientMetadata,
                (mask & 0x10) != 0 ? vault.status : status, (mask & 0x20) != 0 ? vault.creatorId : creatorId,
                (mask & 0x40) != 0 ? vault.revisionId : revisionId, (mask & 0x80) != 0 ? vault.createdAt : createdAt,
                (mask & 0x100) != 0 ? vault.updatedAt : updatedAt);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final app.vault.db.VaultEntity copy(@org.jetbrains.annotations.NotNull()
    java.lang.String uuid, @org.jetbrains.annotations.NotNull()
    java.lang.String name, boolean personal, java.lang.String clientMetadata, int status, long creatorId, long revisionId, java.lang.Long createdAt, java.lang.Long updatedAt) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(name, "name");
        // Returns a new instance; the receiver is unchanged because every field is final.
        return new app.vault.db.VaultEntity(uuid, name, personal, clientMetadata, status, creatorId, revisionId, createdAt, updatedAt);
    }
    
    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(other instanceof app.vault.db.VaultEntity)) {
            return false;
        }
        app.vault.db.VaultEntity vault = (app.vault.db.VaultEntity) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, which matters
        // for the nullable clientMetadata, createdAt and updatedAt compared below.
        if (!Intrinsics.areEqual(uuid, vault.uuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(name, vault.name)) {
            return false;
        }
        if (personal != vault.personal) {
            return false;
        }
        if (!Intrinsics.areEqual(clientMetadata, vault.clientMetadata)) {
            return false;
        }
        if (status != vault.status) {
            return false;
        }
        if (creatorId != vault.creatorId) {
            return false;
        }
        if (revisionId != vault.revisionId) {
            return false;
        }
        if (!Intrinsics.areEqual(createdAt, vault.createdAt)) {
            return false;
        }
        return Intrinsics.areEqual(updatedAt, vault.updatedAt);
    }
    
    @java.lang.Override()
    public int hashCode() {
        // Folds fields in the same order as equals, multiplying by 31 at each step; uuid and name
        // are never null after construction, so they are hashed without a null check.
        int result = uuid.hashCode();
        result = result * 31 + name.hashCode();
        // personal adds 1 when true and 0 when false.
        result = result * 31 + (personal ? 1 : 0);
        result = result * 31 + (clientMetadata == null ? 0 : clientMetadata.hashCode());
        result = result * 31 + status;
        // Long.hashCode xors the high and low 32 bits; creatorId 5 adds 5, and 1L << 32 adds 1,
        // just as 1L does.
        result = result * 31 + Long.hashCode(creatorId);
        result = result * 31 + Long.hashCode(revisionId);
        result = result * 31 + (createdAt == null ? 0 : createdAt.hashCode());
        return result * 31 + (updatedAt == null ? 0 : updatedAt.hashCode());
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String toString() {
        // Lists every column in constructor order; null values print as the text null.
        return "DBVault(uuid=" + uuid + ", name=" + name + ", personal=" + personal + ", clientMetadata=" + clientMetadata
                + ", status=" + status + ", creatorId=" + creatorId + ", revisionId=" + revisionId + ", createdAt="
                + createdAt + ", updatedAt=" + updatedAt + ")";
    }
}
