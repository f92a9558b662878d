/*
 * Concrete Room database. createOpenHelper builds the SQLite helper, and its callback creates,
 * validates and drops the two tables; the DAO getters hand out DAOs bound to this instance. On
 * each open, onOpen stores the database handle and starts invalidation tracking before any user
 * callback runs. onValidateSchema compares the live tables with the expected column and index
 * descriptions and reports the first mismatch. clearAllTables empties both tables in one
 * transaction, then checkpoints and vacuums the file.
 */
package com.dordezo.favicon.data.datasource.local.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import favicon.cache.FaviconDao;
import favicon.cache.FaviconDaoImpl;
import favicon.cache.ServiceDao;
import favicon.cache.ServiceDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database backed by two tables, favicons and services. Each DAO is created lazily, at most
 * once per instance. Table names appear in createAllTables, dropAllTables,
 * createInvalidationTracker and clearAllTables, and any column or index change must also be made
 * in onValidateSchema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FaviconDB_Impl extends FaviconDB {
  // Volatile so that the unlocked first check in faviconDao sees a DAO fully published by another
  // thread.
  public volatile FaviconDao _faviconDao;

  public volatile ServiceDao _serviceDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version; the hash string after the delegate must
    // equal the one written into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs for a new database file; IF NOT EXISTS keeps each statement from failing when its
      // table or index already exists.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favicons` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `localIconPath` TEXT NOT NULL, `remoteIconUrl` TEXT NOT NULL)");
        // With this unique index on name, a second favicons row carrying an existing name violates
        // the constraint instead of creating a duplicate.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favicons_name` ON `favicons` (`name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `services` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `status` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that RoomOpenHelper checks against the two hash strings
        // passed after the delegate, so all three must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '038320321385bc338584c4c3602c3e28')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `favicons`");
        _db.execSQL("DROP TABLE IF EXISTS `services`");
        // Callbacks are told of the destructive migration only after both DROP statements have
        // run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker started before user onOpen callbacks run, so those
        // callbacks can already use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Keyed by column name. Only id has primary-key position 1 and notNull false, matching
        // INTEGER PRIMARY KEY AUTOINCREMENT; the other three are NOT NULL TEXT.
        final HashMap<String, TableInfo.Column> _columnsFavicons = new HashMap<String, TableInfo.Column>(4);
        _columnsFavicons.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavicons.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavicons.put("localIconPath", new TableInfo.Column("localIconPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavicons.put("remoteIconUrl", new TableInfo.Column("remoteIconUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavicons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavicons = new HashSet<TableInfo.Index>(1);
        _indicesFavicons.add(new TableInfo.Index("index_favicons_name", true, Arrays.asList("name")));
        final TableInfo _infoFavicons = new TableInfo("favicons", _columnsFavicons, _foreignKeysFavicons, _indicesFavicons);
        // TableInfo.read describes the table as it exists in the file; equality also compares
        // indices, so renaming a column or dropping the unique index fails validation.
        final TableInfo _existingFavicons = TableInfo.read(_db, "favicons");
        if (! _infoFavicons.equals(_existingFavicons)) {
          // Checking stops at the first mismatching table, so services is not examined when
          // favicons already fails.
          return new RoomOpenHelper.ValidationResult(false, "favicons(app.cache.model.Favicon).\n"
                  + " Expected:\n" + _infoFavicons + "\n"
                  + " Found:\n" + _existingFavicons);
        }
        final HashMap<String, TableInfo.Column> _columnsServices = new HashMap<String, TableInfo.Column>(3);
        _columnsServices.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServices = new HashSet<TableInfo.ForeignKey>(0);
        // The expected index set for services is empty, so any index found on that table makes
        // validation fail.
        final HashSet<TableInfo.Index> _indicesServices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServices = new TableInfo("services", _columnsServices, _foreignKeysServices, _indicesServices);
        final TableInfo _existingServices = TableInfo.read(_db, "services");
        if (! _infoServices.equals(_existingServices)) {
          return new RoomOpenHelper.ValidationResult(false, "services(app.cache.model.Service2).\n"
                  + " Expected:\n" + _infoServices + "\n"
                  + " Found:\n" + _existingServices);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "038320321385bc338584c4c3602c3e28", "038320321385bc338584c4c3602c3e28");
    // The helper uses the file name and context from Room's configuration, with the callback above
    // driving create, open and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are tracked for change notifications; there are no shadow or view
    // tables, so both maps stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favicons","services");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because the deletes,
    // checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure in either leaves both tables as they
      // were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `favicons`");
      _db.execSQL("DELETE FROM `services`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete fails, and the checkpoint and VACUUM below still follow it.
      super.endTransaction();
      // A full WAL checkpoint copies logged pages into the main file before VACUUM; the cursor it
      // returns is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so this list is always empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the converter classes it needs, so Room can check that they were supplied
    // when the database was built.
    _typeConvertersMap.put(FaviconDao.class, FaviconDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ServiceDao.class, ServiceDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FaviconDao faviconDao() {
    if (_faviconDao != null) {
      return _faviconDao;
    } else {
      // Double-checked locking: the re-check under the lock ensures that only one FaviconDaoImpl
      // is created per database, even when threads race past the unlocked check.
      synchronized(this) {
        if(_faviconDao == null) {
          _faviconDao = new FaviconDaoImpl(this);
        }
        return _faviconDao;
      }
    }
  }

  @Override
  public ServiceDao serviceDao() {
    if (_serviceDao != null) {
      return _serviceDao;
    } else {
      // Same pattern as faviconDao, on the same monitor, so the two DAO creations never run at
      // once.
      synchronized(this) {
        if(_serviceDao == null) {
          _serviceDao = new ServiceDaoImpl(this);
        }
        return _serviceDao;
      }
    }
  }
}
