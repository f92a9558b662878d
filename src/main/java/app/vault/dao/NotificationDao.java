/*
 * Declares Room data access for the DBNotification table: reads by id or type, LiveData streams
 * that Room refreshes when the table changes, deletions, read-flag updates, and an
 * update-then-insert upsert built on the IGNORE conflict strategy.
 */
package app.vault.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.vault.db.Notification;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface NotificationDao {

    @Query("SELECT * FROM DBNotification")
    Notification[] getAll();

    @Query("SELECT * FROM DBNotification WHERE id=:id")
    Notification getById(long id);

    @Query("SELECT * FROM DBNotification WHERE type=:type")
    Notification[] getByType(String type);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(Notification item);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    int update(Notification item);

    @Query("DELETE FROM DBNotification")
    void clear();

    @Query("DELETE FROM DBNotification WHERE id==:id")
    void deleteById(long id);

    @Query("DELETE FROM DBNotification WHERE id IN (:ids)")
    void deleteByIds(List<Long> ids);

    /**
     * Inserts the item or updates it if it already exists.
     * @param item the item to upsert
     */
    @Transaction
    default void upsert(Notification item) {
        // update reports 0 changed rows when no row has the item's key, and only then is an insert
        // tried.
        int rowsAffected = update(item);
        if (rowsAffected == 0) {
            insert(item);
        }
    }

    /**
     * Optionally clears the table, then upserts each of the given items.
     */
    @Transaction
    default void replaceAll(ArrayList<Notification> items, boolean doClear) {
        // With doClear false, the existing rows are kept and the items are merged into them
        // through upsert.
        if (doClear) {
            clear();
        }
        for (Notification item : items) {
            upsert(item);
        }
    }

    @Query("SELECT MAX(id) FROM DBNotification")
    int getMaxId();

    @Query("SELECT * FROM DBNotification WHERE type=:type")
    LiveData<Notification[]> observeByType(String type);

    @Query("SELECT id FROM DBNotification WHERE id=:id")
    LiveData<Long> observeById(long id);

    @Query("SELECT id FROM DBNotification")
    LiveData<Long[]> getAllIds();

    /**
     * Counts rows whose read flag is still 0; markRead and markAllRead set the flag to 1, which
     * lowers this count.
     */
    @Query("SELECT COUNT(*) FROM DBNotification WHERE read=0")
    LiveData<Integer> getUnreadCount();

    @Query("UPDATE DBNotification SET read=1 WHERE id=:id")
    void markRead(long id);

    @Query("UPDATE DBNotification SET read=1")
    void markAllRead();
}
