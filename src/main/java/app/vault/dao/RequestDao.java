/*
 * Declares reads and writes on the DBAPIRequest table of queued requests, plus three composite
 * operations whose bodies sit in DefaultImpls and take the DAO as an argument so they can call its
 * single-row methods. upsertRequest tries an update by id and inserts only when no row changed.
 * deleteAll deletes item by item. reencryptPostRecords rewrites the stored JSON payload of one
 * vault record's POST_RECORDS request so it carries a new parent id. The implementing class wraps
 * each composite call in one transaction, so a failure part way leaves no partial change.
 */
package app.vault.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import account.api.model.VaultRecordPost;
import app.vault.db.ApiRequestRecord;
import app.vault.db.VaultRecordEntity;
import app.network.OfflineSyncManager;
import app.network.RequestType;
import app.util.GsonProvider;

import java.util.ArrayList;

@Dao
public interface RequestDao {

    @Transaction
    void upsertRequest(ApiRequestRecord item);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    int updateRequest(ApiRequestRecord item);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertRequest(ApiRequestRecord item);

    @Delete
    void deleteRequest(ApiRequestRecord item);

    @Query("SELECT COUNT(*) FROM DBAPIRequest")
    int getCount();

    @Query("SELECT COUNT(*) FROM DBAPIRequest")
    LiveData<Integer> observeCount();

    /**
     * Exact match on both columns, unlike findRequests.
     */
    @Query("DELETE FROM DBAPIRequest WHERE type=:type AND dataID=:dataID")
    void deleteByTypeAndDataId(RequestType type, String dataID);

    @Query("DELETE FROM DBAPIRequest")
    void clear();

    /**
     * There is no ORDER BY, so which row comes back is left to SQLite; the result is null when the
     * table is empty.
     */
    @Query("SELECT * FROM DBAPIRequest LIMIT 1")
    ApiRequestRecord findFirstRequest();

    /**
     * dataID is wrapped in % wildcards, so 'a1' also finds 'xa12'; a % or _ inside the argument
     * also acts as a wildcard, and a null argument matches no row.
     */
    @Query("SELECT * FROM DBAPIRequest WHERE type=:type AND dataID LIKE '%'||:dataID||'%'")
    ApiRequestRecord[] findRequests(RequestType type, String dataID);

    @Transaction
    void deleteAll(ArrayList<ApiRequestRecord> items);

    @Transaction
    void reencryptPostRecords(OfflineSyncManager networkRequestManager, VaultRecordEntity vaultRecord, long newParentId);

    // Bodies of the interface's default methods; the generated implementation runs them inside a transaction.
    final class DefaultImpls {
        @Transaction
        public static void deleteAll(RequestDao dao, ArrayList<ApiRequestRecord> items) {
            for (ApiRequestRecord item : items) {
                dao.deleteRequest(item);
            }
        }

        @Transaction
        public static void reencryptPostRecords(RequestDao dao, OfflineSyncManager networkRequestManager,
                VaultRecordEntity vaultRecord, long newParentId) {
            String dataId = networkRequestManager.buildDataId(vaultRecord);
            for (ApiRequestRecord request : dao.findRequests(RequestType.POST_RECORDS, dataId)) {
                // The lookup matches substrings; only this record's own request is changed.
                if (!dataId.equals(request.dataId)) {
                    continue;
                }
                // The payload is decoded from JSON, given newParentId, serialized again with
                // serializeData and written back through updateRequest, which matches on the
                // request's unchanged id.
                VaultRecordPost data = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null)
                        .fromJson(request.getPayload(), VaultRecordPost.class);
                // Copies keep every field except the payload's second one and the request's data
                dao.updateRequest(ApiRequestRecord.copy$default(request, 0L, null, null, null, null,
                        networkRequestManager.serializeData(
                                VaultRecordPost.copy$default(data, null, newParentId, null, null, 13, null)),
                        31, null));
            }
        }

        @Transaction
        public static void upsertRequest(RequestDao dao, ApiRequestRecord item) {
            // updateRequest matches on id and returns the rows changed; 0 means nothing was
            // updated, for example a new record with an id of 0, so the item is inserted instead.
            if (dao.updateRequest(item) == 0) {
                dao.insertRequest(item);
            }
        }
    }
}
