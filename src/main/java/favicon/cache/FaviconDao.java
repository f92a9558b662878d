/*
 * Declares Room queries for the favicons table as suspending calls: read every row, look one up by
 * name, and store one.
 */
package favicon.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.cache.model.Favicon;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface FaviconDao {

    @Query("SELECT * FROM favicons")
    Object getAll(Continuation<? super List<Favicon>> continuation);

    @Query("SELECT * FROM favicons WHERE name = :name LIMIT 1")
    Object findByName(String name, Continuation<? super Favicon> continuation);

    /**
     * Strategy code 1 is Room's REPLACE, matching the INSERT OR REPLACE statement, so a row that
     * clashes on a key is overwritten.
     */
    @Insert(onConflict = 1)
    Object insert(Favicon favicon, Continuation<? super Unit> continuation);
}
