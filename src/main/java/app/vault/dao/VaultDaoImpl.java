/*
 * Implements VaultDao for the DBAccountVault table through a RoomDatabase, with vault_uuid as the
 * key for every lookup, update and delete. Insert and update go through entity adapters built in
 * the constructor, the delete by uuid goes through a reusable shared statement, and the lookup
 * maps a pooled RoomSQLiteQuery's first row to a VaultAccount. upsertVault opens the outer
 * transaction and calls updateVault, then calls insertVault only if nothing was updated; each of
 * those opens its own nested transaction inside it.
 */
package app.vault.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.db.VaultAccount;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VaultDaoImpl implements VaultDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<VaultAccount> __insertAdapterOfVaultAccount;

    public final EntityDeletionOrUpdateAdapter<VaultAccount> __updateAdapterOfVaultAccount;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByVaultUuid;

    public VaultDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfVaultAccount = new EntityInsertionAdapter<VaultAccount>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The row is identified by the vault_uuid bound at position 1. OR IGNORE skips a
                // row that breaks a table constraint instead of throwing.
                return "INSERT OR IGNORE INTO `DBAccountVault` (`vault_uuid`,`keypair_uuid`,`permissions_mask`,`encrypted_key`,`client_metadata`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final VaultAccount value) {
                if (value.getVaultUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getVaultUuid());
                }
                if (value.getKeypairUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKeypairUuid());
                }
                // The permissions mask is bound as a number with no null check, unlike the string
                // columns.
                stmt.bindLong(3, value.getPermissionsMask());
                if (value.getEncryptedKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEncryptedKey());
                }
                if (value.getClientMetadata() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getClientMetadata());
                }
            }
        };
        this.__updateAdapterOfVaultAccount = new EntityDeletionOrUpdateAdapter<VaultAccount>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // vault_uuid is bound at position 1 and again at 6 in the WHERE clause, so the key
                // stays the same and only the other four columns are overwritten.
                return "UPDATE OR IGNORE `DBAccountVault` SET `vault_uuid` = ?,`keypair_uuid` = ?,`permissions_mask` = ?,`encrypted_key` = ?,`client_metadata` = ? WHERE `vault_uuid` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final VaultAccount value) {
                if (value.getVaultUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getVaultUuid());
                }
                if (value.getKeypairUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKeypairUuid());
                }
                stmt.bindLong(3, value.getPermissionsMask());
                if (value.getEncryptedKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEncryptedKey());
                }
                if (value.getClientMetadata() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getClientMetadata());
                }
                // A null uuid binds NULL here, and vault_uuid = NULL matches no row, so the update
                // returns 0 and upsertVault falls back to an insert.
                if (value.getVaultUuid() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVaultUuid());
                }
            }
        };
        this.__preparedStmtOfDeleteByVaultUuid = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM DBAccountVault WHERE vault_uuid=?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM DBAccountVault";
                return _query;
            }
        };
    }

    @Override
    public void deleteByVaultUuid(final String vaultUUID) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound, then released in finally so the next call
        // can reuse it even after a failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByVaultUuid.acquire();
        int _argIndex = 1;
        // A null vaultUUID deletes nothing, because vault_uuid = NULL is never true in SQL.
        if (vaultUUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, vaultUUID);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByVaultUuid.release(_stmt);
        }
    }

    @Override
    public void upsertVault(final VaultAccount account) {
        __db.beginTransaction();
        try {
            // The nested transactions opened by updateVault and insertVault join this one, and the
            // change commits only when all of them succeed.
            VaultDao.DefaultImpls.upsertVault(this, account);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertVault(final VaultAccount account) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id reported for the insert; upsertVault does not use it.
            final long _result = __insertAdapterOfVaultAccount.insertAndReturnId(account);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateVault(final VaultAccount account) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle gives the rows changed: 0 when no row has this uuid or the update is ignored.
            _total +=__updateAdapterOfVaultAccount.handle(account);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public VaultAccount findVaultByUuid(final String vaultUUID) {
        final String _sql = "SELECT * FROM DBAccountVault WHERE vault_uuid =?";
        // One argument slot. The pooled query is released in finally, after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (vaultUUID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, vaultUUID);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfVaultUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_uuid");
            final int _cursorIndexOfKeypairUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "keypair_uuid");
            final int _cursorIndexOfPermissionsMask = CursorUtil.getColumnIndexOrThrow(_cursor, "permissions_mask");
            final int _cursorIndexOfEncryptedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_key");
            final int _cursorIndexOfClientMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "client_metadata");
            final VaultAccount _result;
            // Only the first matching row is read. The result is null when the uuid is not found
            // or is null.
            if (_cursor.moveToFirst()) {
                final String _tmpVaultUuid;
                if (_cursor.isNull(_cursorIndexOfVaultUuid)) {
                    _tmpVaultUuid = null;
                } else {
                    _tmpVaultUuid = _cursor.getString(_cursorIndexOfVaultUuid);
                }
                final String _tmpKeypairUuid;
                if (_cursor.isNull(_cursorIndexOfKeypairUuid)) {
                    _tmpKeypairUuid = null;
                } else {
                    _tmpKeypairUuid = _cursor.getString(_cursorIndexOfKeypairUuid);
                }
                final int _tmpPermissionsMask;
                // Read back as an int, matching the numeric value bound on insert and update.
                _tmpPermissionsMask = _cursor.getInt(_cursorIndexOfPermissionsMask);
                final String _tmpEncryptedKey;
                if (_cursor.isNull(_cursorIndexOfEncryptedKey)) {
                    _tmpEncryptedKey = null;
                } else {
                    _tmpEncryptedKey = _cursor.getString(_cursorIndexOfEncryptedKey);
                }
                final String _tmpClientMetadata;
                if (_cursor.isNull(_cursorIndexOfClientMetadata)) {
                    _tmpClientMetadata = null;
                } else {
                    _tmpClientMetadata = _cursor.getString(_cursorIndexOfClientMetadata);
                }
                _result = new VaultAccount(_tmpVaultUuid,_tmpKeypairUuid,_tmpPermissionsMask,_tmpEncryptedKey,_tmpClientMetadata);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No database-supplied converters are needed, since every column is read as a string or an
        // int.
        return Collections.emptyList();
    }
}
