/*
 * Maps between Notification objects and DBNotification rows in column order id, type, data,
 * created_at, read, with read stored as 0 or 1. Single-shot reads run their query on the calling
 * thread, build each Notification through the same steps, and close the cursor before returning.
 * The methods that return LiveData rerun their query whenever the table changes. Fixed writes
 * reuse statements prepared in the constructor; deleteByIds builds its SQL per call; upsert and
 * replaceAll wrap NotificationDao's default methods in one transaction.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.db.Notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for DBNotification rows, keyed on an autoincrement id. Every write runs in its own
 * transaction, which joins a caller's transaction when one is already open.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDaoImpl implements NotificationDao {
  // Every query, statement and transaction in this class goes through this database.
  public final RoomDatabase __db;

  // Turns a Notification into the INSERT below; insert uses it to get the new row id.
  public final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  // Turns a Notification into the UPDATE below; update uses it and gets back the changed row
  // count.
  public final EntityDeletionOrUpdateAdapter<Notification> __updateAdapterOfNotification;

  // Each SharedSQLiteStatement hands out a compiled statement on acquire and takes it back on
  // release, so these four fixed queries are not compiled anew on every call.
  public final SharedSQLiteStatement __preparedStmtOfClear;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfMarkRead;

  public final SharedSQLiteStatement __preparedStmtOfMarkAllRead;

  public NotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binding positions follow the column list in the query: 1 id, 2 type, 3 data, 4 created_at, 5
    // read.
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL for an unsaved notification's id of 0, so SQLite assigns the
        // next id. OR IGNORE means a clashing id leaves the existing row and returns -1.
        return "INSERT OR IGNORE INTO `DBNotification` (`id`,`type`,`data`,`created_at`,`read`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Notification value) {
        statement.bindLong(1, value.getNotificationId());
        // type and data may be null and are then stored as NULL; created_at and read are always
        // bound.
        if (value.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getType());
        }
        if (value.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getData());
        }
        // created_at is stored as the long it is, with no conversion.
        statement.bindLong(4, value.getCreatedAt());
        // A boolean is stored as INTEGER 1 or 0.
        final int _tmp = value.isRead() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    // Positions 1 to 5 are bound as in the insert adapter, with one more position for the WHERE
    // id.
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // id is both set and matched from the same value, so an update never moves a row to
        // another id.
        return "UPDATE OR IGNORE `DBNotification` SET `id` = ?,`type` = ?,`data` = ?,`created_at` = ?,`read` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Notification value) {
        statement.bindLong(1, value.getNotificationId());
        if (value.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getType());
        }
        if (value.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getData());
        }
        statement.bindLong(4, value.getCreatedAt());
        final int _tmp = value.isRead() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // Position 6 is the WHERE id and must match position 1.
        statement.bindLong(6, value.getNotificationId());
      }
    };
    // Removes every row of the table in one statement.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBNotification";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQLite, == and = compare the same way.
        final String _query = "DELETE FROM DBNotification WHERE id==?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets read to 1 on the row with this id. An id with no row changes nothing and raises no
        // error.
        final String _query = "UPDATE DBNotification SET read=1 WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE, so every row is set to read, including rows already read.
        final String _query = "UPDATE DBNotification SET read=1";
        return _query;
      }
    };
  }

  @Override
  public Notification[] getAll() {
    // There is no ORDER BY, so this query does not fix the order of the array.
    final String _sql = "SELECT * FROM DBNotification";
    // The query object comes from a shared pool, here with no arguments, and goes back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      // Sized from the row count, so an empty table gives a zero-length array, never null.
      final Notification[] _result = new Notification[_cursor.getCount()];
      int _index = 0;
      // Rows fill the array in cursor order, and _index tracks the next free slot.
      while(_cursor.moveToNext()) {
        final Notification _item;
        final long _tmpNotificationId;
        _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
        final String _tmpType;
        // type and data keep a NULL cell as null instead of reading it as a string.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        // Any non-zero stored value counts as read, so 1 gives true and 0 gives false.
        _tmpRead = _tmp != 0;
        // The constructor arguments follow the column order: id, type, data, created_at, read.
        _item = new Notification(_tmpNotificationId,_tmpType,_tmpData,_tmpCreatedAt,_tmpRead);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Notification getById(long id) {
    // Rows are keyed on id, so at most one row can match.
    final String _sql = "SELECT * FROM DBNotification WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQL argument positions start at 1, not 0.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final Notification _result;
      // Only the first row is read; no row gives null.
      if (_cursor.moveToFirst()) {
        final long _tmpNotificationId;
        _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        // The same column mapping as getAll, for the single row.
        _result = new Notification(_tmpNotificationId,_tmpType,_tmpData,_tmpCreatedAt,_tmpRead);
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
  public Notification[] getByType(String type) {
    // The same row mapping as getAll, limited to rows whose type equals the argument.
    final String _sql = "SELECT * FROM DBNotification WHERE type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and type=NULL matches no row, so null gives an empty array.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      // As in getAll, the array length is the row count, so no match gives an empty array.
      final Notification[] _result = new Notification[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Notification _item;
        final long _tmpNotificationId;
        _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _item = new Notification(_tmpNotificationId,_tmpType,_tmpData,_tmpCreatedAt,_tmpRead);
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
  public long insert(Notification item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // New rowid, or -1 when OR IGNORE skipped the row.
      final long _result = __insertionAdapterOfNotification.insertAndReturnId(item);
      // Without this call, endTransaction rolls the insert back, so an exception from the adapter
      // leaves no row.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path. When this call joined an outer transaction, the outer one decides the
      // final commit.
      __db.endTransaction();
    }
  }

  @Override
  public int update(Notification item) {
    __db.assertNotSuspendingTransaction();
    // Starts at 0 so that the return value is the adapter's count alone.
    int _total = 0;
    __db.beginTransaction();
    try {
      // Rows changed, 0 or 1; 0 makes upsert insert instead.
      _total +=__updateAdapterOfNotification.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally, only after
    // the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the row count, which is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    // Released in finally so the shared statement can be reused even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound at position 1; an unknown id deletes nothing.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    // One placeholder is added per id. For example, [3, 7] gives "IN (?,?)" with 3 bound at index
    // 1 and 7 at index 2. An empty list gives "IN ()", which SQLite treats as matching nothing. A
    // null list throws on size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM DBNotification WHERE id IN (");
    // ids.size() sets the number of placeholders, so the binding loop below must run over the same
    // list.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement text depends on the list size, so it is compiled per call instead of shared.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds in list order, so position n holds the n-th id.
    for (Long _item : ids) {
      // A null element binds NULL, which IN never matches.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Duplicate ids in the list just match the same row, which is deleted once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(Notification item) {
    // The default method's update and insert commit or roll back together.
    __db.beginTransaction();
    try {
      NotificationDao.super.upsert(item);
      // Reached only if the default method returns normally; an exception skips it and
      // endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(ArrayList<Notification> items, boolean doClear) {
    // One transaction around the clear and every upsert makes the replacement all-or-nothing.
    __db.beginTransaction();
    try {
      // doClear is passed through unchanged; whether the table is cleared first is up to the
      // default method.
      NotificationDao.super.replaceAll(items, doClear);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getMaxId() {
    // For example, rows with ids 3, 8 and 5 give 8.
    final String _sql = "SELECT MAX(id) FROM DBNotification";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // MAX over an empty table is NULL, which getInt reads as 0.
      if (_cursor.moveToFirst()) {
        // Read as an int from the single result column at position 0.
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
  public LiveData<Notification[]> observeByType(String type) {
    // Bound once here and reused by every rerun of call below, so the type stays fixed for the
    // life of this LiveData.
    final String _sql = "SELECT * FROM DBNotification WHERE type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Reruns whenever DBNotification changes, not only when a row of this type does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBNotification"}, false, new Callable<Notification[]>() {
      @Override
      public Notification[] call() throws Exception {
        // call runs each time the LiveData recomputes. It closes its cursor but keeps the query
        // for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final Notification[] _result = new Notification[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final Notification _item;
            final long _tmpNotificationId;
            _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            _item = new Notification(_tmpNotificationId,_tmpType,_tmpData,_tmpCreatedAt,_tmpRead);
            _result[_index] = _item;
            _index ++;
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
  public LiveData<Long> observeById(long id) {
    // Selects only id, so the value tells whether the row exists, not what it holds. A change to
    // its type, data or read still reruns the query and delivers the same id again.
    final String _sql = "SELECT id FROM DBNotification WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The value is the id while that row exists and null otherwise.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBNotification"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            // isNull is checked before getLong, so a NULL cell gives null instead of a number.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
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
        // As in observeByType, the bound query lives as long as this Callable.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Long[]> getAllIds() {
    // There is no ORDER BY, so this query does not fix the id order in each emitted array.
    final String _sql = "SELECT id FROM DBNotification";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each change to DBNotification, including a change to the read flag, emits a freshly queried
    // array.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBNotification"}, false, new Callable<Long[]>() {
      @Override
      public Long[] call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count, so an empty table emits an empty array.
          final Long[] _result = new Long[_cursor.getCount()];
          int _index = 0;
          while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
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
  public LiveData<Integer> getUnreadCount() {
    // Counts rows whose read column holds 0; for example, three rows with one marked read give 2.
    final String _sql = "SELECT COUNT(*) FROM DBNotification WHERE read=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Every write to the table reruns the count, including markRead and markAllRead.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DBNotification"}, false, new Callable<Integer>() {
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

  @Override
  public void markRead(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkRead.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The changed row count is not used here; it is 0 when the id has no row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkRead.release(_stmt);
    }
  }

  @Override
  public void markAllRead() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllRead.acquire();
    __db.beginTransaction();
    try {
      // Affects every row, so the count from getUnreadCount drops to 0 once this commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllRead.release(_stmt);
    }
  }

  // Every column is a String, a number or a boolean, so no type converters are needed.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
