/*
 * Stores the account details for one vault: a keypair id, a permissions mask, an encrypted key and
 * optional client metadata. The vault UUID is both primary key and foreign key, so there is at
 * most one row per vault, and that row is deleted with the vault. equals, hashCode and toString
 * treat all five fields as one value.
 */
package app.vault.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

/**
 * onDelete 5 is Room's CASCADE, so deleting the VaultEntity row with this uuid also deletes this
 * account row.
 */
@Entity(
   foreignKeys = {@ForeignKey(
   entity = VaultEntity.class,
   parentColumns = {"uuid"},
   childColumns = {"vault_uuid"},
   onDelete = 5
)}
)
public final class VaultAccount {
   @PrimaryKey
   @ColumnInfo(
      index = true,
      name = "vault_uuid"
   )
   public final String vaultUuid;
   @ColumnInfo(
      name = "keypair_uuid"
   )
   public final String keypairUuid;
   // The mask is stored as a plain int, and no bits are interpreted here.
   @ColumnInfo(
      name = "permissions_mask"
   )
   public final int permissionsMask;
   @ColumnInfo(
      name = "encrypted_key"
   )
   public final String encryptedKey;
   @ColumnInfo(
      name = "client_metadata"
   )
   public final String clientMetadata;

   // Both UUIDs and the encrypted key must be non-null, while clientMetadata may be null.
   public VaultAccount(String vaultUUID, String keyPairUUID, int permissionsMask, String encryptedKey, String clientMetadata) {
      Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
      Intrinsics.checkNotNullParameter(keyPairUUID, "keyPairUUID");
      Intrinsics.checkNotNullParameter(encryptedKey, "encryptedKey");
      this.vaultUuid = vaultUUID;
      this.keypairUuid = keyPairUUID;
      this.permissionsMask = permissionsMask;
      this.encryptedKey = encryptedKey;
      this.clientMetadata = clientMetadata;
   }

   @Override
   public String toString() {
      String vault = this.vaultUuid;
      String keypair = this.keypairUuid;
      int mask = this.permissionsMask;
      String key = this.encryptedKey;
      String metadata = this.clientMetadata;
      return "DBAccountVault(vaultUUID=" + vault + ", keyPairUUID=" + keypair + ", permissionsMask=" + mask + ", encryptedKey=" + key + ", clientMetadata=" + metadata + ")";
   }

   @Override
   public int hashCode() {
      // Example: vault "a" (hash 97), keypair "b" (98) and mask 3 give ((97*31+98)*31+3) = 96258.
      // That value is multiplied by 31, the key's hash is added, and the sum is multiplied by 31
      // again before the metadata hash, or 0 if it is null, is added.
      int result = (((this.vaultUuid.hashCode() * 31 + this.keypairUuid.hashCode()) * 31 + this.permissionsMask) * 31 + this.encryptedKey.hashCode()) * 31;
      String metadata = this.clientMetadata;
      return result + (metadata == null ? 0 : metadata.hashCode());
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof VaultAccount)) {
         return false;
      } else {
         VaultAccount that = (VaultAccount)other;
         // All five fields must match. Two instances for the same vault with different masks are
         // unequal even though they share a primary key.
         if (!Intrinsics.areEqual(this.vaultUuid, that.vaultUuid)) {
            return false;
         } else if (!Intrinsics.areEqual(this.keypairUuid, that.keypairUuid)) {
            return false;
         } else if (this.permissionsMask != that.permissionsMask) {
            return false;
         } else if (!Intrinsics.areEqual(this.encryptedKey, that.encryptedKey)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.clientMetadata, that.clientMetadata);
         }
      }
   }

   public final String getVaultUuid() {
      return this.vaultUuid;
   }

   public final String getKeypairUuid() {
      return this.keypairUuid;
   }

   public final int getPermissionsMask() {
      return this.permissionsMask;
   }

   public final String getEncryptedKey() {
      return this.encryptedKey;
   }

   public final String getClientMetadata() {
      return this.clientMetadata;
   }
}
