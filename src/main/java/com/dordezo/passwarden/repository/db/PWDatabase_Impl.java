/*
 * Defines the SQLite schema of twelve tables behind PWDatabase and hands out one shared instance
 * of each DAO implementation. createOpenHelper wraps a RoomOpenHelper delegate. The delegate
 * creates the tables for a new file, drops them for a destructive migration, turns on foreign keys
 * at each open, and checks the live schema against expected TableInfo descriptions.
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables
 * each name the same table set, so a new table has to be added to all five. Foreign keys with ON
 * DELETE CASCADE tie six tables to DBVault, and the two ObtaDor tables also to DBVaultRecord. The
 * DAO accessors build their implementations lazily under a lock on this instance and cache them in
 * volatile fields.
 */
package com.dordezo.passwarden.repository.db;

import android.os.Build;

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

import app.vault.dao.EmptyDao;
import app.vault.dao.EmptyDaoImpl;
import app.vault.dao.KeyChainDao;
import app.vault.dao.KeyChainDaoImpl;
import app.vault.dao.KeyChainEntityDao;
import app.vault.dao.KeyChainEntityDaoImpl;
import app.vault.dao.KeyPairDao;
import app.vault.dao.KeyPairDaoImpl;
import app.vault.dao.NotificationDao;
import app.vault.dao.NotificationDaoImpl;
import app.vault.dao.PartnerDao;
import app.vault.dao.PartnerDaoImpl;
import app.vault.dao.RequestDao;
import app.vault.dao.RequestDaoImpl;
import app.vault.dao.ObtaDorDao;
import app.vault.dao.ObtaDorInfoDaoImpl;
import app.vault.dao.ObtaDorTaskDao;
import app.vault.dao.ObtaDorTaskDaoImpl;
import app.vault.dao.VaultConflictDao;
import app.vault.dao.VaultConflictDao2;
import app.vault.dao.VaultDao;
import app.vault.dao.VaultDao2;
import app.vault.dao.VaultDao3;
import app.vault.dao.VaultDaoImpl;
import app.vault.dao.VaultRecordDao;
import app.vault.dao.VaultRecordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final subclass of PWDatabase that supplies the open helper, schema check, invalidation tracker,
 * table clearing and DAO accessors the base class calls for. Each DAO field below starts null and
 * is filled by its accessor on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PWDatabase_Impl extends PWDatabase {
  // Holds the KeyChainDaoImpl built by getVaultDao. Being volatile lets that accessor's unlocked
  // first read see an object fully built by another thread.
  public volatile KeyChainDao keyChainDao;

  // Holds the KeyChainEntityDaoImpl built by getTagDao.
  public volatile KeyChainEntityDao keyChainEntityDao;

  // Holds the KeyPairDaoImpl built by getAttachmentDao.
  public volatile KeyPairDao keyPairPwDao;

  // Holds the VaultDao3 instance built by getTempDao.
  public volatile VaultDao2 folderDao;

  // Holds the PartnerDaoImpl built by getRevisionDao.
  public volatile PartnerDao partnerDao;

  // Holds the VaultRecordDaoImpl built by getItemDao.
  public volatile VaultRecordDao itemDao;

  // Holds the VaultConflictDao2 instance built by getDeletedDao.
  public volatile VaultConflictDao deletedDao;

  // Holds the VaultDaoImpl built by getRecordDao.
  public volatile VaultDao vaultDao;

  // Holds the RequestDaoImpl built by getFolderDao.
  public volatile RequestDao requestDao;

  // Holds the NotificationDaoImpl built by getSyncDao.
  public volatile NotificationDao notificationDao;

  // Holds the ObtaDorInfoDaoImpl built by getSettingsDao.
  public volatile ObtaDorDao obtaDorDao;

  // Holds the ObtaDorTaskDaoImpl built by getKeyDao.
  public volatile ObtaDorTaskDao obtaDorTaskDao;

  // Builds the SupportSQLiteOpenHelper the base class uses for its connection. A RoomOpenHelper
  // callback carries all schema logic, and the factory in the configuration turns it into the
  // actual helper. The first hash string passed after the delegate is checked against the
  // room_master_table row when the file opens, so it must stay equal to the value createAllTables
  // inserts.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version. When a file on disk has another version, RoomOpenHelper runs
    // the configured migrations or, if destructive fallback is allowed, dropAllTables followed by
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs for a new file and again after dropAllTables. Every statement uses IF NOT EXISTS, so
      // tables or indexes already present do not make it fail. Parent tables such as DBKeyChain
      // and DBVault are created before the children that reference them.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Parent of DBKeyChainEntity: only uuid is required, and metadata may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBKeyChain` (`uuid` TEXT NOT NULL, `metadata` TEXT, PRIMARY KEY(`uuid`))");
        // The key is (revision_uuid, keychain_uuid), so one keychain can hold many revisions and
        // the same revision_uuid may repeat under different keychains. Deleting a DBKeyChain row
        // removes its rows here through the cascade. Changing a referenced DBKeyChain uuid is
        // refused while rows here still point at it (NO ACTION).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBKeyChainEntity` (`keychain_uuid` TEXT NOT NULL, `revision_uuid` TEXT NOT NULL, `replaced_by_uuid` TEXT, `encrypted_key` TEXT, `client_salt` TEXT NOT NULL, `metadata` TEXT, `enc_keypair_public_key` TEXT NOT NULL, `enc_keypair_private_key` TEXT NOT NULL, `sign_keypairpublic_key` TEXT NOT NULL, `sign_keypairprivate_key` TEXT NOT NULL, PRIMARY KEY(`revision_uuid`, `keychain_uuid`), FOREIGN KEY(`keychain_uuid`) REFERENCES `DBKeyChain`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The primary key starts with revision_uuid, so it cannot serve lookups or cascades by
        // keychain_uuid. This index lets those find child rows without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBKeyChainEntity_keychain_uuid` ON `DBKeyChainEntity` (`keychain_uuid`)");
        // onValidateSchema expects this non-unique index by this exact name, so removing it makes
        // every later open fail validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBKeyChainEntity_revision_uuid` ON `DBKeyChainEntity` (`revision_uuid`)");
        // keychain_uuid and keychain_revision_uuid are plain NOT NULL text with no foreign key.
        // Deleting a keychain therefore leaves these rows in place, and nothing checks that the
        // named revision exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBKeyPairPW` (`uuid` TEXT NOT NULL, `keychain_uuid` TEXT NOT NULL, `keychain_revision_uuid` TEXT NOT NULL, `encrypted_key` TEXT NOT NULL, `client_salt` TEXT NOT NULL, `client_metadata` TEXT, `enc_keypair_public_key` TEXT NOT NULL, `enc_keypair_private_key` TEXT NOT NULL, `sign_keypairpublic_key` TEXT NOT NULL, `sign_keypairprivate_key` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        // Parent of DBPartner, DBAccountVault, DBVaultRecord, DBVaultRecordConflict, DBObtaDorInfo
        // and DBObtaDorTask, so deleting one vault row removes its rows in all six. revision_id is
        // required, while created_at and updated_at may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBVault` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `personal` INTEGER NOT NULL, `client_metadata` TEXT, `status` INTEGER NOT NULL, `creator_id` INTEGER NOT NULL, `revision_id` INTEGER NOT NULL, `created_at` INTEGER, `updated_at` INTEGER, PRIMARY KEY(`uuid`))");
        // Keyed by (vault_uuid, id), so a given id can appear once per vault and in any number of
        // vaults. Partner rows go away with their vault.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBPartner` (`vault_uuid` TEXT NOT NULL, `id` INTEGER NOT NULL, `username` TEXT NOT NULL, `permissions_mask` INTEGER NOT NULL, PRIMARY KEY(`vault_uuid`, `id`), FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBPartner_vault_uuid` ON `DBPartner` (`vault_uuid`)");
        // id is the second primary key column, so queries filtering on id alone would otherwise
        // scan the table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBPartner_id` ON `DBPartner` (`id`)");
        // The primary key is vault_uuid alone, so each vault has at most one row here. A second
        // insert for the same vault conflicts. keypair_uuid carries no foreign key to DBKeyPairPW.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBAccountVault` (`vault_uuid` TEXT NOT NULL, `keypair_uuid` TEXT NOT NULL, `permissions_mask` INTEGER NOT NULL, `encrypted_key` TEXT NOT NULL, `client_metadata` TEXT, PRIMARY KEY(`vault_uuid`), FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBAccountVault_vault_uuid` ON `DBAccountVault` (`vault_uuid`)");
        // With AUTOINCREMENT, SQLite hands out ids larger than any used before and keeps the
        // highest one in sqlite_sequence, so an id is not reused after deletion. No foreign key
        // checks dataID against any table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBAPIRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `dataID` TEXT NOT NULL, `request_params` TEXT NOT NULL, `data` TEXT NOT NULL)");
        // Keyed by (uuid, vault_uuid) and removed with its vault. sync_status is the one column
        // this table has that DBVaultRecordConflict lacks, giving 12 columns against 11.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBVaultRecord` (`vault_uuid` TEXT NOT NULL, `uuid` TEXT NOT NULL, `creator_id` INTEGER, `payload` TEXT NOT NULL, `client_metadata` TEXT, `status` INTEGER NOT NULL, `created_at` INTEGER, `updated_at` INTEGER, `revision_id` INTEGER NOT NULL, `category_id` INTEGER, `type_id` INTEGER, `sync_status` INTEGER NOT NULL, PRIMARY KEY(`uuid`, `vault_uuid`), FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // vault_uuid is the second primary key column, so this index is what lets lookups and the
        // DBVault cascade find a vault's records without a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBVaultRecord_vault_uuid` ON `DBVaultRecord` (`vault_uuid`)");
        // This unique index is what allows DBObtaDorInfo and DBObtaDorTask to reference
        // DBVaultRecord(uuid). SQLite requires a foreign key's parent column to be a primary key
        // or have a unique index. Without it, writes to those tables fail with a foreign key
        // mismatch.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBVaultRecord_uuid` ON `DBVaultRecord` (`uuid`)");
        // Same columns as DBVaultRecord apart from sync_status. The uuid index here is not unique,
        // so one uuid may appear in several vaults, though only once per vault because of the
        // primary key. Deleting a DBVaultRecord row leaves this table untouched; only deleting the
        // vault removes rows here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBVaultRecordConflict` (`vault_uuid` TEXT NOT NULL, `uuid` TEXT NOT NULL, `creator_id` INTEGER, `payload` TEXT NOT NULL, `client_metadata` TEXT, `status` INTEGER NOT NULL, `created_at` INTEGER, `updated_at` INTEGER, `revision_id` INTEGER NOT NULL, `category_id` INTEGER, `type_id` INTEGER, PRIMARY KEY(`uuid`, `vault_uuid`), FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBVaultRecordConflict_vault_uuid` ON `DBVaultRecordConflict` (`vault_uuid`)");
        // Non-unique, which is the false flag onValidateSchema expects for this name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBVaultRecordConflict_uuid` ON `DBVaultRecordConflict` (`uuid`)");
        // type is TEXT here, unlike the INTEGER type in DBAPIRequest. Neither read nor created_at
        // has a DEFAULT, so every insert must supply both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `data` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `read` INTEGER NOT NULL)");
        // The key (vault_uuid, vault_record_uuid, category_id) allows one row per category of a
        // record in a vault. Deleting either the vault or the record with that uuid removes the
        // row. The record reference uses uuid alone, so the row's vault_uuid is not checked
        // against the record's own vault.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBObtaDorInfo` (`vault_uuid` TEXT NOT NULL, `vault_record_uuid` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `group_uuid` TEXT, `date` INTEGER NOT NULL, `metadata` TEXT, PRIMARY KEY(`vault_uuid`, `vault_record_uuid`, `category_id`), FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`vault_record_uuid`) REFERENCES `DBVaultRecord`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Lets the cascade from DBVaultRecord, which matches on vault_record_uuid, find rows
        // without scanning this table on every record delete.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBObtaDorInfo_vault_record_uuid` ON `DBObtaDorInfo` (`vault_record_uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBObtaDorInfo_vault_uuid` ON `DBObtaDorInfo` (`vault_uuid`)");
        // Same key and both cascading references as DBObtaDorInfo, but with no other columns. A
        // task row lasts only while its vault and its record both exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBObtaDorTask` (`vault_uuid` TEXT NOT NULL, `vault_record_uuid` TEXT NOT NULL, `category_id` INTEGER NOT NULL, PRIMARY KEY(`vault_uuid`, `vault_record_uuid`, `category_id`), FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`vault_record_uuid`) REFERENCES `DBVaultRecord`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Serves the DBVaultRecord cascade for this table, as the matching index does for
        // DBObtaDorInfo.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBObtaDorTask_vault_record_uuid` ON `DBObtaDorTask` (`vault_record_uuid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DBObtaDorTask_vault_uuid` ON `DBObtaDorTask` (`vault_uuid`)");
        // Holds a single row with a fixed id whose identity_hash tells RoomOpenHelper which schema
        // built this file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row even when createAllTables runs again after a destructive
        // migration. The text must equal the first hash passed to RoomOpenHelper, or the identity
        // check at open fails.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caa4d18128503ec1238929d9aa578ff7')");
      }

      // Used for destructive migration: it drops every table createAllTables makes, then tells
      // each registered callback through onDestructiveMigration. room_master_table is not dropped;
      // the createAllTables that follows replaces its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DBKeyChain`");
        _db.execSQL("DROP TABLE IF EXISTS `DBKeyChainEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DBKeyPairPW`");
        _db.execSQL("DROP TABLE IF EXISTS `DBVault`");
        _db.execSQL("DROP TABLE IF EXISTS `DBPartner`");
        _db.execSQL("DROP TABLE IF EXISTS `DBAccountVault`");
        _db.execSQL("DROP TABLE IF EXISTS `DBAPIRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `DBVaultRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `DBVaultRecordConflict`");
        _db.execSQL("DROP TABLE IF EXISTS `DBNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `DBObtaDorInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `DBObtaDorTask`");
        // mCallbacks comes from the base class and is null when no callbacks were registered. The
        // loop reads its size once and notifies the callbacks in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs for a new file after createAllTables, so the tables already exist when the callbacks
      // are notified. The callbacks may therefore write rows here.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs at every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so base-class code reached from the callbacks below already works against
        // this open database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Readies the invalidation tracker on this connection before any callback touches the
        // tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations and clears FTS sync triggers so they cannot fire while tables are
      // being altered.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the twelve tables one at a time: it builds the expected TableInfo from columns,
      // foreign keys and indices, reads the live one with TableInfo.read, and compares them with
      // equals. The first mismatch returns a failed result whose message holds both descriptions,
      // and later tables are not checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDBKeyChain = new HashMap<String, TableInfo.Column>(2);
        // In each Column, the boolean means NOT NULL and the number is the column's 1-based place
        // in the primary key, 0 when it is not in the key. Here uuid is place 1 of a one-column
        // key, and the null default means no DEFAULT clause is expected.
        _columnsDBKeyChain.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChain.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBKeyChain = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBKeyChain = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDBKeyChain = new TableInfo("DBKeyChain", _columnsDBKeyChain, _foreignKeysDBKeyChain, _indicesDBKeyChain);
        final TableInfo _existingDBKeyChain = TableInfo.read(_db, "DBKeyChain");
        if (! _infoDBKeyChain.equals(_existingDBKeyChain)) {
          return new RoomOpenHelper.ValidationResult(false, "DBKeyChain(com.dordezo.passwarden.repository.model.db.DBKeyChain).\n"
                  + " Expected:\n" + _infoDBKeyChain + "\n"
                  + " Found:\n" + _existingDBKeyChain);
        }
        final HashMap<String, TableInfo.Column> _columnsDBKeyChainEntity = new HashMap<String, TableInfo.Column>(10);
        // The places follow PRIMARY KEY(revision_uuid, keychain_uuid): revision_uuid is 1 and
        // keychain_uuid is 2. Swapping them would make every file built by createAllTables fail
        // this check.
        _columnsDBKeyChainEntity.put("keychain_uuid", new TableInfo.Column("keychain_uuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChainEntity.put("revision_uuid", new TableInfo.Column("revision_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChainEntity.put("replaced_by_uuid", new TableInfo.Column("replaced_by_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChainEntity.put("encrypted_key", new TableInfo.Column("encrypted_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChainEntity.put("client_salt", new TableInfo.Column("client_salt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChainEntity.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChainEntity.put("enc_keypair_public_key", new TableInfo.Column("enc_keypair_public_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChainEntity.put("enc_keypair_private_key", new TableInfo.Column("enc_keypair_private_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChainEntity.put("sign_keypairpublic_key", new TableInfo.Column("sign_keypairpublic_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyChainEntity.put("sign_keypairprivate_key", new TableInfo.Column("sign_keypairprivate_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBKeyChainEntity = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are parent table, delete action, update action, child columns
        // and parent columns. "CASCADE" then "NO ACTION" matches ON DELETE CASCADE ON UPDATE NO
        // ACTION in the CREATE statement.
        _foreignKeysDBKeyChainEntity.add(new TableInfo.ForeignKey("DBKeyChain", "CASCADE", "NO ACTION", Arrays.asList("keychain_uuid"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesDBKeyChainEntity = new HashSet<TableInfo.Index>(2);
        // An Index is given by name, unique flag and columns, and its name must match the CREATE
        // INDEX statement exactly.
        _indicesDBKeyChainEntity.add(new TableInfo.Index("index_DBKeyChainEntity_keychain_uuid", false, Arrays.asList("keychain_uuid")));
        _indicesDBKeyChainEntity.add(new TableInfo.Index("index_DBKeyChainEntity_revision_uuid", false, Arrays.asList("revision_uuid")));
        final TableInfo _infoDBKeyChainEntity = new TableInfo("DBKeyChainEntity", _columnsDBKeyChainEntity, _foreignKeysDBKeyChainEntity, _indicesDBKeyChainEntity);
        final TableInfo _existingDBKeyChainEntity = TableInfo.read(_db, "DBKeyChainEntity");
        if (! _infoDBKeyChainEntity.equals(_existingDBKeyChainEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DBKeyChainEntity(com.dordezo.passwarden.repository.model.db.DBKeyChainEntity).\n"
                  + " Expected:\n" + _infoDBKeyChainEntity + "\n"
                  + " Found:\n" + _existingDBKeyChainEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsDBKeyPairPW = new HashMap<String, TableInfo.Column>(10);
        _columnsDBKeyPairPW.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Both keychain columns are expected NOT NULL and outside the key, with no foreign keys or
        // indices for this table, matching its CREATE statement.
        _columnsDBKeyPairPW.put("keychain_uuid", new TableInfo.Column("keychain_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyPairPW.put("keychain_revision_uuid", new TableInfo.Column("keychain_revision_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyPairPW.put("encrypted_key", new TableInfo.Column("encrypted_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyPairPW.put("client_salt", new TableInfo.Column("client_salt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyPairPW.put("client_metadata", new TableInfo.Column("client_metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyPairPW.put("enc_keypair_public_key", new TableInfo.Column("enc_keypair_public_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyPairPW.put("enc_keypair_private_key", new TableInfo.Column("enc_keypair_private_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyPairPW.put("sign_keypairpublic_key", new TableInfo.Column("sign_keypairpublic_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBKeyPairPW.put("sign_keypairprivate_key", new TableInfo.Column("sign_keypairprivate_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBKeyPairPW = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBKeyPairPW = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDBKeyPairPW = new TableInfo("DBKeyPairPW", _columnsDBKeyPairPW, _foreignKeysDBKeyPairPW, _indicesDBKeyPairPW);
        final TableInfo _existingDBKeyPairPW = TableInfo.read(_db, "DBKeyPairPW");
        if (! _infoDBKeyPairPW.equals(_existingDBKeyPairPW)) {
          return new RoomOpenHelper.ValidationResult(false, "DBKeyPairPW(com.dordezo.passwarden.repository.model.db.DBKeyPairPW).\n"
                  + " Expected:\n" + _infoDBKeyPairPW + "\n"
                  + " Found:\n" + _existingDBKeyPairPW);
        }
        final HashMap<String, TableInfo.Column> _columnsDBVault = new HashMap<String, TableInfo.Column>(9);
        _columnsDBVault.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVault.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVault.put("personal", new TableInfo.Column("personal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVault.put("client_metadata", new TableInfo.Column("client_metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVault.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVault.put("creator_id", new TableInfo.Column("creator_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVault.put("revision_id", new TableInfo.Column("revision_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVault.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVault.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBVault = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBVault = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDBVault = new TableInfo("DBVault", _columnsDBVault, _foreignKeysDBVault, _indicesDBVault);
        final TableInfo _existingDBVault = TableInfo.read(_db, "DBVault");
        if (! _infoDBVault.equals(_existingDBVault)) {
          return new RoomOpenHelper.ValidationResult(false, "DBVault(com.dordezo.passwarden.repository.model.db.DBVault).\n"
                  + " Expected:\n" + _infoDBVault + "\n"
                  + " Found:\n" + _existingDBVault);
        }
        final HashMap<String, TableInfo.Column> _columnsDBPartner = new HashMap<String, TableInfo.Column>(4);
        _columnsDBPartner.put("vault_uuid", new TableInfo.Column("vault_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // id is place 2 after vault_uuid, matching PRIMARY KEY(vault_uuid, id).
        _columnsDBPartner.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPartner.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPartner.put("permissions_mask", new TableInfo.Column("permissions_mask", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBPartner = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDBPartner.add(new TableInfo.ForeignKey("DBVault", "CASCADE", "NO ACTION", Arrays.asList("vault_uuid"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesDBPartner = new HashSet<TableInfo.Index>(2);
        _indicesDBPartner.add(new TableInfo.Index("index_DBPartner_vault_uuid", false, Arrays.asList("vault_uuid")));
        _indicesDBPartner.add(new TableInfo.Index("index_DBPartner_id", false, Arrays.asList("id")));
        final TableInfo _infoDBPartner = new TableInfo("DBPartner", _columnsDBPartner, _foreignKeysDBPartner, _indicesDBPartner);
        final TableInfo _existingDBPartner = TableInfo.read(_db, "DBPartner");
        if (! _infoDBPartner.equals(_existingDBPartner)) {
          return new RoomOpenHelper.ValidationResult(false, "DBPartner(com.dordezo.passwarden.repository.model.db.DBPartner).\n"
                  + " Expected:\n" + _infoDBPartner + "\n"
                  + " Found:\n" + _existingDBPartner);
        }
        final HashMap<String, TableInfo.Column> _columnsDBAccountVault = new HashMap<String, TableInfo.Column>(5);
        // vault_uuid is the whole key (place 1) and also has an index and a cascading reference to
        // DBVault, all expected below.
        _columnsDBAccountVault.put("vault_uuid", new TableInfo.Column("vault_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAccountVault.put("keypair_uuid", new TableInfo.Column("keypair_uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAccountVault.put("permissions_mask", new TableInfo.Column("permissions_mask", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAccountVault.put("encrypted_key", new TableInfo.Column("encrypted_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAccountVault.put("client_metadata", new TableInfo.Column("client_metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBAccountVault = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDBAccountVault.add(new TableInfo.ForeignKey("DBVault", "CASCADE", "NO ACTION", Arrays.asList("vault_uuid"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesDBAccountVault = new HashSet<TableInfo.Index>(1);
        _indicesDBAccountVault.add(new TableInfo.Index("index_DBAccountVault_vault_uuid", false, Arrays.asList("vault_uuid")));
        final TableInfo _infoDBAccountVault = new TableInfo("DBAccountVault", _columnsDBAccountVault, _foreignKeysDBAccountVault, _indicesDBAccountVault);
        final TableInfo _existingDBAccountVault = TableInfo.read(_db, "DBAccountVault");
        if (! _infoDBAccountVault.equals(_existingDBAccountVault)) {
          return new RoomOpenHelper.ValidationResult(false, "DBAccountVault(com.dordezo.passwarden.repository.model.db.DBAccountVault).\n"
                  + " Expected:\n" + _infoDBAccountVault + "\n"
                  + " Found:\n" + _existingDBAccountVault);
        }
        final HashMap<String, TableInfo.Column> _columnsDBAPIRequest = new HashMap<String, TableInfo.Column>(6);
        // The id column is checked only for type, nullability and key place; the AUTOINCREMENT
        // keyword is not part of this description.
        _columnsDBAPIRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAPIRequest.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAPIRequest.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAPIRequest.put("dataID", new TableInfo.Column("dataID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAPIRequest.put("request_params", new TableInfo.Column("request_params", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBAPIRequest.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBAPIRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBAPIRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDBAPIRequest = new TableInfo("DBAPIRequest", _columnsDBAPIRequest, _foreignKeysDBAPIRequest, _indicesDBAPIRequest);
        final TableInfo _existingDBAPIRequest = TableInfo.read(_db, "DBAPIRequest");
        if (! _infoDBAPIRequest.equals(_existingDBAPIRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "DBAPIRequest(com.dordezo.passwarden.repository.model.db.DBAPIRequest).\n"
                  + " Expected:\n" + _infoDBAPIRequest + "\n"
                  + " Found:\n" + _existingDBAPIRequest);
        }
        final HashMap<String, TableInfo.Column> _columnsDBVaultRecord = new HashMap<String, TableInfo.Column>(12);
        // vault_uuid is place 2 and uuid place 1, following PRIMARY KEY(uuid, vault_uuid).
        _columnsDBVaultRecord.put("vault_uuid", new TableInfo.Column("vault_uuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("creator_id", new TableInfo.Column("creator_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("client_metadata", new TableInfo.Column("client_metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("revision_id", new TableInfo.Column("revision_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("type_id", new TableInfo.Column("type_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecord.put("sync_status", new TableInfo.Column("sync_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBVaultRecord = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDBVaultRecord.add(new TableInfo.ForeignKey("DBVault", "CASCADE", "NO ACTION", Arrays.asList("vault_uuid"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesDBVaultRecord = new HashSet<TableInfo.Index>(2);
        _indicesDBVaultRecord.add(new TableInfo.Index("index_DBVaultRecord_vault_uuid", false, Arrays.asList("vault_uuid")));
        // This is the only index in the schema expected with unique set to true. A DBVaultRecord
        // table whose uuid index is missing or not unique fails validation here.
        _indicesDBVaultRecord.add(new TableInfo.Index("index_DBVaultRecord_uuid", true, Arrays.asList("uuid")));
        final TableInfo _infoDBVaultRecord = new TableInfo("DBVaultRecord", _columnsDBVaultRecord, _foreignKeysDBVaultRecord, _indicesDBVaultRecord);
        final TableInfo _existingDBVaultRecord = TableInfo.read(_db, "DBVaultRecord");
        if (! _infoDBVaultRecord.equals(_existingDBVaultRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "DBVaultRecord(com.dordezo.passwarden.repository.model.db.DBVaultRecord).\n"
                  + " Expected:\n" + _infoDBVaultRecord + "\n"
                  + " Found:\n" + _existingDBVaultRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsDBVaultRecordConflict = new HashMap<String, TableInfo.Column>(11);
        _columnsDBVaultRecordConflict.put("vault_uuid", new TableInfo.Column("vault_uuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("creator_id", new TableInfo.Column("creator_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("client_metadata", new TableInfo.Column("client_metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("revision_id", new TableInfo.Column("revision_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("category_id", new TableInfo.Column("category_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBVaultRecordConflict.put("type_id", new TableInfo.Column("type_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBVaultRecordConflict = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDBVaultRecordConflict.add(new TableInfo.ForeignKey("DBVault", "CASCADE", "NO ACTION", Arrays.asList("vault_uuid"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesDBVaultRecordConflict = new HashSet<TableInfo.Index>(2);
        _indicesDBVaultRecordConflict.add(new TableInfo.Index("index_DBVaultRecordConflict_vault_uuid", false, Arrays.asList("vault_uuid")));
        // Flagged false, so a unique index under this name would make validation fail just as a
        // missing one would.
        _indicesDBVaultRecordConflict.add(new TableInfo.Index("index_DBVaultRecordConflict_uuid", false, Arrays.asList("uuid")));
        final TableInfo _infoDBVaultRecordConflict = new TableInfo("DBVaultRecordConflict", _columnsDBVaultRecordConflict, _foreignKeysDBVaultRecordConflict, _indicesDBVaultRecordConflict);
        final TableInfo _existingDBVaultRecordConflict = TableInfo.read(_db, "DBVaultRecordConflict");
        if (! _infoDBVaultRecordConflict.equals(_existingDBVaultRecordConflict)) {
          return new RoomOpenHelper.ValidationResult(false, "DBVaultRecordConflict(com.dordezo.passwarden.repository.model.db.DBVaultRecordConflict).\n"
                  + " Expected:\n" + _infoDBVaultRecordConflict + "\n"
                  + " Found:\n" + _existingDBVaultRecordConflict);
        }
        final HashMap<String, TableInfo.Column> _columnsDBNotification = new HashMap<String, TableInfo.Column>(5);
        _columnsDBNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBNotification.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBNotification.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBNotification.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBNotification.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDBNotification = new TableInfo("DBNotification", _columnsDBNotification, _foreignKeysDBNotification, _indicesDBNotification);
        final TableInfo _existingDBNotification = TableInfo.read(_db, "DBNotification");
        if (! _infoDBNotification.equals(_existingDBNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "DBNotification(com.dordezo.passwarden.repository.model.db.DBNotification).\n"
                  + " Expected:\n" + _infoDBNotification + "\n"
                  + " Found:\n" + _existingDBNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsDBObtaDorInfo = new HashMap<String, TableInfo.Column>(6);
        // Places 1, 2 and 3 follow the three-column primary key. category_id is NOT NULL here,
        // unlike the nullable category_id in DBVaultRecord.
        _columnsDBObtaDorInfo.put("vault_uuid", new TableInfo.Column("vault_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBObtaDorInfo.put("vault_record_uuid", new TableInfo.Column("vault_record_uuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBObtaDorInfo.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBObtaDorInfo.put("group_uuid", new TableInfo.Column("group_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBObtaDorInfo.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBObtaDorInfo.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both references are expected. Being held in a HashSet, their order does not matter, only
        // that each exists with the same actions.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBObtaDorInfo = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysDBObtaDorInfo.add(new TableInfo.ForeignKey("DBVault", "CASCADE", "NO ACTION", Arrays.asList("vault_uuid"), Arrays.asList("uuid")));
        _foreignKeysDBObtaDorInfo.add(new TableInfo.ForeignKey("DBVaultRecord", "CASCADE", "NO ACTION", Arrays.asList("vault_record_uuid"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesDBObtaDorInfo = new HashSet<TableInfo.Index>(2);
        _indicesDBObtaDorInfo.add(new TableInfo.Index("index_DBObtaDorInfo_vault_record_uuid", false, Arrays.asList("vault_record_uuid")));
        _indicesDBObtaDorInfo.add(new TableInfo.Index("index_DBObtaDorInfo_vault_uuid", false, Arrays.asList("vault_uuid")));
        final TableInfo _infoDBObtaDorInfo = new TableInfo("DBObtaDorInfo", _columnsDBObtaDorInfo, _foreignKeysDBObtaDorInfo, _indicesDBObtaDorInfo);
        final TableInfo _existingDBObtaDorInfo = TableInfo.read(_db, "DBObtaDorInfo");
        if (! _infoDBObtaDorInfo.equals(_existingDBObtaDorInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "DBObtaDorInfo(com.dordezo.passwarden.repository.model.db.DBObtaDorInfo).\n"
                  + " Expected:\n" + _infoDBObtaDorInfo + "\n"
                  + " Found:\n" + _existingDBObtaDorInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsDBObtaDorTask = new HashMap<String, TableInfo.Column>(3);
        _columnsDBObtaDorTask.put("vault_uuid", new TableInfo.Column("vault_uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBObtaDorTask.put("vault_record_uuid", new TableInfo.Column("vault_record_uuid", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBObtaDorTask.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // Same two cascading references as DBObtaDorInfo, one to DBVault and one to
        // DBVaultRecord.uuid.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBObtaDorTask = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysDBObtaDorTask.add(new TableInfo.ForeignKey("DBVault", "CASCADE", "NO ACTION", Arrays.asList("vault_uuid"), Arrays.asList("uuid")));
        _foreignKeysDBObtaDorTask.add(new TableInfo.ForeignKey("DBVaultRecord", "CASCADE", "NO ACTION", Arrays.asList("vault_record_uuid"), Arrays.asList("uuid")));
        final HashSet<TableInfo.Index> _indicesDBObtaDorTask = new HashSet<TableInfo.Index>(2);
        _indicesDBObtaDorTask.add(new TableInfo.Index("index_DBObtaDorTask_vault_record_uuid", false, Arrays.asList("vault_record_uuid")));
        _indicesDBObtaDorTask.add(new TableInfo.Index("index_DBObtaDorTask_vault_uuid", false, Arrays.asList("vault_uuid")));
        final TableInfo _infoDBObtaDorTask = new TableInfo("DBObtaDorTask", _columnsDBObtaDorTask, _foreignKeysDBObtaDorTask, _indicesDBObtaDorTask);
        final TableInfo _existingDBObtaDorTask = TableInfo.read(_db, "DBObtaDorTask");
        if (! _infoDBObtaDorTask.equals(_existingDBObtaDorTask)) {
          return new RoomOpenHelper.ValidationResult(false, "DBObtaDorTask(com.dordezo.passwarden.repository.model.db.DBObtaDorTask).\n"
                  + " Expected:\n" + _infoDBObtaDorTask + "\n"
                  + " Found:\n" + _existingDBObtaDorTask);
        }
        // Reached only when all twelve tables matched, after which RoomOpenHelper goes on opening
        // the file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "caa4d18128503ec1238929d9aa578ff7", "e17bc97596d9664af65190da150c00de");
    // The context and name pass through from the configuration. The callback is the RoomOpenHelper
    // built above, which is how the underlying helper reaches createAllTables, migrations and
    // onOpen.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The SQLite helper used depends on the factory supplied in the configuration; this method
    // only hands it the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Both maps are empty, since no FTS tables or views are declared. The twelve names must match
  // the table names exactly, because a table left out would not notify observers when it changes.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DBKeyChain","DBKeyChainEntity","DBKeyPairPW","DBVault","DBPartner","DBAccountVault","DBAPIRequest","DBVaultRecord","DBVaultRecordConflict","DBNotification","DBObtaDorInfo","DBObtaDorTask");
  }

  // Removes every row from every table while keeping the schema, then compacts the file.
  // assertNotMainThread makes a call from the main thread fail at once rather than block it.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From SDK 21 on, foreign key checks are deferred inside the transaction. On earlier versions
    // enforcement is switched off for the whole clear.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // defer_foreign_keys resets at every commit or rollback, so it must be set after
      // beginTransaction. The checks then wait for the commit, when every table is already empty.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parent tables such as DBKeyChain and DBVault are emptied before their children. Deferred
      // or disabled checks keep this order from failing on rows that still point at them.
      _db.execSQL("DELETE FROM `DBKeyChain`");
      _db.execSQL("DELETE FROM `DBKeyChainEntity`");
      _db.execSQL("DELETE FROM `DBKeyPairPW`");
      _db.execSQL("DELETE FROM `DBVault`");
      _db.execSQL("DELETE FROM `DBPartner`");
      _db.execSQL("DELETE FROM `DBAccountVault`");
      // DELETE does not reset the counters in sqlite_sequence. DBAPIRequest and DBNotification ids
      // therefore continue above the last ones issued before the clear.
      _db.execSQL("DELETE FROM `DBAPIRequest`");
      _db.execSQL("DELETE FROM `DBVaultRecord`");
      _db.execSQL("DELETE FROM `DBVaultRecordConflict`");
      _db.execSQL("DELETE FROM `DBNotification`");
      _db.execSQL("DELETE FROM `DBObtaDorInfo`");
      _db.execSQL("DELETE FROM `DBObtaDorTask`");
      // Without this mark, endTransaction rolls back and every delete above is undone.
      super.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is closed even when a DELETE throws. In that case
      // nothing was marked successful and the rows stay.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on older SDKs once the transaction has ended, back to the state
        // onOpen set.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint moves logged changes into the main file before VACUUM. The returned
      // cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, and the freed pages then stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No auto migrations are declared, so only migrations given in the configuration can move an
  // older file to version 4.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Empty, matching getAutoMigrations, which declares no migration that needs a spec.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation reports through a static
  // method. The base class can use this to check that required converters were supplied before
  // DAOs are used.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(KeyChainDao.class, KeyChainDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(KeyChainEntityDao.class, KeyChainEntityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EmptyDao.class, EmptyDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(KeyPairDao.class, KeyPairDaoImpl.__getRequiredConverters());
    // VaultDao2 is paired with VaultDao3 and VaultConflictDao with VaultConflictDao2, the same
    // classes getTempDao and getDeletedDao create.
    _typeConvertersMap.put(VaultDao2.class, VaultDao3.emptyClasses());
    _typeConvertersMap.put(PartnerDao.class, PartnerDaoImpl.emptyClassList());
    _typeConvertersMap.put(VaultRecordDao.class, VaultRecordDaoImpl.noClasses());
    _typeConvertersMap.put(VaultConflictDao.class, VaultConflictDao2.emptyClassList());
    _typeConvertersMap.put(VaultDao.class, VaultDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RequestDao.class, RequestDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDaoImpl.emptyClassList());
    _typeConvertersMap.put(ObtaDorDao.class, ObtaDorInfoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ObtaDorTaskDao.class, ObtaDorTaskDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Uses double-checked locking. The unlocked read returns a cached VaultDaoImpl on the fast path;
  // otherwise the check repeats under the lock on this object, so threads racing here build only
  // one instance.
  @Override
  public VaultDao getRecordDao() {
    if (vaultDao != null) {
      return vaultDao;
    } else {
      synchronized(this) {
        // Catches the case where another thread built the instance while this one waited for the
        // lock.
        if(vaultDao == null) {
          vaultDao = new VaultDaoImpl(this);
        }
        return vaultDao;
      }
    }
  }

  // Same pattern as getRecordDao, returning one shared RequestDaoImpl.
  @Override
  public RequestDao getFolderDao() {
    if (requestDao != null) {
      return requestDao;
    } else {
      synchronized(this) {
        if(requestDao == null) {
          requestDao = new RequestDaoImpl(this);
        }
        return requestDao;
      }
    }
  }

  // Same pattern, returning one shared KeyChainDaoImpl.
  @Override
  public KeyChainDao getVaultDao() {
    if (keyChainDao != null) {
      return keyChainDao;
    } else {
      synchronized(this) {
        if(keyChainDao == null) {
          keyChainDao = new KeyChainDaoImpl(this);
        }
        return keyChainDao;
      }
    }
  }

  // Same pattern, returning one shared KeyChainEntityDaoImpl.
  @Override
  public KeyChainEntityDao getTagDao() {
    if (keyChainEntityDao != null) {
      return keyChainEntityDao;
    } else {
      synchronized(this) {
        if(keyChainEntityDao == null) {
          keyChainEntityDao = new KeyChainEntityDaoImpl(this);
        }
        return keyChainEntityDao;
      }
    }
  }

  // Same pattern, returning one shared KeyPairDaoImpl.
  @Override
  public KeyPairDao getAttachmentDao() {
    if (keyPairPwDao != null) {
      return keyPairPwDao;
    } else {
      synchronized(this) {
        if(keyPairPwDao == null) {
          keyPairPwDao = new KeyPairDaoImpl(this);
        }
        return keyPairPwDao;
      }
    }
  }

  // Same pattern, returning one shared NotificationDaoImpl.
  @Override
  public NotificationDao getSyncDao() {
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new NotificationDaoImpl(this);
        }
        return notificationDao;
      }
    }
  }

  // Same pattern, returning one shared PartnerDaoImpl.
  @Override
  public PartnerDao getRevisionDao() {
    if (partnerDao != null) {
      return partnerDao;
    } else {
      synchronized(this) {
        if(partnerDao == null) {
          partnerDao = new PartnerDaoImpl(this);
        }
        return partnerDao;
      }
    }
  }

  // Same pattern, returning one shared ObtaDorInfoDaoImpl through the ObtaDorDao type.
  @Override
  public ObtaDorDao getSettingsDao() {
    if (obtaDorDao != null) {
      return obtaDorDao;
    } else {
      synchronized(this) {
        if(obtaDorDao == null) {
          obtaDorDao = new ObtaDorInfoDaoImpl(this);
        }
        return obtaDorDao;
      }
    }
  }

  // Same pattern, returning one shared ObtaDorTaskDaoImpl.
  @Override
  public ObtaDorTaskDao getKeyDao() {
    if (obtaDorTaskDao != null) {
      return obtaDorTaskDao;
    } else {
      synchronized(this) {
        if(obtaDorTaskDao == null) {
          obtaDorTaskDao = new ObtaDorTaskDaoImpl(this);
        }
        return obtaDorTaskDao;
      }
    }
  }

  // Same pattern, returning one shared VaultDao3 through the VaultDao2 type.
  @Override
  public VaultDao2 getTempDao() {
    if (folderDao != null) {
      return folderDao;
    } else {
      synchronized(this) {
        if(folderDao == null) {
          folderDao = new VaultDao3(this);
        }
        return folderDao;
      }
    }
  }

  // Same pattern, returning one shared VaultRecordDaoImpl.
  @Override
  public VaultRecordDao getItemDao() {
    if (itemDao != null) {
      return itemDao;
    } else {
      synchronized(this) {
        if(itemDao == null) {
          itemDao = new VaultRecordDaoImpl(this);
        }
        return itemDao;
      }
    }
  }

  // Same pattern, returning one shared VaultConflictDao2 through the VaultConflictDao type. Every
  // accessor locks this same object, so a slow first construction in one delays first calls to the
  // others.
  @Override
  public VaultConflictDao getDeletedDao() {
    if (deletedDao != null) {
      return deletedDao;
    } else {
      synchronized(this) {
        if(deletedDao == null) {
          deletedDao = new VaultConflictDao2(this);
        }
        return deletedDao;
      }
    }
  }
}
