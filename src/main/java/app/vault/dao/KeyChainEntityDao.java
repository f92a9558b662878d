/*
 * Declares the writes for key chain revisions. Insert and update skip conflicting rows, and upsert
 * and a batch replaceAll are built on them.
 */
package app.vault.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Transaction;
import androidx.room.Update;

import app.vault.db.KeyChainRevision;

import java.util.ArrayList;

@Dao
public interface KeyChainEntityDao {

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  long insert(final KeyChainRevision entity);

  @Update(onConflict = OnConflictStrategy.IGNORE)
  int update(final KeyChainRevision entity);

  @Transaction
  default void upsert(final KeyChainRevision item) {
    // 0 changed rows means no revision matches both uuids, so the item is inserted instead.
    if (update(item) == 0) {
      insert(item);
    }
  }

  /**
   * Unlike KeyChainDao.replaceAll, nothing is cleared first, so stored revisions that are not in
   * items remain.
   */
  @Transaction
  default void replaceAll(final ArrayList<KeyChainRevision> items) {
    for (final KeyChainRevision item : items) {
      upsert(item);
    }
  }


}
