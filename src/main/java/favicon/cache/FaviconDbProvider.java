/*
 * Hands out one shared Room database for the process, built on first request under double-checked
 * locking.
 */
package favicon.cache;

import android.content.Context;

import androidx.room.Room;

import com.dordezo.favicon.data.datasource.local.db.FaviconDB;

public final class FaviconDbProvider {

    /**
     * Volatile, so a thread that skips the lock still sees a fully built database.
     */
    public static volatile FaviconDB database;

    public static final FaviconDbProvider instance = new FaviconDbProvider();

    public static FaviconDB getDatabase(Context context) {
        FaviconDB current = database;
        if (current == null) {
            synchronized (instance) {
                current = database;
                if (current == null) {
                    // Using the application context keeps the singleton from holding on to a
                    // shorter-lived context passed in.
                    Context applicationContext = context.getApplicationContext();
                    FaviconDB built = Room.databaseBuilder(applicationContext, FaviconDB.class, "your_database_name").build();
                    database = built;
                    current = built;
                }
            }
        }
        return current;
    }
}
