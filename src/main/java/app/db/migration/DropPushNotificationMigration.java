/*
 * Room migration from schema version 1 to 2 that deletes the DBPushNotification table; without IF
 * EXISTS, the statement fails when that table is absent.
 */
package app.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DropPushNotificationMigration extends Migration {
    private final String LOG_TAG = DropPushNotificationMigration.class.getSimpleName();

    public DropPushNotificationMigration() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE DBPushNotification");
    }
}
