/*
 * Declares a Room data access interface that has no queries or operations.
 */
package app.vault.dao;

import androidx.room.Dao;

@Dao
public interface EmptyDao {
}
