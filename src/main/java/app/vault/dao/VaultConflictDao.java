/*
 * Keeps VaultRecordConflictEntity rows in DBVaultRecordConflict, keyed on uuid. It offers writes
 * that ignore constraint clashes, an update-then-insert upsert run in one transaction, lookups and
 * deletes by uuid, removal of all rows with status 2, and a list of all uuids.
 */
package app.vault.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.vault.db.VaultRecordConflictEntity;

@Dao
public interface VaultConflictDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertConflict(VaultRecordConflictEntity conflictRecord);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    int updateConflict(VaultRecordConflictEntity conflictRecord);

    @Transaction
    default void upsertConflict(VaultRecordConflictEntity conflictRecord) {
        VaultConflictDaoHelper.upsertConflict(this, conflictRecord);
    }

    @Delete
    void deleteConflict(VaultRecordConflictEntity conflictRecord);

    /**
     * Returns null when no row has this uuid.
     */
    @Query("SELECT * FROM DBVaultRecordConflict  WHERE uuid==:uuid")
    VaultRecordConflictEntity getConflictByUuid(String uuid);

    @Query("DELETE FROM DBVaultRecordConflict  WHERE uuid==:uuid")
    void delete(String uuid);

    @Query("DELETE FROM DBVaultRecordConflict  WHERE status==2")
    void deleteDeleted();

    @Query("SELECT uuid FROM DBVaultRecordConflict")
    String[] getUuids();

    /**
     * Reruns whenever the table changes and emits the uuid while that row exists, null otherwise.
     */
    @Query("SELECT uuid FROM DBVaultRecordConflict  WHERE uuid==:uuid")
    LiveData<String> observeUuid(String uuid);

    /**
     * The count is read as a boolean, so any count above zero gives true.
     */
    @Query("SELECT COUNT(*) FROM DBVaultRecordConflict  WHERE uuid==:uuid")
    boolean exists(String uuid);

    // Body of upsertConflict, called by the generated implementation inside its transaction.
    final class VaultConflictDaoHelper {

        private VaultConflictDaoHelper() {
        }

        public static void upsertConflict(VaultConflictDao dao, VaultRecordConflictEntity conflictRecord) {
            // A zero update count means no row had this key or the update was ignored, and only
            // then is the record inserted.
            if (dao.updateConflict(conflictRecord) == 0) {
                dao.insertConflict(conflictRecord);
            }
        }
    }
}
