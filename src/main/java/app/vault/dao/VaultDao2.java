/*
 * Reads and writes DBVault rows as VaultEntity through Room-annotated queries. Insert and update
 * ignore conflicts instead of failing. Upsert removes a record whose status is the DELETED code.
 * Otherwise it tries an update and inserts only when no row was updated. Several queries filter on
 * the literal status codes 0, 1 and 2.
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

import app.model.enums.RecordState;
import app.vault.db.VaultEntity;

import java.util.ArrayList;

@Dao
public interface VaultDao2 {

    /**
     * With IGNORE, a clashing insert leaves the stored row unchanged instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(VaultEntity vaultEntity);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    int update(VaultEntity vaultEntity);

    @Delete
    void removeVault(VaultEntity vaultEntity);

    @Transaction
    void upsert(VaultEntity item);

    @Transaction
    void upsertAll(ArrayList<VaultEntity> items);

    @Query("SELECT * FROM DBVault WHERE uuid==:uuid")
    VaultEntity getVaultByUuid(String uuid);

    @Query("SELECT * FROM DBVault")
    VaultEntity[] getAll();

    @Query("SELECT uuid FROM DBVault WHERE uuid==:uuid")
    LiveData<String> observeUuid(String uuid);

    @Query("SELECT uuid FROM DBVault")
    String[] getVaultUuids();

    @Query("SELECT uuid FROM DBVault")
    LiveData<String[]> observeUuids();

    /**
     * Filters on whatever status code is passed in. The queries below hard-code codes 0, 1 and 2.
     */
    @Query("SELECT uuid FROM DBVault WHERE status=:status")
    String[] getUuidsByStatus(int status);

    @Query("SELECT COUNT(*) FROM DBVault WHERE uuid==:uuid")
    int countByUuid(String uuid);

    @Query("SELECT uuid FROM DBVault WHERE status=0")
    String[] getNewUuids();

    @Query("SELECT uuid FROM DBVault WHERE status=1")
    String[] getStatusOneUuids();

    @Query("SELECT uuid FROM DBVault WHERE status=0")
    LiveData<String[]> observeNewUuids();

    @Query("SELECT uuid FROM DBVault WHERE status=1")
    LiveData<String[]> observeStatusOneUuids();

    @Query("SELECT COUNT(*) FROM DBVault")
    int getCount();

    @Query("DELETE FROM DBVault")
    void clear();

    @Query("DELETE FROM DBVault WHERE uuid==:uuid")
    void delete(String uuid);

    @Query("DELETE FROM DBVault WHERE status==2")
    void deleteDeleted();

    // Bodies of the transactional methods, called by the generated implementation
    final class VaultUpserter {
        @Transaction
        public static void upsert(VaultDao2 dao, VaultEntity item) {
            // A record marked DELETED is removed by its key rather than written, so an upsert can
            // also delete.
            if (item.getStatus() == RecordState.DELETED.getCode()) {
                dao.removeVault(item);
            } else if (dao.update(item) == 0) {
                dao.insert(item);
            }
        }

        @Transaction
        public static void upsertAll(VaultDao2 dao, ArrayList<VaultEntity> items) {
            for (VaultEntity item : items) {
                // Each item goes through dao.upsert rather than the static body, so the per-item
                // delete, update or insert choice applies to every element.
                dao.upsert(item);
            }
        }
    }
}
