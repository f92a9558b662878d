/*
 * Stores a group id, a date and metadata text for one category of one record inside one vault.
 * Rows are keyed by the vault, record and category triple and are removed automatically when the
 * referenced vault or vault record row is deleted. Only the two UUIDs are required. The group id
 * and metadata may be null, and equals, hashCode and toString treat all six fields as one value.
 */
package app.vault.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

import kotlin.jvm.internal.Intrinsics;

/**
 * onDelete 5 is Room's CASCADE. The separate indices on vault_record_uuid and vault_uuid let each
 * parent's delete, and lookups by either parent, find matching rows through an index.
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
public final class GaldeNorInfo {
   @ColumnInfo(
      name = "vault_uuid"
   )
   public final String vaultUuid;
   @ColumnInfo(
      name = "vault_record_uuid"
   )
   public final String vaultRecordUuid;
   @ColumnInfo(
      name = "category_id"
   )
   public final int categoryId;
   @ColumnInfo(
      name = "group_uuid"
   )
   public final String groupUuid;
   @ColumnInfo(
      name = "date"
   )
   public final long date;
   @ColumnInfo(
      name = "metadata"
   )
   public final String metadata;

   // Only the two UUIDs are checked. categoryId and date are primitives, and a null group id or
   // null metadata is accepted.
   public GaldeNorInfo(String vaultUUID, String vaultRecordUUID, int categoryId, String groupUuid, long date, String metadata) {
      Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
      Intrinsics.checkNotNullParameter(vaultRecordUUID, "vaultRecordUUID");
      this.vaultUuid = vaultUUID;
      this.vaultRecordUuid = vaultRecordUUID;
      this.categoryId = categoryId;
      this.groupUuid = groupUuid;
      this.date = date;
      this.metadata = metadata;
   }

   @Override
   public String toString() {
      String vault = this.vaultUuid;
      String record = this.vaultRecordUuid;
      int category = this.categoryId;
      String group = this.groupUuid;
      long dateValue = this.date;
      String metadataValue = this.metadata;
      return "DBObtaDorInfo(vaultUUID=" + vault + ", vaultRecordUUID=" + record + ", categoryId=" + category + ", groupUUID=" + group + ", date=" + dateValue + ", metadata=" + metadataValue + ")";
   }

   @Override
   public int hashCode() {
      // A null group or metadata contributes 0. Example: vault "a" (hash 97), record "b" (98) and
      // category 3 give ((97*31+98)*31+3)*31 = 96258*31, before the group, date and metadata are
      // folded in.
      int result = ((this.vaultUuid.hashCode() * 31 + this.vaultRecordUuid.hashCode()) * 31 + this.categoryId) * 31;
      String group = this.groupUuid;
      result = ((result + (group == null ? 0 : group.hashCode())) * 31 + Long.hashCode(this.date)) * 31;
      String metadataValue = this.metadata;
      return result + (metadataValue != null ? metadataValue.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GaldeNorInfo)) {
         return false;
      } else {
         GaldeNorInfo that = (GaldeNorInfo)other;
         // Equality compares all six fields, not just the key triple. Two rows with the same key
         // but different dates are therefore unequal objects.
         if (!Intrinsics.areEqual(this.vaultUuid, that.vaultUuid)) {
            return false;
         } else if (!Intrinsics.areEqual(this.vaultRecordUuid, that.vaultRecordUuid)) {
            return false;
         } else if (this.categoryId != that.categoryId) {
            return false;
         } else if (!Intrinsics.areEqual(this.groupUuid, that.groupUuid)) {
            return false;
         } else if (this.date != that.date) {
            return false;
         } else {
            return Intrinsics.areEqual(this.metadata, that.metadata);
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

   public final String getGroupUuid() {
      return this.groupUuid;
   }

   public final long getDate() {
      return this.date;
   }

   public final String getMetadata() {
      return this.metadata;
   }
}
