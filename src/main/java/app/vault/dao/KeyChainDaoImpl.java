/*
 * Implements KeyChainDao on a RoomDatabase. Writes go through an insertion adapter, an update
 * adapter and a shared DELETE statement, and each write runs in its own transaction. Reads run raw
 * queries and map cursor columns by name into KeyChain2, KeyChainRevision and KeyPair2 objects.
 * getAll first collects the DBKeyChain uuids as keys of a map. fillEntities then appends the
 * matching DBKeyChainEntity rows to that map, at most 999 keys per query, and each key chain is
 * paired with its list. upsert and replaceAll open an outer transaction around the interface
 * defaults, so the nested calls commit or roll back together.
 */
package app.vault.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.db.KeyChain2;
import app.vault.db.KeyChainRevision;
import app.vault.db.KeyChainWithRevisions;
import app.vault.db.KeyPair2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KeyChainDaoImpl implements KeyChainDao {

  // Every query, statement and transaction in this class goes through this database.
  public final RoomDatabase database;

  // Binds uuid to parameter 1 and metadata to parameter 2, matching the column list in the INSERT.
  // A null field is bound as SQL NULL.
  public final EntityInsertionAdapter<KeyChain2> insertionAdapter;

  // Parameters 1 and 2 are the new values and parameter 3 is the uuid in the WHERE clause. The
  // uuid is bound as both the new value and the key, so an update changes only the metadata of the
  // row with that uuid.
  public final EntityDeletionOrUpdateAdapter<KeyChain2> updateAdapter;

  // A single reusable DELETE statement, acquired and released around each call to clear.
  public final SharedSQLiteStatement deleteAllStatement;

  public KeyChainDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<KeyChain2>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, KeyChain2 value) {
        if (value.getKeyChainUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getKeyChainUuid());
        }
        if (value.getMetadata() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMetadata());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DBKeyChain` (`uuid`,`metadata`) VALUES (?,?)";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<KeyChain2>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, KeyChain2 value) {
        if (value.getKeyChainUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getKeyChainUuid());
        }
        if (value.getMetadata() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMetadata());
        }
        // A null uuid binds NULL here. `uuid = NULL` is never true in SQL, so such an update
        // changes 0 rows, and upsert falls through to insert.
        if (value.getKeyChainUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getKeyChainUuid());
        }
      }

      @Override
      public String createQuery() {
        // OR IGNORE makes a constraint conflict skip the row, which then does not count toward the
        // total that update returns.
        return "UPDATE OR IGNORE `DBKeyChain` SET `uuid` = ?,`metadata` = ? WHERE `uuid` = ?";
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM DBKeyChain";
      }
    };
  }

  // Every column is bound and read as a plain string, so no type converter is listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public String[] getAllUuids() {
    final String _sql = "SELECT uuid FROM DBKeyChain";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A Room check that this blocking call is not made while a suspending transaction is in
    // progress.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final String[] _result = new String[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.isNull(0) ? null : _cursor.getString(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceAll(ArrayList<KeyChain2> items) {
    database.beginTransaction();
    try {
      // The default method calls clear and upsert through this object, so those calls reach this
      // class's overrides and open nested transactions inside this one.
      KeyChainDao.super.replaceAll(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsert(KeyChain2 item) {
    database.beginTransaction();
    try {
      KeyChainDao.super.upsert(item);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clear() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM DBKeyChain";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        final int _result;
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        // Marking success before returning lets endTransaction in the finally block commit rather
        // than roll back.
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int update(KeyChain2 item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      _total +=updateAdapter.handle(item);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insert(KeyChain2 item) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final long _result = insertionAdapter.insertAndReturnId(item);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  // Takes a map from keychain uuid to a revision list and appends each DBKeyChainEntity row whose
  // keychain_uuid equals a key to that key's list. The caller owns the list objects and sees the
  // added rows, and keys with no matching rows keep their lists unchanged.
  public final void fillEntities(
      final ArrayMap<String, ArrayList<KeyChainRevision>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map returns without querying, which avoids building an empty IN () list.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Limiting each IN list to 999 keys keeps the bound parameters within SQLite's common default
    // limit of 999 host parameters.
    if (_map.size() > 999) {
      // Query the keys in batches of 999
      ArrayMap<String, ArrayList<KeyChainRevision>> _tmpInnerMap =
          new ArrayMap<String, ArrayList<KeyChainRevision>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // For 2,500 keys, this loop makes recursive calls with 999, 999 and then 502 keys. Each call
      // gets at most 999 keys and takes the single-query path. The batches hold the same list
      // objects as _map, so rows land in the caller's lists.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          fillEntities(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<KeyChainRevision>>(999);
          _tmpIndex = 0;
        }
      }
      // Fill remaining keys if not zero
      if (_tmpIndex > 0) {
        fillEntities(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Values are later looked up by column name, so a column renamed here must also be renamed in
    // the getColumnIndexOrThrow calls below.
    _stringBuilder.append("SELECT `keychain_uuid`,`revision_uuid`,`replaced_by_uuid`,`encrypted_key`,`client_salt`,`metadata`,`enc_keypair_public_key`,`enc_keypair_private_key`,`sign_keypairpublic_key`,`sign_keypairprivate_key` FROM `DBKeyChainEntity` WHERE `keychain_uuid` IN (");
    final int _inputSize = __mapKeySet.size();
    // Writes one comma-separated placeholder per key, so 3 keys give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameters start at 1. Keys are bound in key-set order, one per placeholder.
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursorIndexDetection = DBUtil.query(database, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursorIndexDetection, "keychain_uuid");
      // If the result has no keychain_uuid column, no row can be matched to a key, so the lists
      // are left unchanged.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfKeychainUuid = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "keychain_uuid");
      final int _cursorIndexOfRevisionUuid = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "revision_uuid");
      final int _cursorIndexOfReplacedByUuid = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "replaced_by_uuid");
      final int _cursorIndexOfEncryptedKey = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "encrypted_key");
      final int _cursorIndexOfClientSalt = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "client_salt");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "metadata");
      final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "enc_keypair_public_key");
      final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "enc_keypair_private_key");
      final int _cursorIndexOfPublicKey_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "sign_keypairpublic_key");
      final int _cursorIndexOfPrivateKey_1 = CursorUtil.getColumnIndexOrThrow(_cursorIndexDetection, "sign_keypairprivate_key");
      while(_cursorIndexDetection.moveToNext()) {
        // The row's keychain_uuid picks the target list. A key that is not in this map gives null,
        // and the row is skipped.
        final ArrayList<KeyChainRevision> _tmpRelation = _map.get(_cursorIndexDetection.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final String _tmpKeychainUuid;
          if (_cursorIndexDetection.isNull(_cursorIndexOfKeychainUuid)) {
            _tmpKeychainUuid = null;
          } else {
            _tmpKeychainUuid = _cursorIndexDetection.getString(_cursorIndexOfKeychainUuid);
          }
          final String _tmpRevisionUuid;
          if (_cursorIndexDetection.isNull(_cursorIndexOfRevisionUuid)) {
            _tmpRevisionUuid = null;
          } else {
            _tmpRevisionUuid = _cursorIndexDetection.getString(_cursorIndexOfRevisionUuid);
          }
          final String _tmpReplacedByUuid;
          if (_cursorIndexDetection.isNull(_cursorIndexOfReplacedByUuid)) {
            _tmpReplacedByUuid = null;
          } else {
            _tmpReplacedByUuid = _cursorIndexDetection.getString(_cursorIndexOfReplacedByUuid);
          }
          final String _tmpEncryptedKey;
          if (_cursorIndexDetection.isNull(_cursorIndexOfEncryptedKey)) {
            _tmpEncryptedKey = null;
          } else {
            _tmpEncryptedKey = _cursorIndexDetection.getString(_cursorIndexOfEncryptedKey);
          }
          final String _tmpClientSalt;
          if (_cursorIndexDetection.isNull(_cursorIndexOfClientSalt)) {
            _tmpClientSalt = null;
          } else {
            _tmpClientSalt = _cursorIndexDetection.getString(_cursorIndexOfClientSalt);
          }
          final String _tmpMetadata;
          if (_cursorIndexDetection.isNull(_cursorIndexOfMetadata)) {
            _tmpMetadata = null;
          } else {
            _tmpMetadata = _cursorIndexDetection.getString(_cursorIndexOfMetadata);
          }
          final KeyPair2 _tmpEncKeyPair;
          // A KeyPair2 is built when at least one of its two columns is non-NULL. Public "A" with
          // a NULL private key gives KeyPair2("A", null), while two NULLs give a null pair.
          if (!_cursorIndexDetection.isNull(_cursorIndexOfPublicKey) || !_cursorIndexDetection.isNull(_cursorIndexOfPrivateKey)) {
            final String _tmpPublicKey;
            if (_cursorIndexDetection.isNull(_cursorIndexOfPublicKey)) {
              _tmpPublicKey = null;
            } else {
              _tmpPublicKey = _cursorIndexDetection.getString(_cursorIndexOfPublicKey);
            }
            final String _tmpPrivateKey;
            if (_cursorIndexDetection.isNull(_cursorIndexOfPrivateKey)) {
              _tmpPrivateKey = null;
            } else {
              _tmpPrivateKey = _cursorIndexDetection.getString(_cursorIndexOfPrivateKey);
            }
            _tmpEncKeyPair = new KeyPair2(_tmpPublicKey,_tmpPrivateKey);
          } else {
            _tmpEncKeyPair = null;
          }
          final KeyPair2 _tmpSignKeyPair;
          if (!_cursorIndexDetection.isNull(_cursorIndexOfPublicKey_1) || !_cursorIndexDetection.isNull(_cursorIndexOfPrivateKey_1)) {
            final String _tmpPublicKey_1;
            if (_cursorIndexDetection.isNull(_cursorIndexOfPublicKey_1)) {
              _tmpPublicKey_1 = null;
            } else {
              _tmpPublicKey_1 = _cursorIndexDetection.getString(_cursorIndexOfPublicKey_1);
            }
            final String _tmpPrivateKey_1;
            if (_cursorIndexDetection.isNull(_cursorIndexOfPrivateKey_1)) {
              _tmpPrivateKey_1 = null;
            } else {
              _tmpPrivateKey_1 = _cursorIndexDetection.getString(_cursorIndexOfPrivateKey_1);
            }
            _tmpSignKeyPair = new KeyPair2(_tmpPublicKey_1,_tmpPrivateKey_1);
          } else {
            _tmpSignKeyPair = null;
          }
          // The constructor takes both key pairs before client salt and metadata, which differs
          // from the SELECT column order.
          _tmpRelation.add(new KeyChainRevision(_tmpKeychainUuid,_tmpRevisionUuid,_tmpReplacedByUuid,_tmpEncryptedKey,_tmpEncKeyPair,_tmpSignKeyPair,_tmpClientSalt,_tmpMetadata));
        }
      }
    } finally {
      _cursorIndexDetection.close();
    }
  }

  @Override
  public KeyChainWithRevisions[] getAll() {
    final String _sql = "SELECT * FROM DBKeyChain";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, true, null);
      try {
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
        final ArrayMap<String, ArrayList<KeyChainRevision>> _collectionDBKeyChainEntity = new ArrayMap<String, ArrayList<KeyChainRevision>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfUuid);
          // ArrayMap.get returns null for an absent key, so a repeated uuid reuses one list and
          // does not replace it.
          if (_collectionDBKeyChainEntity.get(_tmpKey) == null) {
            _collectionDBKeyChainEntity.put(_tmpKey, new ArrayList<KeyChainRevision>());
          }
        }
        // Rewinds to before the first row so the second moveToNext loop starts again at row 0.
        _cursor.moveToPosition(-1);
        fillEntities(_collectionDBKeyChainEntity);
        // There is one result per DBKeyChain row, in cursor order.
        final KeyChainWithRevisions[] _result = new KeyChainWithRevisions[_cursor.getCount()];
        int _index = 0;
        while(_cursor.moveToNext()) {
          final KeyChainWithRevisions _item_1;
          final KeyChain2 _tmpKeyChain;
          // A KeyChain2 is built unless both columns are NULL. Only then is the entry's keychain
          // null.
          if (! (_cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfMetadata))) {
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpMetadata;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmpMetadata = null;
            } else {
              _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
            }
            _tmpKeyChain = new KeyChain2(_tmpUuid,_tmpMetadata);
          }  else  {
            _tmpKeyChain = null;
          }
          // A key chain with no revision rows gets the empty list the map already holds. A NULL
          // uuid becomes a null map key, and binding NULL in IN (...) matches nothing, so that key
          // chain also gets an empty list. The new-list fallback covers a key that is missing from
          // the map.
          final ArrayList<KeyChainRevision> _tmpRevisionsList = _collectionDBKeyChainEntity.get(_cursor.getString(_cursorIndexOfUuid));
          final ArrayList<KeyChainRevision> _tmpRevisionsList_1;
          if (_tmpRevisionsList != null) {
            _tmpRevisionsList_1 = _tmpRevisionsList;
          }  else  {
            _tmpRevisionsList_1 = new ArrayList<KeyChainRevision>();
          }
          _item_1 = new KeyChainWithRevisions(_tmpKeyChain,_tmpRevisionsList_1);
          _result[_index] = _item_1;
          _index ++;
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }
}
