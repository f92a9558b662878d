package app.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ObtaDorMigration extends Migration {
    private final String LOG_TAG = ObtaDorMigration.class.getSimpleName();

    public ObtaDorMigration() {
        super(3, 4);
    }

    /**
     * Order matters. The old index is dropped first because the unique one reuses its name.
     * Building the unique index fails if DBVaultRecord already holds duplicate uuid values.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Drop the old index
        database.execSQL("DROP INDEX `index_DBVaultRecord_uuid`");

        // Create a new unique index
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBVaultRecord_uuid` ON `DBVaultRecord` (`uuid`)");

        // Create a new ObtaDorInfo table
        String CREATE_SECDASHINFO_TABLE_QUERY =
                "CREATE TABLE IF NOT EXISTS `DBObtaDorInfo` (" +
                        "`vault_uuid` TEXT NOT NULL, " +
                        "`vault_record_uuid` TEXT NOT NULL, " +
                        "`category_id` INTEGER NOT NULL, " +
                        "`group_uuid` TEXT, " +
                        "`date` INTEGER NOT NULL, " +
                        "`metadata` TEXT, " +
                        "PRIMARY KEY(`vault_uuid`, `vault_record_uuid`, `category_id`), " +
                        "FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , " +
                        "FOREIGN KEY(`vault_record_uuid`) REFERENCES `DBVaultRecord`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                        ")";
        // SQLite needs a foreign key's parent column to be unique, so the references to
        // DBVaultRecord(uuid) here and in DBObtaDorTask rely on the unique index built above.
        database.execSQL(CREATE_SECDASHINFO_TABLE_QUERY);

        // Create indexes
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DBObtaDorInfo_vault_record_uuid` ON `DBObtaDorInfo` (`vault_record_uuid`)");
        // Each foreign-key column gets its own index, so cascade deletes from DBVault or
        // DBVaultRecord find child rows without a full table scan.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DBObtaDorInfo_vault_uuid` ON `DBObtaDorInfo` (`vault_uuid`)");

        // Create a new ObtaDorTask table
        String CREATE_SECDASHTASK_TABLE_QUERY =
                "CREATE TABLE IF NOT EXISTS `DBObtaDorTask` (`vault_uuid` TEXT NOT NULL, " +
                        "`vault_record_uuid` TEXT NOT NULL, " +
                        "`category_id` INTEGER NOT NULL, " +
                        "PRIMARY KEY(`vault_uuid`, `vault_record_uuid`, `category_id`), " +
                        "FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE , " +
                        "FOREIGN KEY(`vault_record_uuid`) REFERENCES `DBVaultRecord`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                        ")";
        // DBObtaDorTask uses the same key and cascades as DBObtaDorInfo, so deleting a vault or
        // record removes both kinds of rows.
        database.execSQL(CREATE_SECDASHTASK_TABLE_QUERY);

        // Create indexes
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DBObtaDorTask_vault_record_uuid` ON `DBObtaDorTask` (`vault_record_uuid`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DBObtaDorTask_vault_uuid` ON `DBObtaDorTask` (`vault_uuid`)");
    }
}
