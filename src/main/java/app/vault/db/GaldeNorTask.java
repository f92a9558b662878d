/*
 * Marks one (vault, record, category) triple and holds no other data. The row is deleted together
 * with its vault or vault record.
 */
package app.vault.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import kotlin.jvm.internal.Intrinsics;

/**
 * Same key and cascade rules as GaldeNorInfo, so a task and its info row share one
 * (vault, record, category) identity.
 */
@Entity(
   primaryKeys = {"vault_uuid", "vault_record_uuid", "category_id"},
   foreignKeys = {@ForeignKey(
   entity = VaultEntity.class,
   parentColumns = {"uuid"},
   childColumns = {"vault_uuid"},
   onDelete = 5
), @ForeignKey(
   entity = VaultRecordEntity.class,
   parentColumns = {"uuid"},
   childColumns = {"vault_record_uuid"},
   onDelete = 5
)},
   indices = {@Index("vault_record_uuid"), @Index("vault_uuid")}
)
public final class GaldeNorTask {
   @ColumnInfo(
      name = "vault_uuid"
   )
   public final String vaultUuid;
   @ColumnInfo(
      name = "vault_record_uuid"
   )
   public final String vaultRecordUuid;
   // category_id completes the key, so with the same vault and record, tasks for categories 1 and
   // 2 are separate rows.
   @ColumnInfo(
      name = "category_id"
   )
   public final int categoryId;

   // Both UUIDs must be non-null. Any int category is accepted, including 0 and negative values.
   public GaldeNorTask(String vaultUUID, String vaultRecordUUID, int categoryId) {
      Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
      Intrinsics.checkNotNullParameter(vaultRecordUUID, "vaultRecordUUID");
      this.vaultUuid = vaultUUID;
      this.vaultRecordUuid = vaultRecordUUID;
      this.categoryId = categoryId;
   }

   @Override
   public String toString() {
      String vault = this.vaultUuid;
      String record = this.vaultRecordUuid;
      int category = this.categoryId;
      return "DBObtaDorTask(vaultUUID=" + vault + ", vaultRecordUUID=" + record + ", categoryId=" + category + ")";
   }

   @Override
   public int hashCode() {
      // Example: vault "a" (hash 97), record "b" (98) and category 3 give (97*31+98)*31+3 =
      // 3105*31+3 = 96258.
      return (this.vaultUuid.hashCode() * 31 + this.vaultRecordUuid.hashCode()) * 31 + this.categoryId;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GaldeNorTask)) {
         return false;
      } else {
         GaldeNorTask that = (GaldeNorTask)other;
         // Equality covers exactly the primary key columns, so two tasks are equal just when they
         // would occupy the same row.
         if (!Intrinsics.areEqual(this.vaultUuid, that.vaultUuid)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vaultRecordUuid, that.vaultRecordUuid)) {
            return false;
         } else {
            return this.categoryId == that.categoryId;
         }
      }
   }

   public final String getVaultUuid() {
      return this.vaultUuid;
   }

   public final String getVaultRecordUuid() {
      return this.vaultRecordUuid;
   }

   public final int getCategoryId() {
      return this.categoryId;
   }
}
