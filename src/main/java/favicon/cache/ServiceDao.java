/*
 * Declares Room calls for the services table as suspending methods: delete rows with a given
 * status, read every row, and store one with replacement on conflict.
 */
package favicon.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.cache.model.Service2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface ServiceDao {

    @Query("DELETE FROM services WHERE status = :status")
    Object deleteByStatus(String status, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM services")
    Object getAll(Continuation<? super List<Service2>> continuation);

    @Insert(onConflict = 1)
    Object insert(Service2 service, Continuation<? super Unit> continuation);
}
