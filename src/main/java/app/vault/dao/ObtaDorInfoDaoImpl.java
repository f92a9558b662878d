/*
 * Maps GaldeNorInfo entities to and from the DBObtaDorInfo table, keyed by vault_uuid,
 * vault_record_uuid and category_id. Writes go through insertion and update adapters or shared
 * DELETE statements, each wrapped in its own transaction. Blocking reads bind a pooled
 * RoomSQLiteQuery, copy every cursor row into an array or single object, then release the query.
 * LiveData reads keep their bound query for the LiveData's lifetime and rerun it each time the
 * invalidation tracker reports a change in a watched table. Queries that join DBVaultRecord only
 * count or return records whose status is 0.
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

import app.vault.db.CategoryCount;
import app.vault.db.GaldeNorInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over DBObtaDorInfo. The blocking methods check that no suspending transaction is
 * active, and they close every cursor and release every statement in finally blocks. The LiveData
 * methods rerun their bound query whenever a watched table changes.
 */
public final class ObtaDorInfoDaoImpl implements ObtaDorDao {
  /**
   * Every query, statement and transaction in this class runs on this database, and the LiveData
   * methods take their invalidation tracker from it.
   */
  public final RoomDatabase __db;

  /**
   * Used only by insert(), which wraps it in a transaction and returns the row id it reports.
   */
  public final EntityInsertionAdapter<GaldeNorInfo> __insertionAdapterOfGaldeNorInfo;

  /**
   * Used only by update(), which returns the count of rows this adapter changed.
   */
  public final EntityDeletionOrUpdateAdapter<GaldeNorInfo> __updateAdapterOfGaldeNorInfo;

  /**
   * Shared DELETE keyed on vault_record_uuid alone; deleteByRecordUuid acquires it for each call
   * and releases it in a finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteRecordStatement;

  /**
   * Shared DELETE keyed on both vault_record_uuid and category_id, acquired and released in the
   * same way by deleteByRecordUuidAndCategory.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteRecordAndCategoryStatement;

  public ObtaDorInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGaldeNorInfo = new EntityInsertionAdapter<GaldeNorInfo>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing row on a unique or primary key
        // makes SQLite delete the old row first. Inserting the same key twice therefore leaves one
        // row that holds the newer values.
        return "INSERT OR REPLACE INTO `DBObtaDorInfo` (`vault_uuid`,`vault_record_uuid`,`category_id`,`group_uuid`,`date`,`metadata`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GaldeNorInfo value) {
        // Placeholders 1 to 6 must follow the column order in createQuery. Nullable strings bind
        // SQL NULL explicitly, while category_id and date are primitives and are always bound as
        // longs.
        if (value.getVaultUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVaultUuid());
        }
        if (value.getVaultRecordUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVaultRecordUuid());
        }
        stmt.bindLong(3, value.getCategoryId());
        if (value.getGroupUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupUuid());
        }
        stmt.bindLong(5, value.getDate());
        if (value.getMetadata() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMetadata());
        }
      }
    };
    this.__updateAdapterOfGaldeNorInfo = new EntityDeletionOrUpdateAdapter<GaldeNorInfo>(__db) {
      @Override
      public String createQuery() {
        // The first six placeholders carry the new values and the last three pick the row. The key
        // columns are matched and then rewritten with the same values, so only group_uuid, date
        // and metadata can actually change.
        return "UPDATE OR REPLACE `DBObtaDorInfo` SET `vault_uuid` = ?,`vault_record_uuid` = ?,`category_id` = ?,`group_uuid` = ?,`date` = ?,`metadata` = ? WHERE `vault_uuid` = ? AND `vault_record_uuid` = ? AND `category_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GaldeNorInfo value) {
        if (value.getVaultUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVaultUuid());
        }
        if (value.getVaultRecordUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVaultRecordUuid());
        }
        stmt.bindLong(3, value.getCategoryId());
        if (value.getGroupUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupUuid());
        }
        stmt.bindLong(5, value.getDate());
        if (value.getMetadata() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMetadata());
        }
        // Placeholders 7 to 9 repeat the key fields for the WHERE clause. A null key binds NULL,
        // and NULL = NULL is never true in SQL, so an entity with a null vault_uuid or record UUID
        // matches no row and handle returns 0.
        if (value.getVaultUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVaultUuid());
        }
        if (value.getVaultRecordUuid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVaultRecordUuid());
        }
        stmt.bindLong(9, value.getCategoryId());
      }
    };
    // Statement is built but never kept or used.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM DBObtaDorInfo  WHERE vault_uuid==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM DBObtaDorInfo  WHERE vault_record_uuid==?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordAndCategoryStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM DBObtaDorInfo  WHERE vault_record_uuid==? AND category_id==?";
        return _query;
      }
    };
  }

  @Override
  public String[] getVaultRecordUuids() {
    final String _sql = "SELECT vault_record_uuid FROM DBObtaDorInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This blocking read must not run while a suspending transaction is open on the database, and
    // the assertion fails if one is.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The array is sized from getCount before the loop, and each moveToNext fills the next slot.
      // A NULL column value becomes a null element.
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
      // The cursor and the pooled query are released even when reading throws, so the query object
      // goes back to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByRecordUuid(String recordUUID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordStatement.acquire();
    int _argIndex = 1;
    if (recordUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordUUID);
    }
    // The delete commits only when executeUpdateDelete returns normally. Releasing the shared
    // statement in the finally block lets the next caller acquire it even after an exception.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecordStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByRecordUuidAndCategory(String recordUUID, int categoryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordAndCategoryStatement.acquire();
    int _argIndex = 1;
    if (recordUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordUUID);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, categoryId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecordAndCategoryStatement.release(_stmt);
    }
  }

  @Override
  public long insert(GaldeNorInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfGaldeNorInfo.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<CategoryCount[]> getCategoryCounts() {
    final String _sql = "SELECT DBObtaDorInfo.category_id, COUNT(*) as count FROM DBObtaDorInfo INNER JOIN DBVaultRecord ON DBObtaDorInfo.vault_record_uuid = DBVaultRecord.uuid  WHERE DBVaultRecord.status == 0 GROUP BY DBObtaDorInfo.category_id";
    // The query is acquired and bound once, and every call() below reuses it. It goes back to the
    // pool only in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both joined tables are watched, so a change to either one, such as a status change in
    // DBVaultRecord, reruns the count. Passing false runs each query without an enclosing
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBObtaDorInfo","DBVaultRecord"}, false, new Callable<CategoryCount[]>() {
      @Override
      public CategoryCount[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          // The lookup uses the alias "count" from the SQL, so renaming that alias makes this
          // throw.
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final CategoryCount[] _result = new CategoryCount[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final CategoryCount _item;
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new CategoryCount(_tmpCategoryId,_tmpCount);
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
  public GaldeNorInfo[] getByRecordUuid(String recordUUID) {
    final String _sql = "SELECT * FROM DBObtaDorInfo  WHERE vault_record_uuid==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recordUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordUUID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. Because the query is SELECT
      // *, a column that the table lacks makes these lookups throw before any row is read.
      final int _cursorIndexOfVaultUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_uuid");
      final int _cursorIndexOfVaultRecordUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_record_uuid");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfGroupUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "group_uuid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final GaldeNorInfo[] _result = new GaldeNorInfo[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final GaldeNorInfo _item;
        final String _tmpVaultUUID;
        if (_cursor.isNull(_cursorIndexOfVaultUUID)) {
          _tmpVaultUUID = null;
        } else {
          _tmpVaultUUID = _cursor.getString(_cursorIndexOfVaultUUID);
        }
        final String _tmpVaultRecordUUID;
        if (_cursor.isNull(_cursorIndexOfVaultRecordUUID)) {
          _tmpVaultRecordUUID = null;
        } else {
          _tmpVaultRecordUUID = _cursor.getString(_cursorIndexOfVaultRecordUUID);
        }
        final int _tmpCategoryId;
        // category_id and date are read with getInt and getLong without a null check, so a NULL
        // stored there comes back as 0.
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpGroupUUID;
        if (_cursor.isNull(_cursorIndexOfGroupUUID)) {
          _tmpGroupUUID = null;
        } else {
          _tmpGroupUUID = _cursor.getString(_cursorIndexOfGroupUUID);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpMetadata;
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _tmpMetadata = null;
        } else {
          _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
        }
        _item = new GaldeNorInfo(_tmpVaultUUID,_tmpVaultRecordUUID,_tmpCategoryId,_tmpGroupUUID,_tmpDate,_tmpMetadata);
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
  public String[] getRecordUuidsByCategory(int categoryId) {
    final String _sql = "SELECT DBVaultRecord.uuid FROM DBObtaDorInfo INNER JOIN DBVaultRecord ON DBObtaDorInfo.vault_record_uuid = DBVaultRecord.uuid  WHERE DBObtaDorInfo.category_id==? AND DBVaultRecord.status == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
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
  public GaldeNorInfo getByRecordUuidAndCategory(String recordUUID, int categoryId) {
    final String _sql = "SELECT * FROM DBObtaDorInfo  WHERE vault_record_uuid==? AND category_id==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (recordUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordUUID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVaultUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_uuid");
      final int _cursorIndexOfVaultRecordUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_record_uuid");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfGroupUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "group_uuid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
      final GaldeNorInfo _result;
      if(_cursor.moveToFirst()) {
        final String _tmpVaultUUID;
        if (_cursor.isNull(_cursorIndexOfVaultUUID)) {
          _tmpVaultUUID = null;
        } else {
          _tmpVaultUUID = _cursor.getString(_cursorIndexOfVaultUUID);
        }
        final String _tmpVaultRecordUUID;
        if (_cursor.isNull(_cursorIndexOfVaultRecordUUID)) {
          _tmpVaultRecordUUID = null;
        } else {
          _tmpVaultRecordUUID = _cursor.getString(_cursorIndexOfVaultRecordUUID);
        }
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpGroupUUID;
        if (_cursor.isNull(_cursorIndexOfGroupUUID)) {
          _tmpGroupUUID = null;
        } else {
          _tmpGroupUUID = _cursor.getString(_cursorIndexOfGroupUUID);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final String _tmpMetadata;
        if (_cursor.isNull(_cursorIndexOfMetadata)) {
          _tmpMetadata = null;
        } else {
          _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
        }
        _result = new GaldeNorInfo(_tmpVaultUUID,_tmpVaultRecordUUID,_tmpCategoryId,_tmpGroupUUID,_tmpDate,_tmpMetadata);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Whatever ObtaDorTransactions.upsert performs runs inside one transaction here. Its writes either
   * commit together or roll back together if it throws.
   */
  @Override
  public void upsert(GaldeNorInfo info) {
    __db.beginTransaction();
    try {
      ObtaDorDao.ObtaDorTransactions.upsert(ObtaDorInfoDaoImpl.this, info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean existsByRecordUuid(String recordUUID) {
    final String _sql = "SELECT COUNT(*) FROM DBObtaDorInfo WHERE vault_record_uuid==? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recordUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordUUID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String[] getRecordUuidsByGroup(String groupUUID) {
    final String _sql = "SELECT vault_record_uuid FROM DBObtaDorInfo WHERE group_uuid==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupUUID);
    }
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
  public LiveData<String[]> observeRecordUuidsByCategory(int categoryId) {
    final String _sql = "SELECT DBVaultRecord.uuid FROM DBObtaDorInfo INNER JOIN DBVaultRecord ON DBObtaDorInfo.vault_record_uuid = DBVaultRecord.uuid  WHERE DBObtaDorInfo.category_id==? AND DBVaultRecord.status == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    // Both tables are watched, so a record moving into or out of status 0 reruns the query even
    // when no info row changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBObtaDorInfo","DBVaultRecord"}, false, new Callable<String[]>() {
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
  public int update(GaldeNorInfo info) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfGaldeNorInfo.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<GaldeNorInfo[]> observeByRecordUuid(String recordUUID) {
    final String _sql = "SELECT * FROM DBObtaDorInfo  WHERE vault_record_uuid==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (recordUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordUUID);
    }
    // Only DBObtaDorInfo is watched, so changes in DBVaultRecord do not refresh this result.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBObtaDorInfo"}, false, new Callable<GaldeNorInfo[]>() {
      @Override
      public GaldeNorInfo[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVaultUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_uuid");
          final int _cursorIndexOfVaultRecordUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_record_uuid");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfGroupUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "group_uuid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final GaldeNorInfo[] _result = new GaldeNorInfo[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final GaldeNorInfo _item;
            final String _tmpVaultUUID;
            if (_cursor.isNull(_cursorIndexOfVaultUUID)) {
              _tmpVaultUUID = null;
            } else {
              _tmpVaultUUID = _cursor.getString(_cursorIndexOfVaultUUID);
            }
            final String _tmpVaultRecordUUID;
            if (_cursor.isNull(_cursorIndexOfVaultRecordUUID)) {
              _tmpVaultRecordUUID = null;
            } else {
              _tmpVaultRecordUUID = _cursor.getString(_cursorIndexOfVaultRecordUUID);
            }
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final String _tmpGroupUUID;
            if (_cursor.isNull(_cursorIndexOfGroupUUID)) {
              _tmpGroupUUID = null;
            } else {
              _tmpGroupUUID = _cursor.getString(_cursorIndexOfGroupUUID);
            }
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final String _tmpMetadata;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmpMetadata = null;
            } else {
              _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
            }
            _item = new GaldeNorInfo(_tmpVaultUUID,_tmpVaultRecordUUID,_tmpCategoryId,_tmpGroupUUID,_tmpDate,_tmpMetadata);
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
  public LiveData<GaldeNorInfo> observeByRecordUuidAndCategory(String recordUUID,
      int categoryId) {
    final String _sql = "SELECT * FROM DBObtaDorInfo  WHERE vault_record_uuid==? AND category_id==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (recordUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordUUID);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBObtaDorInfo"}, false, new Callable<GaldeNorInfo>() {
      @Override
      public GaldeNorInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVaultUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_uuid");
          final int _cursorIndexOfVaultRecordUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_record_uuid");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfGroupUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "group_uuid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final GaldeNorInfo _result;
          if(_cursor.moveToFirst()) {
            final String _tmpVaultUUID;
            if (_cursor.isNull(_cursorIndexOfVaultUUID)) {
              _tmpVaultUUID = null;
            } else {
              _tmpVaultUUID = _cursor.getString(_cursorIndexOfVaultUUID);
            }
            final String _tmpVaultRecordUUID;
            if (_cursor.isNull(_cursorIndexOfVaultRecordUUID)) {
              _tmpVaultRecordUUID = null;
            } else {
              _tmpVaultRecordUUID = _cursor.getString(_cursorIndexOfVaultRecordUUID);
            }
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final String _tmpGroupUUID;
            if (_cursor.isNull(_cursorIndexOfGroupUUID)) {
              _tmpGroupUUID = null;
            } else {
              _tmpGroupUUID = _cursor.getString(_cursorIndexOfGroupUUID);
            }
            final long _tmpDate;
            _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            final String _tmpMetadata;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _tmpMetadata = null;
            } else {
              _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
            }
            _result = new GaldeNorInfo(_tmpVaultUUID,_tmpVaultRecordUUID,_tmpCategoryId,_tmpGroupUUID,_tmpDate,_tmpMetadata);
          } else {
            _result = null;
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

  /**
   * Returns an empty list because every mapped column is a String, int or long, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
