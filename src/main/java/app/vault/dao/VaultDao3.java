/*
 * Stores, reads and watches VaultEntity rows in the DBVault table for the VaultDao2 contract. The
 * constructor builds three entity adapters and three shared statements once, and each write
 * borrows one of them and runs it between beginTransaction and endTransaction. One-off reads
 * borrow a pooled RoomSQLiteQuery, turn the cursor into an entity, an array or a count, and
 * release both in finally. The observe methods instead hand a bound query to the invalidation
 * tracker, which reruns it whenever DBVault changes. upsert and upsertAll wrap
 * VaultDao2.VaultUpserter in a transaction.
 */
package app.vault.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.db.VaultEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for DBVault rows, keyed on uuid. Every write runs in its own transaction, which joins a
 * caller's transaction when one is already open. Reads map columns by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VaultDao3 implements VaultDao2 {
  // Every adapter, shared statement and query below runs against this database. Each blocking call
  // except upsert and upsertAll first checks it with assertNotSuspendingTransaction.
  public final RoomDatabase __db;

  // Used only by insert, through insertAndReturnId.
  public final EntityInsertionAdapter<VaultEntity> __insertionAdapterOfVaultEntity;

  // Used only by removeVault.
  public final EntityDeletionOrUpdateAdapter<VaultEntity> __deletionAdapterOfVaultEntity;

  // Full-row update matched on uuid; update returns the row count that its handle call reports.
  public final EntityDeletionOrUpdateAdapter<VaultEntity> __updateAdapterOfVaultEntity;

  // Each shared statement is acquired and released around one call, so a single prepared statement
  // serves repeated calls.
  public final SharedSQLiteStatement __preparedStmtOfClear;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfDeleteDeleted;

  // Only stores the database and builds the adapters and statement holders; no query runs here.
  public VaultDao3(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVaultEntity = new EntityInsertionAdapter<VaultEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves a row with the same uuid untouched, and insertAndReturnId then gives
        // -1. The column order fixes bind indexes 1 to 9 below.
        return "INSERT OR IGNORE INTO `DBVault` (`uuid`,`name`,`personal`,`client_metadata`,`status`,`creator_id`,`revision_id`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Fills the nine placeholders of the query above in the same column order.
      @Override
      public void bind(SupportSQLiteStatement statement, VaultEntity value) {
        // Nullable text fields bind NULL when their getter returns null, because bindString does
        // not take null.
        if (value.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUuid());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        // A boolean is stored as INTEGER 1 or 0.
        final int _tmp = value.getPersonal() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (value.getClientMetadata() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getClientMetadata());
        }
        // status, creator_id and revision_id come from primitive getters, so they never bind NULL;
        // status widens from int to long.
        statement.bindLong(5, value.getStatus());
        statement.bindLong(6, value.getCreatorId());
        statement.bindLong(7, value.getRevisionId());
        // created_at and updated_at are Long objects, so a missing timestamp is stored as NULL
        // rather than 0.
        if (value.getCreatedAt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getUpdatedAt());
        }
      }
    };
    this.__deletionAdapterOfVaultEntity = new EntityDeletionOrUpdateAdapter<VaultEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the uuid key is matched; the other fields of the passed entity play no part.
        return "DELETE FROM `DBVault` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VaultEntity value) {
        // A null uuid binds NULL, and uuid = NULL matches no row, so nothing is deleted.
        if (value.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUuid());
        }
      }
    };
    this.__updateAdapterOfVaultEntity = new EntityDeletionOrUpdateAdapter<VaultEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a constraint clash into zero changed rows instead of an error; upsert
        // then falls back to insert.
        return "UPDATE OR IGNORE `DBVault` SET `uuid` = ?,`name` = ?,`personal` = ?,`client_metadata` = ?,`status` = ?,`creator_id` = ?,`revision_id` = ?,`created_at` = ?,`updated_at` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VaultEntity value) {
        // Indexes 1 to 9 repeat the insert adapter's mapping, so insert and update write the same
        // layout; when a column changes, both binders and both queries must change together.
        if (value.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUuid());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        final int _tmp = value.getPersonal() ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (value.getClientMetadata() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getClientMetadata());
        }
        statement.bindLong(5, value.getStatus());
        statement.bindLong(6, value.getCreatorId());
        statement.bindLong(7, value.getRevisionId());
        if (value.getCreatedAt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getUpdatedAt());
        }
        // Index 10 feeds the WHERE clause with the same uuid as index 1, so an update never
        // moves a row to a different key.
        if (value.getUuid() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBVault";
        return _query;
      }
    };
    // Holds one uuid placeholder, which delete binds again on each call.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBVault WHERE uuid==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Status 2 is fixed in the SQL, so this statement binds no arguments.
        final String _query = "DELETE FROM DBVault WHERE status==2";
        return _query;
      }
    };
  }

  @Override
  public long insert(VaultEntity vaultEntity) {
    // Rejects a blocking write made while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfVaultEntity.insertAndReturnId(vaultEntity);
      // Success is marked only after the insert returns, so an exception skips this line and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Inside a caller's transaction, a missing success mark here causes the whole outer
      // transaction to roll back.
      __db.endTransaction();
    }
  }

  @Override
  public int update(VaultEntity vaultEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Rows changed, 0 or 1; 0 makes upsert insert instead.
      _total +=__updateAdapterOfVaultEntity.handle(vaultEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeVault(VaultEntity vaultEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a vault that does not exist is not an error; nothing changes.
      __deletionAdapterOfVaultEntity.handle(vaultEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(VaultEntity item) {
    // The steps of VaultUpserter.upsert commit or roll back together.
    __db.beginTransaction();
    try {
      VaultDao2.VaultUpserter.upsert(this, item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertAll(ArrayList<VaultEntity> items) {
    // One transaction around the whole batch makes it all-or-nothing.
    __db.beginTransaction();
    try {
      // If the third of five items throws, the first two are rolled back with it.
      VaultDao2.VaultUpserter.upsertAll(this, items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public VaultEntity getVaultByUuid(String uuid) {
    final String _sql = "SELECT * FROM DBVault WHERE uuid==?";
    // Borrowed from a shared pool with one argument slot and returned to it in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, and uuid==NULL matches no row, so null finds nothing.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, before any row is read; a column
      // missing from the result throws here.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "personal");
      final int _cursorIndexOfClientMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "client_metadata");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfRevisionId = CursorUtil.getColumnIndexOrThrow(_cursor, "revision_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final VaultEntity _result;
      // Only the first row is read; no row gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpPersonal;
        final int _tmp;
        // Any nonzero value becomes true, which matches the 1 or 0 that both binders store.
        _tmp = _cursor.getInt(_cursorIndexOfPersonal);
        _tmpPersonal = _tmp != 0;
        final String _tmpClientMetadata;
        if (_cursor.isNull(_cursorIndexOfClientMetadata)) {
          _tmpClientMetadata = null;
        } else {
          _tmpClientMetadata = _cursor.getString(_cursorIndexOfClientMetadata);
        }
        final int _tmpStatus;
        // status, creator_id and revision_id are read as primitives, without the NULL check that
        // the other columns get.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatorId;
        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
        final long _tmpRevisionId;
        _tmpRevisionId = _cursor.getLong(_cursorIndexOfRevisionId);
        // Timestamps are boxed Longs, so a NULL column stays null instead of becoming 0.
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Long _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        // The arguments follow the table's column order, the same order that the binders use.
        _result = new VaultEntity(_tmpUuid,_tmpName,_tmpPersonal,_tmpClientMetadata,_tmpStatus,_tmpCreatorId,_tmpRevisionId,_tmpCreatedAt,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including a failed column
      // lookup.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VaultEntity[] getAll() {
    final String _sql = "SELECT * FROM DBVault";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "personal");
      final int _cursorIndexOfClientMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "client_metadata");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfRevisionId = CursorUtil.getColumnIndexOrThrow(_cursor, "revision_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Sized from the row count, so an empty table gives a zero-length array, never null.
      final VaultEntity[] _result = new VaultEntity[_cursor.getCount()];
      int _index = 0;
      // The cursor starts before the first row, so moveToNext visits each row once, and _index
      // stays within the array sized from the same cursor.
      while(_cursor.moveToNext()) {
        final VaultEntity _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpPersonal;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPersonal);
        _tmpPersonal = _tmp != 0;
        final String _tmpClientMetadata;
        if (_cursor.isNull(_cursorIndexOfClientMetadata)) {
          _tmpClientMetadata = null;
        } else {
          _tmpClientMetadata = _cursor.getString(_cursorIndexOfClientMetadata);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatorId;
        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
        final long _tmpRevisionId;
        _tmpRevisionId = _cursor.getLong(_cursorIndexOfRevisionId);
        final Long _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Long _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item = new VaultEntity(_tmpUuid,_tmpName,_tmpPersonal,_tmpClientMetadata,_tmpStatus,_tmpCreatorId,_tmpRevisionId,_tmpCreatedAt,_tmpUpdatedAt);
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
  public LiveData<String> observeUuid(String uuid) {
    final String _sql = "SELECT uuid FROM DBVault WHERE uuid==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // Reruns whenever DBVault changes. The value is the uuid while that row exists and null
    // otherwise.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBVault"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            // uuid is the only selected column, so it sits at index 0.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun reuses the bound query, so it is released only when the Callable is
      // finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String[] getVaultUuids() {
    final String _sql = "SELECT uuid FROM DBVault";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count, so no match gives a zero-length array, never null. A NULL
      // value gives a null element.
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

  @Override
  public LiveData<String[]> observeUuids() {
    final String _sql = "SELECT uuid FROM DBVault";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same query as getVaultUuids, but rerun on each DBVault change, producing a new array each
    // time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBVault"}, false, new Callable<String[]>() {
      @Override
      public String[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String[] getUuidsByStatus(int status) {
    // status is bound as a long, so for example getUuidsByStatus(0) returns the same rows as
    // getNewUuids.
    final String _sql = "SELECT uuid FROM DBVault WHERE status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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

  @Override
  public int countByUuid(String uuid) {
    // A uuid with no row gives 0; a null uuid binds NULL and also gives 0.
    final String _sql = "SELECT COUNT(*) FROM DBVault WHERE uuid==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String[] getNewUuids() {
    // Status 0 is written into the SQL, so the query is acquired with zero argument slots and
    // binds nothing.
    final String _sql = "SELECT uuid FROM DBVault WHERE status=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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

  @Override
  public String[] getStatusOneUuids() {
    // Like getNewUuids but for status 1; getUuidsByStatus(1) returns the same rows.
    final String _sql = "SELECT uuid FROM DBVault WHERE status=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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

  @Override
  public LiveData<String[]> observeNewUuids() {
    final String _sql = "SELECT uuid FROM DBVault WHERE status=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns the query whenever DBVault changes, not only when a matching row does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBVault"}, false, new Callable<String[]>() {
      @Override
      public String[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<String[]> observeStatusOneUuids() {
    // The status 1 counterpart of observeNewUuids, with the same rerun on any DBVault change.
    final String _sql = "SELECT uuid FROM DBVault WHERE status=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBVault"}, false, new Callable<String[]>() {
      @Override
      public String[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCount() {
    // Counts every row, including those with status 2 that deleteDeleted would remove.
    final String _sql = "SELECT COUNT(*) FROM DBVault";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row. The 0 fallback only covers an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction, so the statement is held
    // for the whole write and returned even if it throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Removes every DBVault row in one statement; the changed-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void delete(String uuid) {
    __db.assertNotSuspendingTransaction();
    // Released in finally so the shared statement can be reused even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null uuid binds NULL and deletes nothing, since uuid==NULL is never true.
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteDeleted() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeleted.acquire();
    __db.beginTransaction();
    try {
      // Removes every row whose status is 2, whatever its uuid.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDeleted.release(_stmt);
    }
  }

  // Every column is a String, a number or a boolean, so no type converters are needed.
  public static List<Class<?>> emptyClasses() {
    // The returned list is immutable, so callers cannot add to it.
    return Collections.emptyList();
  }
}
