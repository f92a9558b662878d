/*
 * Implements VaultConflictDao on a Room database, storing conflict rows in the
 * DBVaultRecordConflict table, where a row is identified by its uuid together with its vault_uuid.
 * The constructor builds each insert, update and delete adapter and shared delete statement once,
 * and the methods reuse them. Each write method wraps its statement in a transaction that is
 * marked successful only after the statement returns. Each read method binds its argument to a
 * pooled RoomSQLiteQuery, maps the cursor and then closes the cursor and releases the query.
 * observeUuid instead keeps its query alive inside LiveData that re-runs whenever the table
 * changes, and upsertConflict hands its decision to VaultConflictDao.VaultConflictDaoHelper inside
 * one transaction.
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

import app.vault.db.VaultRecordConflictEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked-warning suppression covers the whole class, including the generic adapter fields
 * below.
 */
@SuppressWarnings("unchecked")
public final class VaultConflictDao2 implements VaultConflictDao {
  /**
   * This is the one database that every adapter, statement and query below runs against, and
   * getDatabase exposes it to the LiveData callable in observeUuid.
   */
  public final RoomDatabase database;

  /**
   * Writes all eleven columns with INSERT OR REPLACE, so a row that clashes on a key or unique
   * column is removed and the new one is inserted in its place.
   */
  public final EntityInsertionAdapter<VaultRecordConflictEntity> insertAdapter;

  /**
   * Deletes by the uuid and vault_uuid pair, so a row with the same uuid in another vault is left
   * alone.
   */
  public final EntityDeletionOrUpdateAdapter<VaultRecordConflictEntity> deleteAdapter;

  /**
   * Rewrites every column of the row whose uuid and vault_uuid match the entity passed in.
   */
  public final EntityDeletionOrUpdateAdapter<VaultRecordConflictEntity> updateAdapter;

  /**
   * Backs delete(String), which matches on uuid alone across all vaults.
   */
  public final SharedSQLiteStatement deleteByUuidStatement;

  /**
   * Backs deleteDeleted; its SQL has no parameters, so nothing is bound before it runs.
   */
  public final SharedSQLiteStatement deleteByStatusStatement;

  /**
   * Only builds the objects here and runs no SQL; a SharedSQLiteStatement asks for its createQuery
   * text when it is first acquired.
   */
  public VaultConflictDao2(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<VaultRecordConflictEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 11 used in bind below, so adding or
        // moving a column means renumbering every bind call to match.
        return "INSERT OR REPLACE INTO `DBVaultRecordConflict` (`vault_uuid`,`uuid`,`creator_id`,`payload`,`client_metadata`,`status`,`created_at`,`updated_at`,`revision_id`,`category_id`,`type_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VaultRecordConflictEntity entity) {
        // Each nullable value is bound as SQL NULL when absent, because bindString and bindLong
        // take no null.
        if (entity.getVaultUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVaultUuid());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUuid());
        }
        if (entity.getCreatorId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCreatorId());
        }
        if (entity.getPayload() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPayload());
        }
        if (entity.getClientMetadata() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getClientMetadata());
        }
        // Status is bound with no null check, like revision at index 9, which matches the
        // primitive int and long read back in getConflictByUuid.
        statement.bindLong(6, entity.getStatus());
        if (entity.getCreatedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getUpdatedAt());
        }
        statement.bindLong(9, entity.getRevisionId());
        if (entity.getCategoryId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCategoryId());
        }
        if (entity.getTypeId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getTypeId());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<VaultRecordConflictEntity>(__db) {
      @Override
      public String createQuery() {
        // If either value is null it binds NULL, and `= NULL` is never true in SQL, so such an
        // entity deletes nothing.
        return "DELETE FROM `DBVaultRecordConflict` WHERE `uuid` = ? AND `vault_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VaultRecordConflictEntity entity) {
        if (entity.getUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUuid());
        }
        if (entity.getVaultUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getVaultUuid());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<VaultRecordConflictEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE means that if the new values clash with another row's unique key, that
        // other row is removed so the update can go ahead.
        return "UPDATE OR REPLACE `DBVaultRecordConflict` SET `vault_uuid` = ?,`uuid` = ?,`creator_id` = ?,`payload` = ?,`client_metadata` = ?,`status` = ?,`created_at` = ?,`updated_at` = ?,`revision_id` = ?,`category_id` = ?,`type_id` = ? WHERE `uuid` = ? AND `vault_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VaultRecordConflictEntity entity) {
        if (entity.getVaultUuid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getVaultUuid());
        }
        if (entity.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUuid());
        }
        if (entity.getCreatorId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCreatorId());
        }
        if (entity.getPayload() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPayload());
        }
        if (entity.getClientMetadata() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getClientMetadata());
        }
        statement.bindLong(6, entity.getStatus());
        if (entity.getCreatedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getUpdatedAt());
        }
        statement.bindLong(9, entity.getRevisionId());
        if (entity.getCategoryId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCategoryId());
        }
        if (entity.getTypeId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getTypeId());
        }
        // Indexes 12 and 13 are the WHERE identity and come from the same entity as indexes 1 and
        // 2, so an update rewrites a row in place and never moves it to a new uuid or vault.
        if (entity.getUuid() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getUuid());
        }
        if (entity.getVaultUuid() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getVaultUuid());
        }
      }
    };
    this.deleteByUuidStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike deleteAdapter, this matches uuid alone, so it removes the row with that uuid from
        // every vault.
        final String _query = "DELETE FROM DBVaultRecordConflict  WHERE uuid==?";
        return _query;
      }
    };
    // created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBVaultRecordConflict  WHERE vault_uuid==?";
        return _query;
      }
    };
    this.deleteByStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status value is a literal in the SQL rather than a bound argument, so it cannot be
        // changed per call.
        final String _query = "DELETE FROM DBVaultRecordConflict  WHERE status==2";
        return _query;
      }
    };
    // created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBVaultRecordConflict ";
        return _query;
      }
    };
  }

  @Override
  public long insertConflict(VaultRecordConflictEntity conflictRecord) {
    // Throws if called from inside a suspending Room transaction. The explicit transaction means
    // that if the insert throws, endTransaction rolls back because setTransactionSuccessful was
    // never reached.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row. With REPLACE, a clashing row is deleted
      // first, so the id returned is that of the new row.
      long _result = insertAdapter.insertAndReturnId(conflictRecord);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateConflict(VaultRecordConflictEntity conflictRecord) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, which is 0 when no row has this uuid and
      // vault_uuid; callers can use that 0 to decide to insert instead.
      _total += updateAdapter.handle(conflictRecord);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void upsertConflict(VaultRecordConflictEntity conflictRecord) {
    // There is no suspending-transaction assertion here. Writes the helper makes through this DAO
    // open nested transactions, and on Android a nested one that ends without success makes this
    // outer one roll back as a whole.
    database.beginTransaction();
    try {
      VaultConflictDao.VaultConflictDaoHelper.upsertConflict(this, conflictRecord);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteConflict(VaultRecordConflictEntity conflictRecord) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The affected-row count is ignored, so deleting a row that does not exist finishes quietly.
      deleteAdapter.handle(conflictRecord);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public VaultRecordConflictEntity getConflictByUuid(String uuid) {
    final String _sql = "SELECT * FROM DBVaultRecordConflict  WHERE uuid==?";
    // The query comes from Room's shared pool with one argument slot and must be released in the
    // finally block below so the slot can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    database.assertNotSuspendingTransaction();
    // Runs on the calling thread with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the SELECT * column order does not matter; a
      // missing column throws instead of reading the wrong field.
      final int _cursorIndexOfVaultUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_uuid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClientMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "client_metadata");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfRevisionId = CursorUtil.getColumnIndexOrThrow(_cursor, "revision_id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
      final VaultRecordConflictEntity _result;
      // Only the first row is read. With no ORDER BY, if the same uuid exists in two vaults, the
      // query does not fix which of the two is returned; no match returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpVaultUuid;
        if (_cursor.isNull(_cursorIndexOfVaultUuid)) {
          _tmpVaultUuid = null;
        } else {
          _tmpVaultUuid = _cursor.getString(_cursorIndexOfVaultUuid);
        }
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final Long _tmpCreatorId;
        if (_cursor.isNull(_cursorIndexOfCreatorId)) {
          _tmpCreatorId = null;
        } else {
          _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
        }
        final String _tmpPayload;
        if (_cursor.isNull(_cursorIndexOfPayload)) {
          _tmpPayload = null;
        } else {
          _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        }
        final String _tmpClientMetadata;
        if (_cursor.isNull(_cursorIndexOfClientMetadata)) {
          _tmpClientMetadata = null;
        } else {
          _tmpClientMetadata = _cursor.getString(_cursorIndexOfClientMetadata);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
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
        final long _tmpRevisionId;
        _tmpRevisionId = _cursor.getLong(_cursorIndexOfRevisionId);
        final Integer _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        }
        final Integer _tmpTypeId;
        if (_cursor.isNull(_cursorIndexOfTypeId)) {
          _tmpTypeId = null;
        } else {
          _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        }
        // The arguments follow the same column order as the insert adapter, ending with revision,
        // category and type.
        _result = new VaultRecordConflictEntity(_tmpVaultUuid,_tmpUuid,_tmpCreatorId,_tmpPayload,_tmpClientMetadata,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpRevisionId,_tmpCategoryId,_tmpTypeId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both steps run even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(String uuid) {
    database.assertNotSuspendingTransaction();
    // acquire hands back the compiled statement for reuse, or a fresh one if it is already in use,
    // and bindings from a previous call are replaced here.
    final SupportSQLiteStatement _stmt = deleteByUuidStatement.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    // The argument is bound before the transaction opens, so only the execute step is inside it.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The statement is released after endTransaction and inside finally, so it is returned even
      // when the delete throws.
      deleteByUuidStatement.release(_stmt);
    }
  }

  @Override
  public void deleteDeleted() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByStatusStatement.acquire();
    database.beginTransaction();
    try {
      // The number of deleted rows is discarded; an empty match is not an error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByStatusStatement.release(_stmt);
    }
  }

  @Override
  public String[] getUuids() {
    final String _sql = "SELECT uuid FROM DBVaultRecordConflict";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The array is sized from the cursor's row count before iterating, so an empty table yields
      // a zero-length array rather than null, and a NULL uuid stays a null entry.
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
  public LiveData<String> observeUuid(String uuid) {
    // Unlike the other reads, this query is not released after one use. It stays bound for the
    // life of the LiveData and is released only from the callable's finalize.
    final String _sql = "SELECT uuid FROM DBVaultRecordConflict  WHERE uuid==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // Room re-runs the callable off the main thread whenever DBVaultRecordConflict is invalidated
    // while the LiveData has observers; false means the query is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"DBVaultRecordConflict"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        // Reaches the database through the static accessor because the code runs inside the
        // anonymous Callable.
        final Cursor _cursor = DBUtil.query(getDatabase(VaultConflictDao2.this), _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            // When the row is gone, the LiveData emits null, so deleting the matching conflict
            // turns up as a null value.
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

  @Override
  public boolean exists(String uuid) {
    // COUNT(*) always returns exactly one row. For example, the same uuid stored in two vaults
    // gives a count of 2, which reads as true.
    final String _sql = "SELECT COUNT(*) FROM DBVaultRecordConflict  WHERE uuid==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        // Any non-zero count means at least one row exists, so the result is true.
        _result = _cursor.getInt(0) != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Static so the anonymous Callable in observeUuid can reach the database field of this instance.
   */
  public static RoomDatabase getDatabase(VaultConflictDao2 dao) {
    return dao.database;
  }

  public static List<Class<?>> emptyClassList() {
    // Returns the shared immutable empty list, so adding to the result throws
    // UnsupportedOperationException.
    return Collections.emptyList();
  }
}
