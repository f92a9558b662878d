/*
 * Records a member of a vault: a numeric id, a username and a permissions mask, keyed by the vault
 * and id pair and deleted with the vault. It declares neither equals nor hashCode, so instances
 * compare by identity.
 */
package app.vault.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

import kotlin.jvm.internal.Intrinsics;

/**
 * The composite key lets the same member id appear once in each of several vaults. onDelete 5 is
 * Room's CASCADE.
 */
@Entity(
   primaryKeys = {"vault_uuid", "id"},
   foreignKeys = {@ForeignKey(
   entity = VaultEntity.class,
   parentColumns = {"uuid"},
   childColumns = {"vault_uuid"},
   onDelete = 5
)}
)
public final class VaultMember {
   @ColumnInfo(
      name = "vault_uuid",
      index = true
   )
   public final String vaultUuid;
   @ColumnInfo(
      name = "id",
      index = true
   )
   public final long memberId;
   @ColumnInfo(
      name = "username"
   )
   public final String username;
   @ColumnInfo(
      name = "permissions_mask"
   )
   public final int permissionsMask;

   // The vault UUID and the username must be non-null.
   public VaultMember(String vaultUUID, long memberId, String username, int permissionsMask) {
      Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
      Intrinsics.checkNotNullParameter(username, "username");
      this.vaultUuid = vaultUUID;
      this.memberId = memberId;
      this.username = username;
      this.permissionsMask = permissionsMask;
   }

   public final String getVaultUuid() {
      return this.vaultUuid;
   }

   public final long getMemberId() {
      return this.memberId;
   }

   public final String getUsername() {
      return this.username;
   }

   public final int getPermissionsMask() {
      return this.permissionsMask;
   }
}
