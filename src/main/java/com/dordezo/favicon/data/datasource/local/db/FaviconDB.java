package com.dordezo.favicon.data.datasource.local.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.cache.model.Favicon;
import app.cache.model.Service2;
import favicon.cache.FaviconDao;
import favicon.cache.ServiceDao;

/**
 * Room database of the favicon cache: the stored favicons and the services waiting for an icon.
 * Changing either entity needs a version bump and a migration.
 */
@Database(
        entities = {
                Favicon.class,
                Service2.class
        },
        version = 1,
        exportSchema = false
)
public abstract class FaviconDB extends RoomDatabase {

    public abstract FaviconDao faviconDao();

    public abstract ServiceDao serviceDao();
}
