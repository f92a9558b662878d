/*
 * Declares Room access to the DBKeyChain table. It can delete all rows, count rows, and insert or
 * update a KeyChain2 with conflicting rows skipped. It builds upsert and replaceAll from those
 * calls. It reads back either every uuid or every key chain together with its revisions.
 */
package app.vault.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.vault.db.KeyChain2;
import app.vault.db.KeyChainWithRevisions;

import java.util.ArrayList;

@Dao
public interface KeyChainDao {

    @Query("DELETE FROM DBKeyChain")
    void clear();

    @Query("SELECT COUNT(*) FROM DBKeyChain")
    @Transaction
    int count();

    /**
     * With IGNORE, a conflicting row is skipped rather than failing the call, and the returned row
     * id is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(KeyChain2 item);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    int update(KeyChain2 item);

    /**
     * Update runs first and returns the number of rows it changed. A result of 0 means no row has
     * this uuid, so the item is inserted. Inserting first with IGNORE would skip an existing row
     * without refreshing its metadata.
     */
    @Transaction
    default void upsert(final KeyChain2 item) {
        if (update(item) == 0) {
            insert(item);
        }
    }

    /**
     * Clearing first removes every key chain not in items, so the table ends up holding exactly
     * the listed uuids.
     */
    @Transaction
    default void replaceAll(final ArrayList<KeyChain2> items) {
        clear();
        for (final KeyChain2 item : items) {
            upsert(item);
        }
    }

    @Query("SELECT uuid FROM DBKeyChain")
    String[] getAllUuids();

    @Transaction
    @Query("SELECT * FROM DBKeyChain")
    KeyChainWithRevisions[] getAll();

}
