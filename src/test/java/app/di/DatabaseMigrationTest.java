/*
 * Builds a version 1 database by hand with plain SQLite and puts one vault and one record in it.
 * It then opens the same file through the app's Room provider, which migrates it to the current
 * schema. The test reads both rows back through the DAOs and checks that the deleted-uuids query
 * starts out empty. The Room work runs on a single worker thread because Room will not do it on
 * the test's main thread. Blocking on that worker's future brings any failed assertion back onto
 * the test thread.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dordezo.passwarden.repository.db.PWDatabase;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationTest {

    /** A version 1 database: the version 4 tables less those migrations 2 to 4 add, with the push table. */
    private static final String[] VERSION_1 = {
            "CREATE TABLE `DBKeyChain` (`uuid` TEXT NOT NULL, `metadata` TEXT, PRIMARY KEY(`uuid`))",
            "CREATE TABLE `DBKeyChainEntity` (`keychain_uuid` TEXT NOT NULL, `revision_uuid` TEXT NOT NULL, `replaced_by_uuid` TEXT, `encrypted_key` TEXT, `client_salt` TEXT NOT NULL, `metadata` TEXT, `enc_keypair_public_key` TEXT NOT NULL, `enc_keypair_private_key` TEXT NOT NULL, `sign_keypairpublic_key` TEXT NOT NULL, `sign_keypairprivate_key` TEXT NOT NULL, PRIMARY KEY(`revision_uuid`, `keychain_uuid`), FOREIGN KEY(`keychain_uuid`) REFERENCES `DBKeyChain`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX `index_DBKeyChainEntity_keychain_uuid` ON `DBKeyChainEntity` (`keychain_uuid`)",
            "CREATE INDEX `index_DBKeyChainEntity_revision_uuid` ON `DBKeyChainEntity` (`revision_uuid`)",
            "CREATE TABLE `DBKeyPairPW` (`uuid` TEXT NOT NULL, `keychain_uuid` TEXT NOT NULL, `keychain_revision_uuid` TEXT NOT NULL, `encrypted_key` TEXT NOT NULL, `client_salt` TEXT NOT NULL, `client_metadata` TEXT, `enc_keypair_public_key` TEXT NOT NULL, `enc_keypair_private_key` TEXT NOT NULL, `sign_keypairpublic_key` TEXT NOT NULL, `sign_keypairprivate_key` TEXT NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE `DBVault` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, `personal` INTEGER NOT NULL, `client_metadata` TEXT, `status` INTEGER NOT NULL, `creator_id` INTEGER NOT NULL, `revision_id` INTEGER NOT NULL, `created_at` INTEGER, `updated_at` INTEGER, PRIMARY KEY(`uuid`))",
            "CREATE TABLE `DBPartner` (`vault_uuid` TEXT NOT NULL, `id` INTEGER NOT NULL, `username` TEXT NOT NULL, `permissions_mask` INTEGER NOT NULL, PRIMARY KEY(`vault_uuid`, `id`), FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX `index_DBPartner_vault_uuid` ON `DBPartner` (`vault_uuid`)",
            "CREATE INDEX `index_DBPartner_id` ON `DBPartner` (`id`)",
            "CREATE TABLE `DBAccountVault` (`vault_uuid` TEXT NOT NULL, `keypair_uuid` TEXT NOT NULL, `permissions_mask` INTEGER NOT NULL, `encrypted_key` TEXT NOT NULL, `client_metadata` TEXT, PRIMARY KEY(`vault_uuid`), FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX `index_DBAccountVault_vault_uuid` ON `DBAccountVault` (`vault_uuid`)",
            "CREATE TABLE `DBAPIRequest` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `dataID` TEXT NOT NULL, `request_params` TEXT NOT NULL, `data` TEXT NOT NULL)",
            "CREATE TABLE `DBVaultRecord` (`vault_uuid` TEXT NOT NULL, `uuid` TEXT NOT NULL, `creator_id` INTEGER, `payload` TEXT NOT NULL, `client_metadata` TEXT, `status` INTEGER NOT NULL, `created_at` INTEGER, `updated_at` INTEGER, `revision_id` INTEGER NOT NULL, `category_id` INTEGER, `type_id` INTEGER, `sync_status` INTEGER NOT NULL, PRIMARY KEY(`uuid`, `vault_uuid`), FOREIGN KEY(`vault_uuid`) REFERENCES `DBVault`(`uuid`) ON UPDATE NO ACTION ON DELETE CASCADE )",
            "CREATE INDEX `index_DBVaultRecord_vault_uuid` ON `DBVaultRecord` (`vault_uuid`)",
            "CREATE INDEX `index_DBVaultRecord_uuid` ON `DBVaultRecord` (`uuid`)",
            "CREATE TABLE `DBNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `data` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `read` INTEGER NOT NULL)",
            "CREATE TABLE `DBPushNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
    };

    @Test
    public void migrationsFromVersion1KeepTheRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file name must be the one the provider opens, so Room finds this existing version 1
        // file instead of creating an empty database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("passwardenDatabase.db"), null);
        for (String sql : VERSION_1) {
            old.execSQL(sql);
        }
        // A positional insert must give every column in declared order: uuid v1, name Personal,
        // personal 1, client_metadata NULL, status 0, creator_id 7, revision_id 3, and NULL for
        // both timestamps, nine values in all.
        old.execSQL("INSERT INTO DBVault VALUES ('v1', 'Personal', 1, NULL, 0, 7, 3, NULL, NULL)");
        // The twelve values follow the DBVaultRecord column order: it belongs to vault v1, has
        // uuid r1, creator 7, payload sealed, revision 5, category 1, type 2 and sync_status 0.
        old.execSQL("INSERT INTO DBVaultRecord VALUES ('v1', 'r1', 7, 'sealed', NULL, 0, NULL, NULL, 5, 1, 2, 0)");
        // This sets SQLite's user_version, which Room compares with its current version to decide
        // which migrations to run, starting from 1.
        old.setVersion(1);
        // Closing releases the file so Room is the only one holding it open when it migrates.
        old.close();

        PWDatabase database = AppModule.Providers.provideDatabase();
        // Room opens and migrates the file off the main thread, as the app does.
        Executors.newSingleThreadExecutor().submit(() -> {
            // The vault keeps its name through every migration step.
            assertEquals("Personal", database.getTempDao().getVaultByUuid("v1").getName());
            assertNotNull(database.getItemDao().getByUuid("r1"));
            // No record was deleted in the version 1 data, so the deleted DAO must report zero
            // uuids after migrating.
            assertEquals(0, database.getDeletedDao().getUuids().length);
            return null;
        }).get();
        // Closing the database releases the file before the next test runs.
        database.close();
    }

}
