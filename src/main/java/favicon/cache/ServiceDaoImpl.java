/*
 * Runs the services table queries on a Room database through Kotlin continuations. The constructor
 * builds an insertion adapter and a shared delete-by-status statement once. Insert and
 * deleteByStatus wrap their work in an explicit transaction. getAll borrows a pooled query and
 * maps each cursor row to a Service2 by column name. Static accessors give the anonymous callables
 * the shared database, adapter and statement.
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

import app.cache.model.Service2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ServiceDaoImpl implements ServiceDao {
    public final RoomDatabase database;
    /**
     * Compiled once for the delete-by-status query and lent out per call; every acquire must be
     * paired with a release.
     */
    public final SharedSQLiteStatement deleteStatement;
    public final EntityInsertionAdapter<Service2> insertionAdapter;

    public ServiceDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Service2>(database) {

            // Positions 1 to 3 match the column list in createQuery. A null id, name or status is
            // bound as SQL NULL.
            @Override
            public void bind(SupportSQLiteStatement statement, Service2 entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().intValue());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStatus());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE removes any existing row that clashes on a key or unique constraint.
                // Re-inserting a service with the same key therefore leaves a single row holding
                // the newer values.
                return "INSERT OR REPLACE INTO `services` (`id`,`name`,`status`) VALUES (?,?,?)";
            }
        };
        // Delete-all statement is created but never kept.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM services ";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM services WHERE status = ?";
            }
        };
    }

    public static RoomDatabase getDatabase(ServiceDaoImpl dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter getInsertionAdapter(ServiceDaoImpl dao) {
        return dao.insertionAdapter;
    }

    public static SharedSQLiteStatement getDeleteStatement(ServiceDaoImpl dao) {
        return dao.deleteStatement;
    }

    /**
     * Empty, because all three columns map directly to Integer or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes one service inside an explicit transaction. A throw from the adapter skips
     * setTransactionSuccessful, so endTransaction rolls the row back.
     */
    @Override // favicon.cache.ServiceDao
    public Object insert(final Service2 service, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                getDatabase(ServiceDaoImpl.this).beginTransaction();
                try {
                    getInsertionAdapter(ServiceDaoImpl.this).insert(service);
                    getDatabase(ServiceDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    getDatabase(ServiceDaoImpl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override // favicon.cache.ServiceDao
    public Object getAll(Continuation<? super List<Service2>> continuation) {
        // The query has no parameters, so the pooled query is acquired with zero argument slots
        // and released in the finally block.
        RoomSQLiteQuery acquiredQuery = RoomSQLiteQuery.acquire("SELECT * FROM services", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        final RoomSQLiteQuery query = acquiredQuery;
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<Service2>>() {
            @Override
            public List<Service2> call() throws Exception {
                Cursor queryCursor = DBUtil.query(getDatabase(ServiceDaoImpl.this), query, false, null);
                try {
                    Cursor cursor = queryCursor;
                    // Columns are found by name, so the SELECT * column order is irrelevant. A
                    // missing column throws before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    // Sized from the row count, so an empty table yields an empty list rather than
                    // null.
                    ArrayList<Service2> services = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Integer id = cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex));
                        String serviceName = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        services.add(new Service2(id, serviceName, status));
                    }
                    return services;
                }
                finally {
                    queryCursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row whose status equals the argument; for example, deleteByStatus("done")
     * clears all rows marked done. A null status binds NULL, which matches no row because status =
     * NULL is never true in SQL.
     */
    @Override // favicon.cache.ServiceDao
    public Object deleteByStatus(final String status, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Borrows the shared compiled statement. Binding happens before the transaction
                // starts, and the finally block gives the statement back.
                SupportSQLiteStatement statement = getDeleteStatement(ServiceDaoImpl.this).acquire();
                String statusValue = status;
                if (statusValue == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, statusValue);
                }
                // The transaction makes the delete all-or-nothing: if setTransactionSuccessful is
                // never reached, endTransaction rolls it back.
                getDatabase(ServiceDaoImpl.this).beginTransaction();
                try {
                    // Returns the number of rows removed, which this method discards.
                    statement.executeUpdateDelete();
                    getDatabase(ServiceDaoImpl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    getDatabase(ServiceDaoImpl.this).endTransaction();
                    // Release runs after endTransaction even on failure, so the next call can
                    // reuse the same compiled statement.
                    getDeleteStatement(ServiceDaoImpl.this).release(statement);
                }
            }
        }, continuation);
    }
}
