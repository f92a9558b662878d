/*
 * Implements RequestDao against the DBAPIRequest table through a RoomDatabase. Entity writes go
 * through adapters built once in the constructor, and the fixed deletes go through reusable shared
 * statements. Reads acquire a pooled RoomSQLiteQuery, bind arguments, map cursor rows back to
 * ApiRequestRecord and release the query in finally. Enum and map columns pass through one
 * RoomTypeConverters instance in both directions, so the int and JSON forms the adapters write are
 * the ones the readers decode. Every write, including the three composite methods from
 * RequestDao.DefaultImpls, runs between beginTransaction and endTransaction and commits only if
 * setTransactionSuccessful was reached.
 */
package app.vault.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.converters.RoomTypeConverters;
import app.vault.db.ApiRequestRecord;
import app.vault.db.VaultRecordEntity;
import app.model.enums.TaskStatus;
import app.network.OfflineSyncManager;
import app.network.RequestType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestDaoImpl implements RequestDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ApiRequestRecord> __insertAdapterOfApiRequestRecord;

    public final EntityDeletionOrUpdateAdapter<ApiRequestRecord> __deleteAdapterOfApiRequestRecord;

    public final EntityDeletionOrUpdateAdapter<ApiRequestRecord> __updateAdapterOfApiRequestRecord;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByTypeAndDataId;

    public final SharedSQLiteStatement __preparedStmtOfClear;

    // Used by both adapters and readers, so a type or status is written with stateToInt or
    // variantToInt and read back with the matching intToState or intToVariant.
    public final RoomTypeConverters __roomTypeConverters = new RoomTypeConverters();

    public RequestDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfApiRequestRecord = new EntityInsertionAdapter<ApiRequestRecord>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif binds an id of 0 as NULL rather than 0; OR IGNORE makes a row that breaks
                // a table constraint be skipped instead of throwing.
                return "INSERT OR IGNORE INTO `DBAPIRequest` (`id`,`type`,`status`,`dataID`,`request_params`,`data`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final ApiRequestRecord value) {
                stmt.bindLong(1, value.getRecordId());
                stmt.bindLong(2, __roomTypeConverters.stateToInt(value.getRequestType()));
                stmt.bindLong(3, __roomTypeConverters.variantToInt(value.getStatus()));
                if (value.getDataId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDataId());
                }
                // Request params are stored as JSON text; a null result from mapToJson is stored
                // as SQL NULL.
                final String _tmp = __roomTypeConverters.mapToJson(value.getRequestParams());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                if (value.getPayload() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPayload());
                }
            }
        };
        this.__deleteAdapterOfApiRequestRecord = new EntityDeletionOrUpdateAdapter<ApiRequestRecord>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes by primary key only, so the item's other fields do not matter: a copy
                // with the same id deletes the stored row.
                return "DELETE FROM `DBAPIRequest` WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final ApiRequestRecord value) {
                stmt.bindLong(1, value.getRecordId());
            }
        };
        this.__updateAdapterOfApiRequestRecord = new EntityDeletionOrUpdateAdapter<ApiRequestRecord>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The id is bound both as the new value and in the WHERE clause, so it never
                // changes and every other column is overwritten from the item.
                return "UPDATE OR IGNORE `DBAPIRequest` SET `id` = ?,`type` = ?,`status` = ?,`dataID` = ?,`request_params` = ?,`data` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final ApiRequestRecord value) {
                stmt.bindLong(1, value.getRecordId());
                stmt.bindLong(2, __roomTypeConverters.stateToInt(value.getRequestType()));
                stmt.bindLong(3, __roomTypeConverters.variantToInt(value.getStatus()));
                if (value.getDataId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDataId());
                }
                final String _tmp = __roomTypeConverters.mapToJson(value.getRequestParams());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                if (value.getPayload() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPayload());
                }
                // Same id as argument 1. An id with no stored row updates nothing and handle
                // returns 0, which upsertRequest relies on to decide to insert.
                stmt.bindLong(7, value.getRecordId());
            }
        };
        // Compiled once and reused by deleteByTypeAndDataId; acquire hands the statement out and
        // release returns it.
        this.__preparedStmtOfDeleteByTypeAndDataId = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM DBAPIRequest WHERE type=? AND dataID=?";
                return _query;
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM DBAPIRequest";
                return _query;
            }
        };
    }

    @Override
    public void reencryptPostRecords(final OfflineSyncManager networkRequestManager,
            final VaultRecordEntity vaultRecord, final long newParentId) {
        // The calls made from DefaultImpls open nested transactions inside this one. If any of
        // them ends without success, or the loop throws, the whole batch of payload rewrites rolls
        // back.
        __db.beginTransaction();
        try {
            RequestDao.DefaultImpls.reencryptPostRecords(this, networkRequestManager, vaultRecord, newParentId);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateRequest(final ApiRequestRecord item) {
        // Fails fast if called inside a suspending Room transaction; this method only works with
        // the blocking transaction API.
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the rows changed: 1 when the id exists and the update is not ignored,
            // otherwise 0.
            _total +=__updateAdapterOfApiRequestRecord.handle(item);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByTypeAndDataId(final RequestType type, final String dataID) {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction opens. The statement is released in finally,
        // so it can be reused even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeAndDataId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, __roomTypeConverters.stateToInt(type));
        _argIndex = 2;
        // A null dataID is bound as NULL, and dataID = NULL is never true in SQL, so the call then
        // deletes nothing.
        if (dataID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, dataID);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByTypeAndDataId.release(_stmt);
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            // Removes every queued request, so getCount reads 0 after the commit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public void deleteAll(final ArrayList<ApiRequestRecord> items) {
        __db.beginTransaction();
        try {
            // Each item is deleted by id in its own nested transaction. An empty list commits with
            // no change, and a failure on any item rolls back the deletes already made.
            RequestDao.DefaultImpls.deleteAll(this, items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRequest(final ApiRequestRecord item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deleteAdapterOfApiRequestRecord.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insertRequest(final ApiRequestRecord item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id reported for the insert; upsertRequest does not use it.
            final long _result = __insertAdapterOfApiRequestRecord.insertAndReturnId(item);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int getCount() {
        final String _sql = "SELECT COUNT(*) FROM DBAPIRequest";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields one row, so the 0 branch only covers a cursor that has no row.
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
    public ApiRequestRecord[] findRequests(final RequestType type, final String dataID) {
        // LIKE with % on both sides: a dataID of '7' matches stored ids '7', '17' and '70'.
        // Callers that need one exact id must filter the results, as reencryptPostRecords does.
        final String _sql = "SELECT * FROM DBAPIRequest WHERE type=? AND dataID LIKE '%'||?||'%'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, __roomTypeConverters.stateToInt(type));
        _argIndex = 2;
        if (dataID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, dataID);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name, and a missing column throws rather than
            // reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataID");
            final int _cursorIndexOfRequestParams = CursorUtil.getColumnIndexOrThrow(_cursor, "request_params");
            final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            // The array is sized from the cursor's row count, so the loop fills every slot. When
            // nothing matches the result is an empty array, not null.
            final ApiRequestRecord[] _result = new ApiRequestRecord[_cursor.getCount()];
            int _index = 0;
            while(_cursor.moveToNext()) {
                final long _tmpRecordId;
                _tmpRecordId = _cursor.getLong(_cursorIndexOfId);
                final RequestType _tmpRequestType;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfType);
                // Stored ints are turned back into enums by the reverse of the converters used
                // when writing.
                _tmpRequestType = __roomTypeConverters.intToState(_tmp);
                final TaskStatus _tmpStatus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
                _tmpStatus = __roomTypeConverters.intToVariant(_tmp_1);
                final String _tmpDataId;
                if (_cursor.isNull(_cursorIndexOfDataId)) {
                    _tmpDataId = null;
                } else {
                    _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
                }
                final HashMap<String, String> _tmpRequestParams;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfRequestParams)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfRequestParams);
                }
                // jsonToMap also receives null when the column is NULL; what it returns for null
                // is up to the converter.
                _tmpRequestParams = __roomTypeConverters.jsonToMap(_tmp_2);
                final String _tmpPayload;
                if (_cursor.isNull(_cursorIndexOfPayload)) {
                    _tmpPayload = null;
                } else {
                    _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
                }
                _result[_index] = new ApiRequestRecord(_tmpRecordId,_tmpRequestType,_tmpStatus,_tmpDataId,_tmpRequestParams,_tmpPayload);
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<Integer> observeCount() {
        final String _sql = "SELECT COUNT(*) FROM DBAPIRequest";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData re-runs the count query whenever a write invalidates the DBAPIRequest
        // table.
        return __db.getInvalidationTracker().createLiveData(new String[] {"DBAPIRequest"}, false, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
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
                // The pooled query is kept for every re-run and handed back only when this
                // callable is finalized.
                _statement.release();
            }
        });
    }

    @Override
    public ApiRequestRecord findFirstRequest() {
        // With no ORDER BY, the row returned is whichever SQLite yields first.
        final String _sql = "SELECT * FROM DBAPIRequest LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataID");
            final int _cursorIndexOfRequestParams = CursorUtil.getColumnIndexOrThrow(_cursor, "request_params");
            final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final ApiRequestRecord _result;
            if (_cursor.moveToFirst()) {
                final long _tmpRecordId;
                _tmpRecordId = _cursor.getLong(_cursorIndexOfId);
                final RequestType _tmpRequestType;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfType);
                _tmpRequestType = __roomTypeConverters.intToState(_tmp);
                final TaskStatus _tmpStatus;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
                _tmpStatus = __roomTypeConverters.intToVariant(_tmp_1);
                final String _tmpDataId;
                if (_cursor.isNull(_cursorIndexOfDataId)) {
                    _tmpDataId = null;
                } else {
                    _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
                }
                final HashMap<String, String> _tmpRequestParams;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfRequestParams)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfRequestParams);
                }
                _tmpRequestParams = __roomTypeConverters.jsonToMap(_tmp_2);
                final String _tmpPayload;
                if (_cursor.isNull(_cursorIndexOfPayload)) {
                    _tmpPayload = null;
                } else {
                    _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
                }
                _result = new ApiRequestRecord(_tmpRecordId,_tmpRequestType,_tmpStatus,_tmpDataId,_tmpRequestParams,_tmpPayload);
            } else {
                // An empty table gives null, not an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void upsertRequest(final ApiRequestRecord item) {
        // The update and any fallback insert share this transaction, so the check and the insert
        // are committed as one unit.
        __db.beginTransaction();
        try {
            RequestDao.DefaultImpls.upsertRequest(this, item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No converters have to be supplied by the database for this DAO; RoomTypeConverters is
        // created directly in its field.
        return Collections.emptyList();
    }
}
