/*
 * Stores, reads and watches rows of the DBVaultRecord table through the Room database passed to
 * the constructor. Whole-entity insert, update and delete go through adapters that bind entity
 * fields to positional parameters. Deletes by uuid or by fixed status go through shared
 * statements, and each write runs inside a begin, set-successful, end transaction block. Blocking
 * reads take a pooled RoomSQLiteQuery, bind arguments, map cursor columns into VaultRecordEntity
 * objects or strings, and close the cursor and release the query in finally. Observing methods
 * return LiveData from the invalidation tracker, which reruns a query whenever a listed table
 * changes.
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
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.db.VaultRecordEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for DBVaultRecord rows, keyed on the pair (uuid, vault_uuid). Writes go through adapters
 * and shared statements created once per instance, each in its own transaction that joins a
 * caller's open transaction. queryUuids and observeUuids are not overridden: the interface's
 * default bodies build the SQL and call rawQueryUuids and observeRawUuids below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VaultRecordDaoImpl implements VaultRecordDao {
  // The one database every adapter, shared statement and query in this class runs on. Transactions
  // begun by one method here can nest inside a caller's transaction on the same database.
  public final RoomDatabase __db;

  // Built once in the constructor and reused by every insertRecord call, so its SQL is not rebuilt
  // per insert.
  public final EntityInsertionAdapter<VaultRecordEntity> __insertionAdapterOfVaultRecordEntity;

  // Deletes by key only: uuid and vault_uuid are read from the entity and every other field is
  // ignored.
  public final EntityDeletionOrUpdateAdapter<VaultRecordEntity> __deletionAdapterOfVaultRecordEntity;

  // Writes all twelve columns of the row matched by the entity's own uuid and vault_uuid; its
  // handle result is the changed-row count that updateRecord returns.
  public final EntityDeletionOrUpdateAdapter<VaultRecordEntity> __updateAdapterOfVaultRecordEntity;

  // One compiled statement reused across calls; deleteByStatus acquires it before each use and
  // releases it afterwards so a later call can take it again.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByStatus;

  // Its WHERE clause names only uuid, so one call removes matching rows in every vault, unlike
  // deleteRecord, which also needs vault_uuid to match.
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only creates the adapter and statement objects and stores the database; no SQL runs here, so
  // building this class is cheap and the table need not exist yet.
  public VaultRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVaultRecordEntity = new EntityInsertionAdapter<VaultRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row that collides on the key or on the unique
        // uuid index and writes this one in its place. The column order fixes bind indexes 1 to
        // 12 below, so change both together.
        return "INSERT OR REPLACE INTO `DBVaultRecord` (`vault_uuid`,`uuid`,`creator_id`,`payload`,`client_metadata`,`status`,`created_at`,`updated_at`,`revision_id`,`category_id`,`type_id`,`sync_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VaultRecordEntity entity) {
        // Each nullable field is checked before binding because bindString and bindLong take
        // non-null values; passing a null boxed Long to bindLong would throw on unboxing, so NULL
        // is bound explicitly instead.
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
        // Status, revision_id (9) and sync_status (12) are bound without a null check, so their
        // getter values are written as they are.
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
        statement.bindLong(12, entity.getSyncStatus());
      }
    };
    // Since only the key is bound, an entity whose payload or status differs from the stored row
    // still deletes that row, as long as uuid and vault_uuid match.
    this.__deletionAdapterOfVaultRecordEntity = new EntityDeletionOrUpdateAdapter<VaultRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // The key columns follow the primary key order: uuid, then vault_uuid.
        return "DELETE FROM `DBVaultRecord` WHERE `uuid` = ? AND `vault_uuid` = ?";
      }

      // A null uuid or vault_uuid binds NULL, and a comparison with NULL is never true in SQL, so
      // such an entity deletes nothing rather than deleting rows with NULL keys.
      @Override
      public void bind(SupportSQLiteStatement statement, VaultRecordEntity entity) {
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
    // Index order matters here: 1 to 12 are the SET values and 13 to 14 the WHERE key. Adding a
    // column means shifting the two key indexes up as well.
    this.__updateAdapterOfVaultRecordEntity = new EntityDeletionOrUpdateAdapter<VaultRecordEntity>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, if the new values collide with another row's unique key, that
        // other row is deleted instead of the update failing.
        return "UPDATE OR REPLACE `DBVaultRecord` SET `vault_uuid` = ?,`uuid` = ?,`creator_id` = ?,`payload` = ?,`client_metadata` = ?,`status` = ?,`created_at` = ?,`updated_at` = ?,`revision_id` = ?,`category_id` = ?,`type_id` = ?,`sync_status` = ? WHERE `uuid` = ? AND `vault_uuid` = ?";
      }

      // Indexes 1 to 12 mirror the insertion adapter's bind exactly; if a field is added or
      // reordered there, this method must change in the same way.
      @Override
      public void bind(SupportSQLiteStatement statement, VaultRecordEntity entity) {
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
        statement.bindLong(12, entity.getSyncStatus());
        // Indexes 13 and 14 fill the WHERE clause from the same entity, so the key columns are
        // rewritten with their own values.
        if (entity.getUuid() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getUuid());
        }
        if (entity.getVaultUuid() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getVaultUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteByStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Status 2 is fixed in the SQL, so this statement binds no arguments.
        final String _query = "DELETE FROM DBVaultRecord WHERE status==2";
        return _query;
      }
    };
    // The bind slot for uuid is filled in delete just before each execution, because the compiled
    // statement is shared between calls.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBVaultRecord WHERE uuid==?";
        return _query;
      }
    };
  }

  // The helper lives in VaultRecordDao and receives this instance, so it calls back into the DAO
  // methods here while the transaction below is open.
  @Override
  public void upsert(VaultRecordEntity record) {
    // The helper's delete, or its update followed by insert, commit or roll back together.
    __db.beginTransaction();
    try {
      VaultRecordDao.VaultRecordDaoHelper.upsertRecord(this, record);
      // Reached only if the helper returns normally; on an exception this line is skipped, and
      // endTransaction then rolls back any row the helper had already written.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads the highest revision_id across every vault; the value is read with getInt even though
  // the column is bound as a long on writes.
  @Override
  public int getMaxRevisionId() {
    final String _sql = "SELECT MAX(revision_id) FROM DBVaultRecord";
    // Takes a pooled query object sized for zero arguments; it must be released in finally so the
    // pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called while a suspending coroutine transaction is open, because this blocking
    // query would not take part in it.
    __db.assertNotSuspendingTransaction();
    // The false flag reads the cursor directly instead of first copying it into memory, and the
    // null argument passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // MAX over an empty table is NULL, which getInt reads as 0.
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

  // A vault with no rows makes MAX return NULL, read as 0 by getInt, the same result as for an
  // empty table. A null vaultUUID binds NULL and matches no row, so it also gives 0.
  @Override
  public int getMaxRevisionIdForVault(String vaultUUID) {
    final String _sql = "SELECT MAX(revision_id) FROM DBVaultRecord WHERE vault_uuid==?";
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

  // Returns the SQLite rowid of the written row, not its uuid. The transaction makes the single
  // insert commit only after insertAndReturnId returns without throwing.
  @Override
  public long insertRecord(VaultRecordEntity record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfVaultRecordEntity.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The WHERE key is bound from the same entity whose values are written, so this method cannot
  // move a record to another uuid or vault; only the other ten columns change.
  @Override
  public int updateRecord(VaultRecordEntity record) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Rows changed; 0 when no row has this uuid and vault_uuid pair, and upsert then inserts.
      _total +=__updateAdapterOfVaultRecordEntity.handle(record);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The changed-row count from handle is dropped, so deleting a row that is not stored is silent
  // and not an error.
  @Override
  public void deleteRecord(VaultRecordEntity record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVaultRecordEntity.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Matches on uuid alone across all vaults. With no ORDER BY, if two vaults hold the same uuid,
  // moveToFirst returns whichever row SQLite yields first.
  @Override
  public VaultRecordEntity getByUuid(String uuid) {
    final String _sql = "SELECT * FROM DBVaultRecord WHERE uuid==?";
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
      // Each index is looked up by name once before reading rows, and getColumnIndexOrThrow throws
      // if SELECT * lacks that column, for example after a schema change that drops it.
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
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final VaultRecordEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpVaultUuid;
        // isNull is checked first because getLong and getInt return 0 for NULL; the boxed Long and
        // Integer fields keep a stored NULL apart from a stored 0.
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
        // Read without an isNull check, so a NULL status would come back as 0; revision_id and
        // sync_status below are read the same way.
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
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        // The constructor takes vault_uuid first and sync_status last.
        _result = new VaultRecordEntity(_tmpVaultUuid,_tmpUuid,_tmpCreatorId,_tmpPayload,_tmpClientMetadata,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpRevisionId,_tmpCategoryId,_tmpTypeId,_tmpSyncStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row for one vault in the order SQLite yields them, as there is no ORDER BY. A
  // vault with no rows, or a null vaultUUID, gives a zero-length array.
  @Override
  public VaultRecordEntity[] getByVault(String vaultUUID) {
    final String _sql = "SELECT * FROM DBVaultRecord WHERE vault_uuid==?";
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
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      // The array is sized from getCount before iterating, so each row lands at the next index and
      // no list growth or final copy is needed.
      final VaultRecordEntity[] _result = new VaultRecordEntity[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final VaultRecordEntity _item;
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
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        _item = new VaultRecordEntity(_tmpVaultUuid,_tmpUuid,_tmpCreatorId,_tmpPayload,_tmpClientMetadata,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpRevisionId,_tmpCategoryId,_tmpTypeId,_tmpSyncStatus);
        // _index counts up from 0 once per row and reaches getCount by the end of the loop, which
        // fills every slot of the array.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The query has no DISTINCT and no vault filter, so the array holds one entry per row in the
  // whole table.
  @Override
  public String[] getAllUuids() {
    final String _sql = "SELECT uuid FROM DBVaultRecord";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count, so an empty table gives a zero-length array, never null.
      final String[] _result = new String[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item;
        // A row with NULL uuid keeps a null element at its position instead of being skipped, so
        // the array length still equals the row count.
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

  // Counts rows in every vault and every status.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM DBVaultRecord";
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

  // Only rows whose sync_status is exactly 2 or 3 are listed, in whatever order SQLite returns
  // them; with no matches the array is empty.
  @Override
  public String[] getUnsyncedUuids() {
    final String _sql = "SELECT uuid FROM DBVaultRecord WHERE sync_status == 2 OR sync_status == 3";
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
  public LiveData<String> observeUuid(String uuid) {
    final String _sql = "SELECT uuid FROM DBVaultRecord WHERE uuid==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // Reruns whenever DBVaultRecord changes. The value is the uuid while that row exists and null
    // otherwise.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBVaultRecord"}, false, new Callable<String>() {
      @Override
      public String call() throws Exception {
        // The Callable runs on the tracker's executor and reruns after each DBVaultRecord change,
        // reusing the same bound _statement; the cursor is closed on each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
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

  // SQLite treats = and == alike, so this matches the other queries here. A null vaultUUID binds
  // NULL and matches no row, giving a count of 0.
  @Override
  public int countByVaultAndStatus(String vaultUUID, int status) {
    final String _sql = "SELECT COUNT(*) FROM DBVaultRecord WHERE vault_uuid=? AND status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (vaultUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vaultUUID);
    }
    _argIndex = 2;
    // The int status is widened to long for binding; for example, status 2 binds as 2L and
    // compares equal to the stored integer.
    _statement.bindLong(_argIndex, status);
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

  // Reads column 0 of each result row whatever that column is named, so the caller's SQL must put
  // the uuid first; the whole result set becomes one array.
  @Override
  public String[] rawQueryUuids(SupportSQLiteQuery sql) {
    // The caller owns the query object, so it is not released here.
    final SupportSQLiteQuery _internalQuery = sql;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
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

  // The same query object, with its SQL and bound arguments, is rerun on every invalidation for as
  // long as the LiveData lives.
  @Override
  public LiveData<String[]> observeRawUuids(SupportSQLiteQuery sql) {
    final SupportSQLiteQuery _internalQuery = sql;
    // The tables come from observedEntities (VaultEntity, VaultRecordEntity), because table names
    // cannot be read out of raw SQL. A change to either table reruns the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBVault","DBVaultRecord"}, false, new Callable<String[]>() {
      @Override
      public String[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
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
    });
  }

  // Runs the fixed status-2 delete across every vault. The statement is acquired before the
  // transaction starts and released in finally, after endTransaction, whether or not the delete
  // threw.
  @Override
  public void deleteByStatus() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStatus.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is not returned; a table with no status-2 rows simply deletes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByStatus.release(_stmt);
    }
  }

  @Override
  public LiveData<Integer> observeUnsyncedCount() {
    // This filter is wider than the one in getUnsyncedUuids: a row with sync_status 4 is counted
    // here but not listed there, while rows with 2 or 3 match both.
    final String _sql = "SELECT COUNT(*) as count FROM DBVaultRecord WHERE sync_status != 0 AND sync_status != 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the Callable is not wrapped in a transaction. The Callable reruns
    // whenever DBVaultRecord changes, and the pooled query is released only in finalize below.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBVaultRecord"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // COUNT(*) is never NULL, so the value is null only when no row comes back.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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

  // Deletes rows whose uuid matches in every vault at once; deleteRecord, by contrast, needs both
  // uuid and vault_uuid from an entity.
  @Override
  public void delete(String uuid) {
    __db.assertNotSuspendingTransaction();
    // Released in finally so the shared statement can be reused even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      // A null uuid binds NULL, and uuid==NULL is never true, so a null argument deletes nothing.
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

  // Every column is a String or a number, so no type converters are needed.
  public static List<Class<?>> noClasses() {
    // Collections.emptyList returns a shared immutable list, so a caller that tries to add to it
    // gets an UnsupportedOperationException.
    return Collections.emptyList();
  }
}
