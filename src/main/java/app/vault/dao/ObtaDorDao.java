/*
 * Declares Room access to the DBObtaDorInfo table, whose rows hold a vault record UUID, a category
 * id and a group UUID. Reads come as one-shot results or as LiveData that Room re-emits when the
 * tables change. Writes delete by record, optionally narrowed by category, or go through upsert,
 * which tries an update and inserts only when nothing matched.
 */
package app.vault.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.vault.db.CategoryCount;
import app.vault.db.GaldeNorInfo;

import kotlin.jvm.internal.Intrinsics;

@Dao
public interface ObtaDorDao {
   @Query("DELETE FROM DBObtaDorInfo  WHERE vault_record_uuid==:recordUUID")
   void deleteByRecordUuid(String recordUUID);

   @Query("DELETE FROM DBObtaDorInfo  WHERE vault_record_uuid==:recordUUID AND category_id==:categoryId")
   void deleteByRecordUuidAndCategory(String recordUUID, int categoryId);

   @Insert(
      onConflict = 1
   )
   long insert(GaldeNorInfo info);

   @Update(
      onConflict = 1
   )
   int update(GaldeNorInfo info);

   @Transaction
   default void upsert(GaldeNorInfo info) {
      ObtaDorTransactions.upsert(this, info);
   }

   @Query("SELECT * FROM DBObtaDorInfo  WHERE vault_record_uuid==:recordUUID")
   GaldeNorInfo[] getByRecordUuid(String recordUUID);

   @Query("SELECT * FROM DBObtaDorInfo  WHERE vault_record_uuid==:recordUUID AND category_id==:categoryId")
   GaldeNorInfo getByRecordUuidAndCategory(String recordUUID, int categoryId);

   /**
    * No DISTINCT is applied, so a record with several rows in the group appears once per row.
    */
   @Query("SELECT vault_record_uuid FROM DBObtaDorInfo WHERE group_uuid==:groupUUID")
   String[] getRecordUuidsByGroup(String groupUUID);

   /**
    * The inner join drops info rows with no matching DBVaultRecord, and the status filter keeps
    * only records whose status is 0.
    */
   @Query("SELECT DBVaultRecord.uuid FROM DBObtaDorInfo INNER JOIN DBVaultRecord ON DBObtaDorInfo.vault_record_uuid = DBVaultRecord.uuid  WHERE DBObtaDorInfo.category_id==:categoryId AND DBVaultRecord.status == 0")
   String[] getRecordUuidsByCategory(int categoryId);

   @Query("SELECT vault_record_uuid FROM DBObtaDorInfo")
   String[] getVaultRecordUuids();

   /**
    * Yields one CategoryCount per category that has at least one qualifying record; a category
    * with none is absent rather than reported as zero.
    */
   @Query("SELECT DBObtaDorInfo.category_id, COUNT(*) as count FROM DBObtaDorInfo INNER JOIN DBVaultRecord ON DBObtaDorInfo.vault_record_uuid = DBVaultRecord.uuid  WHERE DBVaultRecord.status == 0 GROUP BY DBObtaDorInfo.category_id")
   LiveData<CategoryCount[]> getCategoryCounts();

   @Query("SELECT * FROM DBObtaDorInfo  WHERE vault_record_uuid==:recordUUID")
   LiveData<GaldeNorInfo[]> observeByRecordUuid(String recordUUID);

   @Query("SELECT * FROM DBObtaDorInfo  WHERE vault_record_uuid==:recordUUID AND category_id==:categoryId")
   LiveData<GaldeNorInfo> observeByRecordUuidAndCategory(String recordUUID, int categoryId);

   @Query("SELECT DBVaultRecord.uuid FROM DBObtaDorInfo INNER JOIN DBVaultRecord ON DBObtaDorInfo.vault_record_uuid = DBVaultRecord.uuid  WHERE DBObtaDorInfo.category_id==:categoryId AND DBVaultRecord.status == 0")
   LiveData<String[]> observeRecordUuidsByCategory(int categoryId);

   /**
    * Room reads the single COUNT value as a boolean, so any nonzero count gives true and no match
    * gives false.
    */
   @Query("SELECT COUNT(*) FROM DBObtaDorInfo WHERE vault_record_uuid==:vaultRecordUUID LIMIT 1")
   boolean existsByRecordUuid(String vaultRecordUUID);

   public static final class ObtaDorTransactions {
      // Updates the row and inserts it when no row was updated.
      @Transaction
      public static void upsert(ObtaDorDao $this$upsert, GaldeNorInfo item) {
         Intrinsics.checkNotNullParameter(item, "item");
         // update returns the number of rows changed; 0 means no row had this entity's key, so the
         // row is inserted instead, and the surrounding transaction keeps the check and the insert
         // atomic.
         if ($this$upsert.update(item) == 0) {
            $this$upsert.insert(item);
         }

      }
   }
}
