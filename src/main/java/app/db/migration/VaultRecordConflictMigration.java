/*
 * Room migration from schema version 2 to 3, run between the 1-to-2 and 3-to-4 migrations in this
 * package. It adds the DBVaultRecordConflict table and two indexes; IF NOT EXISTS makes each
 * statement do nothing if the object is already there.
 */
package app.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class VaultRecordConflictMigration extends Migration {
    private final String LOG_TAG = VaultRecordConflictMigration.class.getSimpleName();

    public VaultRecordConflictMigration() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Room checks the migrated schema against its entity definitions, so column names, types,
        // nullability, the (uuid, vault_uuid) key and the cascading vault foreign key must match
        // them; deleting a DBVault row removes its conflict rows.
        String CREATE_VAULTRECORDCONFLICT_TABLE_QUERY =
                "CREATE TABLE IF NOT EXISTS `DBVaultRecordConflict` " +
                        "(`vault_uuid` TEXT NOT NULL, " +
                        "`uuid` TEXT NOT NULL, " +
                        "`creator_id` INTEGER, " +
                        "`payload` TEXT NOT NULL, " +
                        "`client_metadata` TEXT, " +
                        "`status` INTEGER NOT NULL, " +
                        "`created_at` INTEGER, " +
                        "`updated_at` INTEGER, " +
                        "`revision_id` INTEGER NOT NULL, " +
                        "`category_id` INTEGER, " +
                        "`type_id` INTEGER, " +
                        "PRIMARY KEY(`uuid`, `vault_uuid`), " +
                        "FOREIGN KEY(`vault_uuid`) " +
                        "REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE " +
                        ")";
        database.execSQL(CREATE_VAULTRECORDCONFLICT_TABLE_QUERY);

        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DBVaultRecordConflict_vault_uuid` ON `DBVaultRecordConflict` (`vault_uuid`)");

        database.execSQL("CREATE INDEX IF NOT EXISTS `index_DBVaultRecordConflict_uuid` ON `DBVaultRecordConflict` (`uuid`)");
    }
}
