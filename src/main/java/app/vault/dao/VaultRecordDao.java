package app.vault.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.model.enums.RecordState;
import app.util.AppConstants;
import app.vault.db.VaultEntity;
import app.vault.db.VaultRecordEntity;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Room DAO for DBVaultRecord. Queries whose WHERE clause depends on which filters are null are
 * built as strings by VaultRecordDaoHelper and run through the raw-query methods. Those methods
 * list both vault and record tables as observed, because Room cannot read table names out of raw
 * SQL. Their LiveData therefore reruns when either table changes.
 */
@Dao
public interface VaultRecordDao {
    /**
     * Inserts an record into the database if the record doesn't already exist, otherwise deletes
     * or replaces the database entry for this record.
     * @param record The record
     */
    @Transaction
    default void upsert(VaultRecordEntity record) {
        // @Transaction makes Room run the helper's delete, or its update followed by insert, as
        // one unit that commits or rolls back together.
        VaultRecordDaoHelper.upsertRecord(this, record);
    }

    /**
     * Get the maximum revision from all records persisted to the database
     * (across all vaults)
     * @return The maximum revision found in the record table, or 0, if the table's empty
     */
    @Query("SELECT MAX(revision_id) FROM DBVaultRecord")
    int getMaxRevisionId();

    /**
     * Get the maximum revision from all records persisted by this vault
     * @param vaultUUID The UUID of the vault this records should be persisted
     * @return The maximum revision found in the record table, or 0, if the table's empty
     */
    @Query("SELECT MAX(revision_id) FROM DBVaultRecord WHERE vault_uuid==:vaultUUID")
    int getMaxRevisionIdForVault(String vaultUUID);

    /**
     * Inserts an record into the database if the record doesn't already exist, otherwise replaces
     * the database entry for this record.
     * @param record the entry object
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertRecord(VaultRecordEntity record);

    /**
     * Updates updates an existing database entry.
     * @param record the entry object
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateRecord(VaultRecordEntity record);

    /**
     * Deletes an record from the database if it exists.
     * @param record the record object
     */
    @Delete
    void deleteRecord(VaultRecordEntity record);

    /**
     * Get the record with the given UUID
     */
    @Query("SELECT * FROM DBVaultRecord WHERE uuid==:uuid")
    VaultRecordEntity getByUuid(String uuid);

    @Query("SELECT * FROM DBVaultRecord WHERE vault_uuid==:vaultUUID")
    VaultRecordEntity[] getByVault(String vaultUUID);

    /**
     * Get all record UUIDs
     */
    @Query("SELECT uuid FROM DBVaultRecord")
    String[] getAllUuids();


    /**
     *  Amount of persisted records
     */
    @Query("SELECT COUNT(*) FROM DBVaultRecord")
    int count();

    /**
     * Get the UUIDs of all records with sync status 2 or 3
     */
    @Query("SELECT uuid FROM DBVaultRecord WHERE sync_status == 2 OR sync_status == 3")
    String[] getUnsyncedUuids();

    /**
     * Observes the UUID of the record with the given UUID
     */
    @Query("SELECT uuid FROM DBVaultRecord WHERE uuid==:uuid")
    LiveData<String> observeUuid(String uuid);

    /**
     * Finds the number of records for the given [vaultUUID] and [status]
     * @param vaultUUID The UUID
     * @param status The record status
     * @return The number of records
     */
    @Query("SELECT COUNT(*) FROM DBVaultRecord WHERE vault_uuid=:vaultUUID AND status=:status")
    int countByVaultAndStatus(String vaultUUID, int status);

    /**
     * Runs the given raw query and returns the selected UUIDs
     */
    @RawQuery(observedEntities = { VaultEntity.class, VaultRecordEntity.class})
    String[] rawQueryUuids(SupportSQLiteQuery sql);


    /**
     * Observes the UUIDs selected by the given raw query
     */
    @RawQuery(observedEntities = { VaultEntity.class, VaultRecordEntity.class})
    LiveData<String[]> observeRawUuids(SupportSQLiteQuery sql);

    /**
     * Delete records with status 2
     */
    @Query("DELETE FROM DBVaultRecord WHERE status==2")
    void deleteByStatus();
    /**
     * Observes the number of records whose sync status is neither 0 nor 1
     */
    @Query("SELECT COUNT(*) as count FROM DBVaultRecord WHERE sync_status != 0 AND sync_status != 1 ")
    LiveData<Integer> observeUnsyncedCount();

    /**
     * Delete the record for the given [uuid]
     */
    @Query("DELETE FROM DBVaultRecord WHERE uuid==:uuid")
   void delete(String uuid);

    /**
     * Returns the UUIDs of the records matching the given parameters.
     * If the parameter is null it is ignored.
     * @param vaultUUID The UUID to search for (null ignores the parameter)
     * @param categoryId the category id (null ignores the parameter)
     * @param typeId The type id (null ignores the parameter)
     */
    default String[] queryUuids(
            final String vaultUUID,
            final Integer categoryId,
            final Integer typeId,
            final RecordState recordState
    ){
        // The filters are joined with AND. A null filter adds no condition, so with all four null
        // every record uuid is returned.
        return VaultRecordDaoHelper.runQueryUuids(this, vaultUUID, categoryId, typeId, recordState);
    }

    /**
     * Observes the UUIDs of the records matching the given parameters.
     * If the parameter is null it's handled as 'ALL'.
     * @param vaultUUID The UUID to search for (null ignores the parameter)
     * @param categoryId the category id (null ignores the parameter)
     * @param typeId The type id (null ignores the parameter)
     */
    default LiveData<String[]> observeUuids(
            final String vaultUUID,
            final Integer categoryId,
            final Integer typeId,
            final RecordState recordState
    ){
        // Uses the same filter rules as queryUuids. The LiveData reruns the query when the vault
        // or record table changes.
        return VaultRecordDaoHelper.observeQueryUuids(this, vaultUUID, categoryId, typeId, recordState);
    }

    /**
     * Static helpers behind the interface's default methods. Each takes the DAO as self so it can
     * call the Room-generated methods.
     */
    @SuppressWarnings("unused")
    final class VaultRecordDaoHelper {
        /**
         * Checks if a record is invalid and should be deleted.
         * @return true if the record is invalid
         */
        public static boolean isInvalid(VaultRecordDao self, final VaultRecordEntity item) {
            // Any one condition makes a record invalid. The status check compares against the
            // enum's ordinal, so reordering RecordState constants changes which stored status
            // counts as deleted. Example: a record with categoryId -1 and a valid type is invalid,
            // and upsert deletes it.
            return (
                item.getStatus() == RecordState.DELETED.ordinal() ||
                    (item.getCategoryId() == null || item.getCategoryId() < 0) ||
                    (item.getTypeId() == null || item.getTypeId() < 0) ||
                    item.getPayload().length() == 0
            );
        }

        /**
         * Builds the filter SQL, runs it once and returns the matching uuids.
         */
        public static String[] runQueryUuids(
                final VaultRecordDao self,
                final String vaultUUID,
                final Integer categoryId,
                final Integer typeId,
                final RecordState recordState
        ){
            final SupportSQLiteQuery query = new SimpleSQLiteQuery(buildQuery(self, vaultUUID, categoryId, typeId, recordState));
            return self.rawQueryUuids(query);
        }

        /**
         * Builds the same SQL as runQueryUuids but returns LiveData that reruns it on table
         * changes.
         */
        public static LiveData<String[]> observeQueryUuids(
                final VaultRecordDao self,
                final String vaultUUID,
                final Integer categoryId,
                final Integer typeId,
                final RecordState recordState
        ){
            final SupportSQLiteQuery query = new SimpleSQLiteQuery(buildQuery(self, vaultUUID, categoryId, typeId, recordState));
            return self.observeRawUuids(query);
        }

        /**
         * Builds a query selecting the UUIDs of the records matching all non-null parameters.
         * A vault UUID equal to the all-vaults item's UUID is ignored.
         */
        public static String buildQuery(
            final VaultRecordDao self,
            final String vaultUUID,
            final Integer categoryId,
            final Integer typeId,
            final RecordState recordState
        ) {
            final StringBuilder sqlQuery = new StringBuilder();
            sqlQuery.append("SELECT uuid FROM DBVaultRecord");
            // Keys are fixed column names. Only the values come from the caller, and those are
            // quoted below.
            final Map<String, String> sqlParams = new HashMap<>();

            // The all-vaults item's uuid means no vault filter, the same as null.
            if (vaultUUID != null && !Intrinsics.areEqual(vaultUUID, AppConstants.INSTANCE.getAllVaultsItem().getVaultUuid())) {
                sqlParams.put("vault_uuid", vaultUUID);
            }
            if (categoryId != null) {
                sqlParams.put("category_id", categoryId.toString());
            }
            if (typeId != null) {
                sqlParams.put("type_id", typeId.toString());
            }
            if (recordState != null) {
                sqlParams.put("status", String.valueOf(recordState.getCode()));
            }

            // With no filters there is no WHERE, and every uuid is selected. HashMap order is
            // unspecified, so the order of the conditions can differ between calls, but the result
            // does not. Example: vaultUUID "v1" and typeId 3 give SELECT uuid FROM DBVaultRecord
            // WHERE vault_uuid == 'v1' AND type_id == '3', possibly with the two conditions
            // swapped.
            if (!sqlParams.isEmpty()) {
                sqlQuery.append(" WHERE");
                boolean isFirstParam = true;
                for (Map.Entry<String, String> param : sqlParams.entrySet()) {
                    if (!isFirstParam) {
                        sqlQuery.append(" AND");
                    }
                    isFirstParam = false;

                    // single quotes are doubled so a value cannot end its string literal
                    sqlQuery.append(" " + param.getKey() + " == '" + param.getValue().replace("'", "''") + "'");
                }
            }
            String result = sqlQuery.toString();
            // StringBuilder.toString never returns null, so this Kotlin check does not throw.
            Intrinsics.checkNotNullExpressionValue(result, "sqlQuery.toString()");
            return result;
        }

        /**
         * Deletes the given record if it is invalid, otherwise updates it, inserting it if no
         * row was updated.
         * @param self The dao to provide database access
         * @param item The item to upsert
         */
        @Transaction
        public static void upsertRecord(final VaultRecordDao self, final VaultRecordEntity item) {
            // Throws for a null item before any database call.
            Intrinsics.checkNotNullParameter(item, "item");

            // An invalid record is deleted rather than stored, so upsert also serves as removal.
            if (isInvalid(self, item)) {
                self.deleteRecord(item);
            } else {
                // The update runs first. The insert runs only when no existing row matched the
                // record's key.
                final int updatedCount = self.updateRecord(item);
                if (updatedCount == 0) {
                    self.insertRecord(item);
                }
            }
        }
    }
}
