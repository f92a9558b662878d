package app.vault.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.vault.db.KeyChainEntry;

import java.util.ArrayList;

@Dao
public interface KeyPairDao {

    @Query("SELECT * FROM DBKeyPairPW WHERE uuid==:uuid")
    KeyChainEntry getByUuid(String uuid);

    @Query("SELECT uuid FROM DBKeyPairPW")
    String[] getAllUuids();

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(KeyChainEntry item);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    int update(KeyChainEntry item);

    @Query("DELETE FROM DBKeyPairPW")
    void clear();

    @Query("DELETE FROM DBKeyPairPW WHERE uuid==:uuid")
    void deleteByUuid(String uuid);

    /**
     * Inserts the item or updates it if it already exists.
     * @param item the item to upsert
     */
    @Transaction
    default void upsert(KeyChainEntry item) {
        // A zero count means no row had this item's uuid, so the item is inserted instead. Both
        // steps share one transaction, so no other write can land between the update and the
        // insert.
        int rowsAffected = update(item);
        if (rowsAffected == 0) {
            insert(item);
        }
    }

    /**
     * Deletes all existing items and inserts the new items.
     * @param items the new items
     */
    @Transaction
    default void replaceAll(ArrayList<KeyChainEntry> items) {
        // Clearing first drops every row missing from items. An empty list therefore leaves the
        // table empty.
        clear();
        for (KeyChainEntry item : items) {
            upsert(item);
        }
    }

    @Query("SELECT * FROM DBKeyPairPW WHERE keychain_uuid==:keychainUUID")
    KeyChainEntry getByKeychainUuid(String keychainUUID);
}
