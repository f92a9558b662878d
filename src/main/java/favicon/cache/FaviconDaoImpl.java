/*
 * Runs the favicon table queries on a Room database through Kotlin continuations. Each read
 * borrows a pooled query, binds its argument and runs a callable through CoroutinesRoom. That
 * callable maps cursor rows to Favicon objects by column name, then closes the cursor and returns
 * the query. The insert goes through one insertion adapter built in the constructor. Static
 * accessors give the anonymous callables the shared database and adapter.
 */
package favicon.cache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.model.Favicon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FaviconDaoImpl implements FaviconDao {
    public final RoomDatabase database;
    /**
     * Built once in the constructor and reused for every insert. It compiles its INSERT OR REPLACE
     * statement and fills it through bind.
     */
    public final EntityInsertionAdapter<Favicon> insertionAdapter;

    public FaviconDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Favicon>(database) {

            // Parameter positions 1 to 4 follow the column list in createQuery, so the two must
            // change together. A null field is bound as SQL NULL rather than skipped.
            @Override
            public void bind(SupportSQLiteStatement statement, Favicon entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    // The Integer id is unboxed and widened to long, since bindLong is the only
                    // integer bind the statement offers.
                    statement.bindLong(1, entity.getId().intValue());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getLocalIconPath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getLocalIconPath());
                }
                if (entity.getRemoteIconUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRemoteIconUrl());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any existing row that clashes on a key or unique
                // constraint before inserting. Storing the same key twice therefore leaves one row
                // holding the newer values.
                return "INSERT OR REPLACE INTO `favicons` (`id`,`name`,`localIconPath`,`remoteIconUrl`) VALUES (?,?,?,?)";
            }
        };
        // Delete-all statement is created but never kept.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM favicons";
            }
        };
    }

    /**
     * Static accessors let the anonymous callables below reach the instance fields through
     * FaviconDaoImpl.this.
     */
    public static RoomDatabase getDatabase(FaviconDaoImpl dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(FaviconDaoImpl dao) {
        return dao.insertionAdapter;
    }

    /**
     * Returns an empty list, since every column maps directly to an Integer or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Yields the first row whose name matches, or null when none does. The Object returned is
     * either that value or a suspension marker, and the continuation receives the value later.
     */
    @Override // favicon.cache.FaviconDao
    public Object findByName(String name, Continuation<? super Favicon> continuation) {
        // The pooled query declares one argument slot. It must be released once the cursor is
        // finished, which the finally block below does.
        RoomSQLiteQuery acquiredQuery = RoomSQLiteQuery.acquire("SELECT * FROM favicons WHERE name = ? LIMIT 1", 1);
        // A null name binds NULL. Because name = NULL is never true in SQL, the lookup then finds
        // nothing and yields null.
        if (name == null) {
            acquiredQuery.bindNull(1);
        } else {
            acquiredQuery.bindString(1, name);
        }
        // The signal is handed to CoroutinesRoom.execute, which ties it to cancellation of the
        // calling coroutine.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        final RoomSQLiteQuery query = acquiredQuery;
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<Favicon>() {
            @Override
            public Favicon call() throws Exception {
                String remoteIconUrl;
                Cursor queryCursor = DBUtil.query(getDatabase(FaviconDaoImpl.this), query, false, null);
                try {
                    Cursor cursor = queryCursor;
                    // Columns are looked up by name, so the SELECT * column order does not matter.
                    // A missing column throws instead of reading the wrong field.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int localIconPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localIconPath");
                    int remoteIconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remoteIconUrl");
                    Favicon favicon = null;
                    // LIMIT 1 leaves at most one row. If moveToFirst fails there was no match, and
                    // favicon stays null.
                    if (cursor.moveToFirst()) {
                        Integer id = cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex));
                        String faviconName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String localIconPath = cursor.isNull(localIconPathIndex) ? null : cursor.getString(localIconPathIndex);
                        if (cursor.isNull(remoteIconUrlIndex)) {
                            remoteIconUrl = null;
                        } else {
                            remoteIconUrl = cursor.getString(remoteIconUrlIndex);
                        }
                        favicon = new Favicon(id, faviconName, localIconPath, remoteIconUrl);
                    }
                    return favicon;
                }
                finally {
                    // Runs on success and on exception alike, so the cursor is closed and the
                    // query goes back to the shared pool even when a column lookup throws.
                    queryCursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Writes one favicon inside an explicit transaction. If the adapter throws,
     * setTransactionSuccessful is skipped and endTransaction in the finally block rolls the write
     * back.
     */
    @Override // favicon.cache.FaviconDao
    public Object insert(final Favicon favicon, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                getDatabase(FaviconDaoImpl.this).beginTransaction();
                try {
                    getInsertionAdapter(FaviconDaoImpl.this).insert(favicon);
                    getDatabase(FaviconDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    getDatabase(FaviconDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override // favicon.cache.FaviconDao
    public Object getAll(Continuation<? super List<Favicon>> continuation) {
        RoomSQLiteQuery acquiredQuery = RoomSQLiteQuery.acquire("SELECT * FROM favicons", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        final RoomSQLiteQuery query = acquiredQuery;
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<Favicon>>() {
            @Override
            public List<Favicon> call() throws Exception {
                Cursor queryCursor = DBUtil.query(getDatabase(FaviconDaoImpl.this), query, false, null);
                try {
                    Cursor cursor = queryCursor;
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int localIconPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localIconPath");
                    int remoteIconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remoteIconUrl");
                    // The list is sized from the row count, so an empty table gives an empty list,
                    // never null.
                    ArrayList<Favicon> favicons = new ArrayList<>(cursor.getCount());
                    // A fresh cursor sits before the first row, so the first moveToNext lands on
                    // row one and the loop stops after the last row.
                    while (cursor.moveToNext()) {
                        Integer id = cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex));
                        String faviconName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String localIconPath = cursor.isNull(localIconPathIndex) ? null : cursor.getString(localIconPathIndex);
                        String remoteIconUrl = cursor.isNull(remoteIconUrlIndex) ? null : cursor.getString(remoteIconUrlIndex);
                        favicons.add(new Favicon(id, faviconName, localIconPath, remoteIconUrl));
                    }
                    return favicons;
                }
                finally {
                    queryCursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
