/*
 * Declares a sync step that takes a parent record, a list of records and a server response and may
 * throw PWNeedLogoutException. It also declares a sync flag, a reset and two sign getters.
 */
package app.network;

import com.dordezo.passwarden.repository.exceptions.PWNeedLogoutException;

import account.api.model.DataResponse;
import app.vault.db.ApiRequestRecord;

import java.util.ArrayList;

public interface SyncService {

    boolean isSynced();

    void sync(
            ApiRequestRecord parentRecord,
            ArrayList<ApiRequestRecord> recordsList,
            DataResponse<?> dataResponse
    ) throws PWNeedLogoutException;

    void reset();

    String getPwSign();

    String getKcSign();

}
