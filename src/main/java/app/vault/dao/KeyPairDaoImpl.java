/*
 * Implements the KeyPairDao contract against a Room database for the DBKeyPairPW table, mapping
 * each KeyChainEntry to ten string columns, with its two KeyPair2 values flattened into a public
 * and private column each. The constructor prepares reusable insert, update and delete statements
 * tied to the shared database. The query methods acquire a pooled RoomSQLiteQuery, map the cursor
 * and release both in a finally block. Every write runs in a database transaction, and upsert and
 * replaceAll wrap the interface's default logic in an outer transaction, so their nested update,
 * insert and clear calls commit or roll back together.
 */
package app.vault.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.db.KeyChainEntry;
import app.vault.db.KeyPair2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KeyPairDaoImpl implements KeyPairDao {
  // Database that every statement and transaction in this class runs against; the adapters and
  // shared statements below are all created from it.
  public final RoomDatabase __db;

  // Writes one entry with INSERT OR IGNORE, so a row that clashes with an existing key is skipped
  // rather than replacing the stored one.
  public final EntityInsertionAdapter<KeyChainEntry> __insertionAdapterOfKeyChainEntry;

  // Rewrites the row whose uuid matches the entry; update uses it, and through update so does
  // upsert, to decide whether an insert is still needed.
  public final EntityDeletionOrUpdateAdapter<KeyChainEntry> __updateAdapterOfKeyChainEntry;

  // Reusable statement that empties the whole table; it is acquired and released around each clear
  // call.
  public final SharedSQLiteStatement __preparedStmtOfClear;

  // Reusable statement that deletes by uuid; its single placeholder is rebound on every
  // deleteByUuid call.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  public KeyPairDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyChainEntry = new EntityInsertionAdapter<KeyChainEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DBKeyPairPW` (`uuid`,`keychain_uuid`,`keychain_revision_uuid`,`encrypted_key`,`client_salt`,`client_metadata`,`enc_keypair_public_key`,`enc_keypair_private_key`,`sign_keypairpublic_key`,`sign_keypairprivate_key`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders 1 to 6 take the plain string fields in column order, and a null getter binds
      // SQL NULL instead of calling bindString. Each KeyPair2 fills two columns, and a null pair
      // writes NULL to both, so an entry with no sign pair gets NULL at 9 and 10.
      @Override
      public void bind(SupportSQLiteStatement stmt, KeyChainEntry value) {
        if (value.getEntryUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEntryUuid());
        }
        if (value.getKeychainUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeychainUuid());
        }
        if (value.getKeychainRevisionUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeychainRevisionUuid());
        }
        if (value.getEncryptedKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEncryptedKey());
        }
        if (value.getClientSalt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClientSalt());
        }
        if (value.getClientMetadata() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClientMetadata());
        }
        // A null pair and a pair whose two keys are both null are stored the same way, so on
        // reading both come back as a null pair.
        final KeyPair2 _tmpEncKeyPair = value.getEncKeyPair();
        if (_tmpEncKeyPair != null) {
          if (_tmpEncKeyPair.getPublicKey() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpEncKeyPair.getPublicKey());
          }
          if (_tmpEncKeyPair.getPrivateKey() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpEncKeyPair.getPrivateKey());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        final KeyPair2 _tmpSignKeyPair = value.getSignKeyPair();
        if (_tmpSignKeyPair != null) {
          if (_tmpSignKeyPair.getPublicKey() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpSignKeyPair.getPublicKey());
          }
          if (_tmpSignKeyPair.getPrivateKey() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpSignKeyPair.getPrivateKey());
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    this.__updateAdapterOfKeyChainEntry = new EntityDeletionOrUpdateAdapter<KeyChainEntry>(__db) {
      @Override
      public String createQuery() {
        // The entry's own uuid is bound twice: as the new value of the uuid column and at
        // placeholder 11 for the WHERE clause. The row is matched by its current uuid, and that
        // column keeps its value. With OR IGNORE, a constraint clash leaves the row unchanged and
        // counts as zero changed rows.
        return "UPDATE OR IGNORE `DBKeyPairPW` SET `uuid` = ?,`keychain_uuid` = ?,`keychain_revision_uuid` = ?,`encrypted_key` = ?,`client_salt` = ?,`client_metadata` = ?,`enc_keypair_public_key` = ?,`enc_keypair_private_key` = ?,`sign_keypairpublic_key` = ?,`sign_keypairprivate_key` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyChainEntry value) {
        if (value.getEntryUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEntryUuid());
        }
        if (value.getKeychainUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeychainUuid());
        }
        if (value.getKeychainRevisionUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeychainRevisionUuid());
        }
        if (value.getEncryptedKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEncryptedKey());
        }
        if (value.getClientSalt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClientSalt());
        }
        if (value.getClientMetadata() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getClientMetadata());
        }
        final KeyPair2 _tmpEncKeyPair = value.getEncKeyPair();
        if (_tmpEncKeyPair != null) {
          if (_tmpEncKeyPair.getPublicKey() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpEncKeyPair.getPublicKey());
          }
          if (_tmpEncKeyPair.getPrivateKey() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpEncKeyPair.getPrivateKey());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        final KeyPair2 _tmpSignKeyPair = value.getSignKeyPair();
        if (_tmpSignKeyPair != null) {
          if (_tmpSignKeyPair.getPublicKey() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpSignKeyPair.getPublicKey());
          }
          if (_tmpSignKeyPair.getPrivateKey() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpSignKeyPair.getPrivateKey());
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
        // A null uuid makes the clause read uuid = NULL, which in SQL matches no row, so the
        // update reports 0 and upsert goes on to insert.
        if (value.getEntryUuid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEntryUuid());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBKeyPairPW";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBKeyPairPW WHERE uuid==?";
        return _query;
      }
    };
  }

  // Every column is a plain string, so no Room type converters are required.
  public static List<Class<?>> __getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  // Returns the first row with this uuid, or null if there is none. The cursor and the pooled
  // query are released in finally even when a column lookup throws.
  @Override
  public KeyChainEntry getByUuid(final String uuid) {
    final String _sql = "SELECT * FROM DBKeyPairPW WHERE uuid==?";
    // Acquires a pooled query with one argument slot; the release at the end returns it to the
    // pool for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // Room's check that this blocking read is not made from inside a suspending coroutine
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read; a missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfKeychainUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "keychain_uuid");
      final int _cursorIndexOfKeychainRevisionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "keychain_revision_uuid");
      final int _cursorIndexOfEncryptedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_key");
      final int _cursorIndexOfClientSalt = CursorUtil.getColumnIndexOrThrow(_cursor, "client_salt");
      final int _cursorIndexOfClientMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "client_metadata");
      final int _cursorIndexOfEncKeyPairPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_keypair_public_key");
      final int _cursorIndexOfEncKeyPairPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_keypair_private_key");
      final int _cursorIndexOfSignKeyPairPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_keypairpublic_key");
      final int _cursorIndexOfSignKeyPairPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_keypairprivate_key");
      final KeyChainEntry _result;
      // Only the first row is mapped; the query has no ORDER BY.
      if (_cursor.moveToFirst()) {
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpKeychainUuid;
        if (_cursor.isNull(_cursorIndexOfKeychainUuid)) {
          _tmpKeychainUuid = null;
        } else {
          _tmpKeychainUuid = _cursor.getString(_cursorIndexOfKeychainUuid);
        }
        final String _tmpKeychainRevisionUuid;
        if (_cursor.isNull(_cursorIndexOfKeychainRevisionUuid)) {
          _tmpKeychainRevisionUuid = null;
        } else {
          _tmpKeychainRevisionUuid = _cursor.getString(_cursorIndexOfKeychainRevisionUuid);
        }
        final String _tmpEncryptedKey;
        if (_cursor.isNull(_cursorIndexOfEncryptedKey)) {
          _tmpEncryptedKey = null;
        } else {
          _tmpEncryptedKey = _cursor.getString(_cursorIndexOfEncryptedKey);
        }
        final String _tmpClientSalt;
        if (_cursor.isNull(_cursorIndexOfClientSalt)) {
          _tmpClientSalt = null;
        } else {
          _tmpClientSalt = _cursor.getString(_cursorIndexOfClientSalt);
        }
        final String _tmpClientMetadata;
        if (_cursor.isNull(_cursorIndexOfClientMetadata)) {
          _tmpClientMetadata = null;
        } else {
          _tmpClientMetadata = _cursor.getString(_cursorIndexOfClientMetadata);
        }
        final KeyPair2 _tmpEncKeyPair;
        // A pair is rebuilt only if at least one of its two columns is non-null. A NULL public key
        // with a stored private key yields KeyPair2(null, privateKey), while two NULLs yield a
        // null pair.
        if (_cursor.isNull(_cursorIndexOfEncKeyPairPublicKey) && _cursor.isNull(_cursorIndexOfEncKeyPairPrivateKey)) {
          _tmpEncKeyPair = null;
        } else {
          final String _tmpPublicKey;
          if (_cursor.isNull(_cursorIndexOfEncKeyPairPublicKey)) {
            _tmpPublicKey = null;
          } else {
            _tmpPublicKey = _cursor.getString(_cursorIndexOfEncKeyPairPublicKey);
          }
          final String _tmpPrivateKey;
          if (_cursor.isNull(_cursorIndexOfEncKeyPairPrivateKey)) {
            _tmpPrivateKey = null;
          } else {
            _tmpPrivateKey = _cursor.getString(_cursorIndexOfEncKeyPairPrivateKey);
          }
          _tmpEncKeyPair = new KeyPair2(_tmpPublicKey,_tmpPrivateKey);
        }
        final KeyPair2 _tmpSignKeyPair;
        if (_cursor.isNull(_cursorIndexOfSignKeyPairPublicKey) && _cursor.isNull(_cursorIndexOfSignKeyPairPrivateKey)) {
          _tmpSignKeyPair = null;
        } else {
          final String _tmpPublicKey_1;
          if (_cursor.isNull(_cursorIndexOfSignKeyPairPublicKey)) {
            _tmpPublicKey_1 = null;
          } else {
            _tmpPublicKey_1 = _cursor.getString(_cursorIndexOfSignKeyPairPublicKey);
          }
          final String _tmpPrivateKey_1;
          if (_cursor.isNull(_cursorIndexOfSignKeyPairPrivateKey)) {
            _tmpPrivateKey_1 = null;
          } else {
            _tmpPrivateKey_1 = _cursor.getString(_cursorIndexOfSignKeyPairPrivateKey);
          }
          _tmpSignKeyPair = new KeyPair2(_tmpPublicKey_1,_tmpPrivateKey_1);
        }
        // The constructor takes the key pairs before salt and metadata, unlike the column order,
        // so the argument order here must follow the KeyChainEntry constructor and not the table.
        _result = new KeyChainEntry(_tmpUuid,_tmpKeychainUuid,_tmpKeychainRevisionUuid,_tmpEncryptedKey,_tmpEncKeyPair,_tmpSignKeyPair,_tmpClientSalt,_tmpClientMetadata);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String[] getAllUuids() {
    final String _sql = "SELECT uuid FROM DBKeyPairPW";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The array is sized from the cursor's row count before iterating, and each row fills the
      // next slot. A NULL uuid leaves null in its slot, and an empty table gives a zero-length
      // array.
      final String[] _result = new String[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the new row id from the insertion adapter; when OR IGNORE skips a conflicting row, the
  // Android SQLite layer reports -1 instead.
  @Override
  public long insert(final KeyChainEntry item) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the write returns normally; otherwise
    // endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfKeyChainEntry.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the update changed. This is 0 when no row has this uuid or when a
  // conflict was ignored, and upsert relies on that count.
  @Override
  public int update(final KeyChainEntry item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfKeyChainEntry.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The shared statement is acquired before the transaction begins and returned for reuse only
  // after the transaction ends.
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteByUuid(String uuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUuid.acquire();
    // The argument is bound before the transaction opens. A null uuid binds NULL, which matches no
    // row, so nothing is deleted.
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUuid.release(_stmt);
    }
  }

  // Runs the interface's update-then-insert inside one outer transaction. The transactions opened
  // by update and insert nest inside it, so both effects commit together or neither does. For
  // example, with a new uuid, update returns 0 and insert adds the row within the same
  // transaction.
  @Override
  public void upsert(final KeyChainEntry item) {
    __db.beginTransaction();
    try {
      KeyPairDao.super.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears the table and upserts each item inside one transaction, so a failure partway through
  // also rolls back the clear and the old rows remain. An empty list leaves the table empty. If
  // two items share a uuid, the second upsert updates the row the first one inserted.
  @Override
  public void replaceAll(final ArrayList<KeyChainEntry> items) {
    __db.beginTransaction();
    try {
      KeyPairDao.super.replaceAll(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the same mapping as getByUuid but matches on keychain_uuid. If several rows share that
  // keychain uuid, only the first one the query returns is mapped.
  @Override
  public KeyChainEntry getByKeychainUuid(final String keychainUUID) {
    final String _sql = "SELECT * FROM DBKeyPairPW WHERE keychain_uuid==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keychainUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keychainUUID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfKeychainUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "keychain_uuid");
      final int _cursorIndexOfKeychainRevisionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "keychain_revision_uuid");
      final int _cursorIndexOfEncryptedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted_key");
      final int _cursorIndexOfClientSalt = CursorUtil.getColumnIndexOrThrow(_cursor, "client_salt");
      final int _cursorIndexOfClientMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "client_metadata");
      final int _cursorIndexOfEncKeyPairPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_keypair_public_key");
      final int _cursorIndexOfEncKeyPairPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "enc_keypair_private_key");
      final int _cursorIndexOfSignKeyPairPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_keypairpublic_key");
      final int _cursorIndexOfSignKeyPairPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sign_keypairprivate_key");
      final KeyChainEntry _result;
      if (_cursor.moveToFirst()) {
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpKeychainUuid;
        if (_cursor.isNull(_cursorIndexOfKeychainUuid)) {
          _tmpKeychainUuid = null;
        } else {
          _tmpKeychainUuid = _cursor.getString(_cursorIndexOfKeychainUuid);
        }
        final String _tmpKeychainRevisionUuid;
        if (_cursor.isNull(_cursorIndexOfKeychainRevisionUuid)) {
          _tmpKeychainRevisionUuid = null;
        } else {
          _tmpKeychainRevisionUuid = _cursor.getString(_cursorIndexOfKeychainRevisionUuid);
        }
        final String _tmpEncryptedKey;
        if (_cursor.isNull(_cursorIndexOfEncryptedKey)) {
          _tmpEncryptedKey = null;
        } else {
          _tmpEncryptedKey = _cursor.getString(_cursorIndexOfEncryptedKey);
        }
        final String _tmpClientSalt;
        if (_cursor.isNull(_cursorIndexOfClientSalt)) {
          _tmpClientSalt = null;
        } else {
          _tmpClientSalt = _cursor.getString(_cursorIndexOfClientSalt);
        }
        final String _tmpClientMetadata;
        if (_cursor.isNull(_cursorIndexOfClientMetadata)) {
          _tmpClientMetadata = null;
        } else {
          _tmpClientMetadata = _cursor.getString(_cursorIndexOfClientMetadata);
        }
        final KeyPair2 _tmpEncKeyPair;
        if (_cursor.isNull(_cursorIndexOfEncKeyPairPublicKey) && _cursor.isNull(_cursorIndexOfEncKeyPairPrivateKey)) {
          _tmpEncKeyPair = null;
        } else {
          final String _tmpPublicKey;
          if (_cursor.isNull(_cursorIndexOfEncKeyPairPublicKey)) {
            _tmpPublicKey = null;
          } else {
            _tmpPublicKey = _cursor.getString(_cursorIndexOfEncKeyPairPublicKey);
          }
          final String _tmpPrivateKey;
          if (_cursor.isNull(_cursorIndexOfEncKeyPairPrivateKey)) {
            _tmpPrivateKey = null;
          } else {
            _tmpPrivateKey = _cursor.getString(_cursorIndexOfEncKeyPairPrivateKey);
          }
          _tmpEncKeyPair = new KeyPair2(_tmpPublicKey,_tmpPrivateKey);
        }
        final KeyPair2 _tmpSignKeyPair;
        if (_cursor.isNull(_cursorIndexOfSignKeyPairPublicKey) && _cursor.isNull(_cursorIndexOfSignKeyPairPrivateKey)) {
          _tmpSignKeyPair = null;
        } else {
          final String _tmpPublicKey_1;
          if (_cursor.isNull(_cursorIndexOfSignKeyPairPublicKey)) {
            _tmpPublicKey_1 = null;
          } else {
            _tmpPublicKey_1 = _cursor.getString(_cursorIndexOfSignKeyPairPublicKey);
          }
          final String _tmpPrivateKey_1;
          if (_cursor.isNull(_cursorIndexOfSignKeyPairPrivateKey)) {
            _tmpPrivateKey_1 = null;
          } else {
            _tmpPrivateKey_1 = _cursor.getString(_cursorIndexOfSignKeyPairPrivateKey);
          }
          _tmpSignKeyPair = new KeyPair2(_tmpPublicKey_1,_tmpPrivateKey_1);
        }
        _result = new KeyChainEntry(_tmpUuid,_tmpKeychainUuid,_tmpKeychainRevisionUuid,_tmpEncryptedKey,_tmpEncKeyPair,_tmpSignKeyPair,_tmpClientSalt,_tmpClientMetadata);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
