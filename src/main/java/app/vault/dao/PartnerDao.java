/*
 * Stores and reads VaultMember rows in DBPartner, grouped by vault_uuid. Insert and update ignore
 * constraint clashes, and upsert and upsertAll combine them: the update runs first, and the insert
 * runs only when the update changed no row, inside the transaction of each call.
 */
package app.vault.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import app.vault.db.VaultMember;

import java.util.ArrayList;

@Dao
public interface PartnerDao {

    /**
     * Returns the new rowid, or -1 when a clash causes the insert to be ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(VaultMember member);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    int update(VaultMember member);

    @Query("DELETE FROM DBPartner WHERE vault_uuid=:vaultUuid")
    void deleteByVaultUuid(String vaultUuid);

    @Query("DELETE FROM DBPartner WHERE id==:id")
    void deleteById(long id);

    @Transaction
    default void upsert(VaultMember member) {
        PartnerTransactions.upsert(this, member);
    }

    @Transaction
    default void upsertAll(ArrayList<VaultMember> members) {
        PartnerTransactions.upsertAll(this, members);
    }

    @Query("SELECT * FROM DBPartner WHERE vault_uuid=:vaultUuid")
    VaultMember[] getByVaultUuid(String vaultUuid);

    @Query("SELECT COUNT(*) FROM DBPartner WHERE vault_uuid=:vaultUuid")
    int countByVaultUuid(String vaultUuid);

    // Bodies of the transactional methods, called by the generated implementation inside its
    // transaction.
    final class PartnerTransactions {

        private PartnerTransactions() {
        }

        public static void upsert(PartnerDao dao, VaultMember member) {
            // The update runs first, so a member whose key already exists is overwritten rather
            // than ignored; only a count of zero leads to the insert.
            if (dao.update(member) == 0) {
                dao.insert(member);
            }
        }

        public static void upsertAll(PartnerDao dao, ArrayList<VaultMember> members) {
            // Each member goes through upsert, so a list holding the same key twice keeps the
            // later member's values. An empty list writes nothing, and a null list throws.
            for (VaultMember member : members) {
                dao.upsert(member);
            }
        }
    }
}
