/*
 * Declares the Room DAO for GaldeNorTask rows, and Room generates each abstract method from its
 * annotation's SQL or insert or update rule. upsert runs TaskUpserter inside a transaction, so its
 * update-then-insert pair commits or rolls back as a unit.
 */
package app.vault.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.vault.db.CategoryCount;
import app.vault.db.GaldeNorTask;

/**
 * Room DAO for DBObtaDorTask. Lookups and deletes identify a task by vault_record_uuid together
 * with category_id.
 */
@Dao
public abstract interface ObtaDorTaskDao {
  // ---------------- Tasks ----------------
  @Transaction
  public default void upsert(GaldeNorTask item) {
    // The static helper receives this DAO instance, so it calls the generated update and insert
    // methods.
    TaskUpserter.upsert(this, item);
  }

  /**
   * With REPLACE, a key clash deletes the existing row before the new one is written.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract long insert(GaldeNorTask item);

  @Update(onConflict = OnConflictStrategy.REPLACE)
  public abstract int update(GaldeNorTask item);

  @Query(value = "SELECT * FROM DBObtaDorTask WHERE vault_record_uuid==:recordUUID AND category_id==:categoryId")
  public abstract GaldeNorTask getByRecordAndCategory(java.lang.String recordUUID, int categoryId);

  /**
   * Room maps the single COUNT(*) value to a boolean, so any nonzero count gives true.
   */
  @Query(value = "SELECT COUNT(*) FROM DBObtaDorTask WHERE vault_record_uuid==:recordUUID AND category_id==:categoryId")
  public abstract boolean existsByRecordUuidAndCategory(java.lang.String recordUUID, int categoryId);

  @Query(value = "SELECT category_id, COUNT(*) as count FROM DBObtaDorTask GROUP BY category_id")
  public abstract LiveData<CategoryCount[]> observeCategoryCounts();

  @Query(value = "DELETE FROM DBObtaDorTask WHERE vault_record_uuid==:recordUUID AND category_id==:categoryId")
  public abstract void deleteByRecordAndCategory(java.lang.String recordUUID, int categoryId);

  @Query(value = "DELETE FROM DBObtaDorTask WHERE vault_record_uuid==:recordUUID")
  public abstract void deleteByRecordUuid(java.lang.String recordUUID);

  /**
   * Room expands IN (:categories) to one placeholder per array element. The Flowable emits a new
   * array when DBObtaDorTask changes.
   */
  @Query(value = "SELECT * FROM DBObtaDorTask WHERE category_id IN (:categories)")
  public abstract io.reactivex.Flowable<GaldeNorTask[]> observeTasksByCategories(java.lang.Integer[] categories);

  public static final class TaskUpserter {

    /**
     * Updates the task and inserts it when no existing row was updated.
     */
    @Transaction
    public static void upsert(ObtaDorTaskDao $this, GaldeNorTask item) {
      // update returns the number of rows it changed. For example, a task whose key is not yet
      // stored gives 0 and is then inserted, while an existing task gives 1 and no insert happens.
      if ($this.update(item) == 0) {
        $this.insert(item);
      }
    }
  }
}
