/*
 * Declares reads and writes on DBAccountVault keyed by vault_uuid. upsertVault combines an update
 * attempt with a fallback insert, and the implementing class runs the two in one transaction.
 */
package app.vault.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.vault.db.VaultAccount;

@Dao
public interface VaultDao {

    @Transaction
    void upsertVault(VaultAccount account);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertVault(VaultAccount account);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    int updateVault(VaultAccount account);

    @Query("DELETE FROM DBAccountVault WHERE vault_uuid=:vaultUUID")
    void deleteByVaultUuid(String vaultUUID);

    @Query("SELECT * FROM DBAccountVault WHERE vault_uuid =:vaultUUID")
    VaultAccount findVaultByUuid(String vaultUUID);

    // Body of the interface's default method; the generated implementation runs it inside a transaction.
    final class DefaultImpls {
        @Transaction
        public static void upsertVault(VaultDao dao, VaultAccount item) {
            // updateVault matches on vault_uuid. When it changes no row, as for a new uuid or a
            // null one, the account is inserted.
            if (dao.updateVault(item) == 0) {
                dao.insertVault(item);
            }
        }
    }
}
