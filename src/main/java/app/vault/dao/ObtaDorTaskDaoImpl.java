/*
 * Stores and reads rows of DBObtaDorTask, each a vault uuid, a record uuid and a category id, and
 * maps them to and from GaldeNorTask. Writes bind entity fields to prepared statements and run
 * each in a transaction. Reads map cursor columns back into new GaldeNorTask objects. Two reads
 * return streams, a Flowable and a LiveData, which re-run their query whenever the table changes.
 * Shared delete statements are acquired per call and handed back in a finally block, so a failing
 * delete does not keep one checked out.
 */
package app.vault.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.vault.db.CategoryCount;
import app.vault.db.GaldeNorTask;

import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for DBObtaDorTask, whose rows hold only vault_uuid, vault_record_uuid and
 * category_id. Every write runs inside its own transaction, and every read maps columns by name.
 */
public final class ObtaDorTaskDaoImpl implements ObtaDorTaskDao {
   /**
    * All of these are built once in the constructor against the same database and reused by every
    * call.
    */
   public final RoomDatabase __db;
   public final EntityInsertionAdapter<GaldeNorTask> __insertionAdapterOfGaldeNorTask;
   public final EntityDeletionOrUpdateAdapter<GaldeNorTask> __updateAdapterOfGaldeNorTask;
   public final SharedSQLiteStatement __preparedStmtOfDeleteByRecordUuid;
   public final SharedSQLiteStatement __preparedStmtOfDeleteByRecordAndCategory;

   /**
    * Only builds the SQL adapters and shared statements. No query runs until one of the methods
    * below is called.
    */
   public ObtaDorTaskDaoImpl(RoomDatabase __db) {
      this.__db = __db;
      this.__insertionAdapterOfGaldeNorTask = new EntityInsertionAdapter<GaldeNorTask>(__db) {
         @Override
         public String createQuery() {
            // OR REPLACE means a row that clashes on a unique key is deleted and replaced by the
            // new one instead of failing the insert.
            return "INSERT OR REPLACE INTO `DBObtaDorTask` (`vault_uuid`,`vault_record_uuid`,`category_id`) VALUES (?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, GaldeNorTask value) {
            // A null uuid is bound with bindNull and stored as SQL NULL. Placeholder order 1 to 3
            // follows the column list in the query.
            if (value.getVaultUuid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.getVaultUuid());
            }

            if (value.getVaultRecordUuid() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getVaultRecordUuid());
            }

            statement.bindLong(3, value.getCategoryId());
         }
      };
      this.__updateAdapterOfGaldeNorTask = new EntityDeletionOrUpdateAdapter<GaldeNorTask>(__db) {
         @Override
         public String createQuery() {
            // The WHERE clause matches on all three columns and SET writes back the same three
            // values. The update therefore touches only a row identical to the entity, and the
            // count it returns shows whether that row exists.
            return "UPDATE OR REPLACE `DBObtaDorTask` SET `vault_uuid` = ?,`vault_record_uuid` = ?,`category_id` = ? WHERE `vault_uuid` = ? AND `vault_record_uuid` = ? AND `category_id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, GaldeNorTask value) {
            // Placeholders 1 to 3 feed SET and 4 to 6 feed WHERE from the same getters. A null
            // uuid in the WHERE part compares as NULL and matches nothing, so the count is 0.
            if (value.getVaultUuid() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.getVaultUuid());
            }

            if (value.getVaultRecordUuid() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.getVaultRecordUuid());
            }

            statement.bindLong(3, value.getCategoryId());
            if (value.getVaultUuid() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, value.getVaultUuid());
            }

            if (value.getVaultRecordUuid() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value.getVaultRecordUuid());
            }

            statement.bindLong(6, value.getCategoryId());
         }
      };
      // Built but never kept: deleting by vault uuid is not exposed
      new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM DBObtaDorTask WHERE vault_uuid==?";
         }
      };
      this.__preparedStmtOfDeleteByRecordUuid = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM DBObtaDorTask WHERE vault_record_uuid==?";
         }
      };
      this.__preparedStmtOfDeleteByRecordAndCategory = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM DBObtaDorTask WHERE vault_record_uuid==? AND category_id==?";
         }
      };
   }

   @Override
   public long insert(GaldeNorTask task) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      long _id;
      try {
         // Returns the SQLite rowid of the new row. Committing only after it returns means an
         // exception rolls the insert back.
         _id = this.__insertionAdapterOfGaldeNorTask.insertAndReturnId(task);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _id;
   }

   @Override
   public int update(GaldeNorTask task) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      int _count;
      try {
         // handle returns the number of rows the UPDATE changed: 1 when an identical row exists, 0
         // otherwise.
         _count = 0 + this.__updateAdapterOfGaldeNorTask.handle(task);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

      return _count;
   }

   @Override
   public void upsert(GaldeNorTask task) {
      // Everything the static upsert body does commits or rolls back as one unit. It commits only
      // if the body returns without throwing.
      this.__db.beginTransaction();

      try {
         ObtaDorTaskDao.TaskUpserter.upsert(this, task);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   @Override
   public void deleteByRecordUuid(String recordUuid) {
      this.__db.assertNotSuspendingTransaction();
      // The statement is bound before the transaction opens and given back in the finally block,
      // so later calls can reuse it. A null uuid compares as NULL and deletes no rows.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByRecordUuid.acquire();
      if (recordUuid == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, recordUuid);
      }

      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteByRecordUuid.release(_stmt);
      }

   }

   @Override
   public void deleteByRecordAndCategory(String recordUuid, int categoryId) {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByRecordAndCategory.acquire();
      if (recordUuid == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, recordUuid);
      }

      // Both values must match for a row to be deleted. For example, record "r" with category 3
      // removes only that pairing and leaves "r" in other categories.
      _stmt.bindLong(2, categoryId);
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteByRecordAndCategory.release(_stmt);
      }

   }

   @Override
   public Flowable<GaldeNorTask[]> observeTasksByCategories(Integer[] categoryIds) {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // One placeholder is added per array element. With three ids the SQL ends in "IN (?,?,?)"
      // and arguments 1 to 3 are bound in array order.
      _stringBuilder.append("SELECT * FROM DBObtaDorTask WHERE category_id IN (");
      int _inputSize = categoryIds.length;
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      String _sql = _stringBuilder.toString();
      int _argIndex = 1;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);

      for (Integer _item : categoryIds) {
         // A null element is bound as NULL. Inside IN it never equals a stored category, so it
         // adds no rows.
         if (_item == null) {
            _statement.bindNull(_argIndex);
         } else {
            _statement.bindLong(_argIndex, _item.intValue());
         }

         ++_argIndex;
      }

      // The query re-runs and re-emits every time DBObtaDorTask changes, so the bound statement
      // must outlive this method.
      return RxRoom.createFlowable(this.__db, false, new String[]{"DBObtaDorTask"}, new Callable<GaldeNorTask[]>() {
         @Override
         public GaldeNorTask[] call() throws Exception {
            // Runs on each emission against the same bound statement. The cursor is closed after
            // every run, but the statement is released only in finalize.
            Cursor _cursor = DBUtil.query(ObtaDorTaskDaoImpl.this.__db, _statement, false, null);

            GaldeNorTask[] _tasks;
            try {
               int _cursorIndexOfVaultUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_uuid");
               int _cursorIndexOfVaultRecordUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_record_uuid");
               int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
               // The array is sized from the row count, and the loop fills it by position as the
               // cursor advances.
               GaldeNorTask[] _result = new GaldeNorTask[_cursor.getCount()];

               String _tmpVaultUuid;
               for(int _i = 0; _cursor.moveToNext(); ++_i) {
                  if (_cursor.isNull(_cursorIndexOfVaultUuid)) {
                     _tmpVaultUuid = null;
                  } else {
                     _tmpVaultUuid = _cursor.getString(_cursorIndexOfVaultUuid);
                  }

                  String _tmpVaultRecordUuid;
                  if (_cursor.isNull(_cursorIndexOfVaultRecordUuid)) {
                     _tmpVaultRecordUuid = null;
                  } else {
                     _tmpVaultRecordUuid = _cursor.getString(_cursorIndexOfVaultRecordUuid);
                  }

                  int _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                  GaldeNorTask _item = new GaldeNorTask(_tmpVaultUuid, _tmpVaultRecordUuid, _tmpCategoryId);
                  _result[_i] = _item;
               }

               _tasks = _result;
            } finally {
               _cursor.close();
            }

            return _tasks;
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   @Override
   public GaldeNorTask getByRecordAndCategory(String recordUuid, int categoryId) {
      // The statement is bound before the cursor opens and released together with the cursor in
      // the finally block, so a mapping error does not leak it.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DBObtaDorTask WHERE vault_record_uuid==? AND category_id==?", 2);
      if (recordUuid == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, recordUuid);
      }

      _statement.bindLong(2, categoryId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      GaldeNorTask _task;
      try {
         int _cursorIndexOfVaultUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_uuid");
         int _cursorIndexOfVaultRecordUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "vault_record_uuid");
         int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
         GaldeNorTask _result = null;
         // Only the first row is read. When no row matches, the method returns null.
         if (_cursor.moveToFirst()) {
            String _tmpVaultUuid;
            if (_cursor.isNull(_cursorIndexOfVaultUuid)) {
               _tmpVaultUuid = null;
            } else {
               _tmpVaultUuid = _cursor.getString(_cursorIndexOfVaultUuid);
            }

            String _tmpVaultRecordUuid;
            if (_cursor.isNull(_cursorIndexOfVaultRecordUuid)) {
               _tmpVaultRecordUuid = null;
            } else {
               _tmpVaultRecordUuid = _cursor.getString(_cursorIndexOfVaultRecordUuid);
            }

            int _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            _result = new GaldeNorTask(_tmpVaultUuid, _tmpVaultRecordUuid, _tmpCategoryId);
         }

         _task = _result;
      } finally {
         _cursor.close();
         _statement.release();
      }

      return _task;
   }

   @Override
   public boolean existsByRecordUuidAndCategory(String recordUuid, int categoryId) {
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DBObtaDorTask WHERE vault_record_uuid==? AND category_id==?", 2);
      if (recordUuid == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, recordUuid);
      }

      _statement.bindLong(2, categoryId);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      try {
         boolean _result = false;
         if (_cursor.moveToFirst()) {
            // COUNT(*) yields one row whose value is the number of matches, so any non-zero count
            // means at least one row holds this record and category.
            _result = _cursor.getInt(0) != 0;
         }
         return _result;
      } finally {
         _cursor.close();
         _statement.release();
      }
   }

   @Override
   public LiveData<CategoryCount[]> observeCategoryCounts() {
      // The alias "count" is the name the mapping below looks up. Renaming it in one place alone
      // would make getColumnIndexOrThrow throw.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT category_id, COUNT(*) as count FROM DBObtaDorTask GROUP BY category_id", 0);
      // The LiveData re-runs the query after each change to DBObtaDorTask. Because the same
      // statement serves every re-run, it is released in finalize rather than after a single
      // query.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"DBObtaDorTask"}, false, new Callable<CategoryCount[]>() {
         @Override
         public CategoryCount[] call() throws Exception {
            Cursor _cursor = DBUtil.query(ObtaDorTaskDaoImpl.this.__db, _statement, false, null);

            CategoryCount[] _counts;
            try {
               int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
               int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
               CategoryCount[] _result = new CategoryCount[_cursor.getCount()];

               // Each result row gives one CategoryCount of a category id and the number of rows
               // in that category.
               for(int _i = 0; _cursor.moveToNext(); ++_i) {
                  int _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                  int _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                  CategoryCount _item = new CategoryCount(_tmpCategoryId, _tmpCount);
                  _result[_i] = _item;
               }

               _counts = _result;
            } finally {
               _cursor.close();
            }

            return _counts;
         }

         @Override
         public void finalize() {
            _statement.release();
         }
      });
   }

   /**
    * Every column maps to a String or int directly, so no type converters are listed.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Exposes the database this DAO was built with to static callers outside the instance.
    */
   public static RoomDatabase getDatabase(ObtaDorTaskDaoImpl dao) {
      return dao.__db;
   }
}
