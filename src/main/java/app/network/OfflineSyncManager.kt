/*
 * Keeps outgoing vault API calls as rows in a request table and replays them on one background
 * worker thread while the network is up. Callers queue work through the add and enqueue methods,
 * which delete any row with the same type and data key, insert the new one, and usually call
 * startSync. processQueue reads the first row, merges same-type batch rows for one vault into a
 * single call, and executes it synchronously. It passes a successful body to listener.sync and
 * deletes the rows; failures are retried with linear backoff, dropped, or end the loop. A shared
 * lock guards syncThread, and network callbacks restart the worker through a one-second debounce
 * in onAction.
 */
package app.network

import android.os.Handler
import android.os.Looper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonArray
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.app.PWApplication
import app.billing.PreferencesManager
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWAPIException
import account.api.model.RecordMoveRequest as APIVaultRecordMove
import account.api.model.DataResponse
import app.vault.db.ApiRequestRecord
import app.vault.db.VaultRecordEntity as DBVaultRecord
import app.model.enums.TaskStatus
import app.util.ActionCallback
import app.util.ErrorMessages
import app.util.GsonProvider
import app.util.ExtensionsKt.isAuthOrUnavailableError
import app.util.ExtensionsKt.isSpecialError
import app.util.toJsonArray
import app.util.toJsonObject
import com.dordezo.passwarden.utils.NetworkUtils
import retrofit2.Call
import retrofit2.HttpException

class OfflineSyncManager(
    private val apiManager: VaultApi,
    private val database: PWDatabase,
    private val networkUtils: NetworkUtils,
    private val sdkApiFacade: KSFacade,
    private val preferencesManager: PreferencesManager
) : ActionCallback {

    /**
     * The worker that runs processQueue, or null when none is set. It is assigned and cleared only
     * while holding lock.
     */
    private var syncThread: Thread? = null
    /**
     * A main-looper handler used only to debounce onAction.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks in onAction can cancel the delayed post that
     * is still pending.
     */
    private val processRunnable = Runnable { startSync() }

    private val logTag = OfflineSyncManager::class.java.simpleName
    /**
     * Guards syncThread together with the empty-queue check in processQueue, so a request queued
     * during that check either is found or starts a new worker.
     */
    private val lock = Any()
    /**
     * Supplies signatures, the synced check, reset and result handling. When it is null, any
     * request that needs a signature ends the loop through break.
     */
    var listener: SyncService? = null

    companion object {
        /**
         * The loop condition uses <=, so the counter can reach 101 before the loop exits: failures
         * 1 through 100 each sleep and retry, and the 101st ends processing.
         */
        private const val MAX_RETRIES = 100
    }

    init {
        // Network changes arrive in onAction from here on.
        networkUtils.addListener(this)
    }

    fun addMoveRequest(
        type: RequestType,
        dataIdObject: ArrayList<APIVaultRecordMove>,
        requestParams: HashMap<String, String>,
        data: List<APIVaultRecordMove>,
        startSyncNow: Boolean = true
    ) {
        // A new row starts PENDING with id 0L. serializeData turns the move list into a JSON array
        // string.
        val request = ApiRequestRecord(
            0L,
            type,
            TaskStatus.PENDING,
            buildDataId(dataIdObject),
            requestParams,
            serializeData(data)
        )
        // Removing an earlier row with the same type and key first means only the latest payload
        // for those records stays queued.
        database.getFolderDao().deleteByTypeAndDataId(request.requestType, request.dataId)
        database.getFolderDao().upsertRequest(request)
        // Passing false lets a caller queue several rows and start the worker once.
        if (startSyncNow) {
            startSync()
        }
    }

    /**
     * Uses the same replace-then-insert rule as the add methods, but always starts the worker.
     */
    fun enqueueRequest(item: ApiRequestRecord) {
        database.getFolderDao().deleteByTypeAndDataId(item.requestType, item.dataId)
        database.getFolderDao().upsertRequest(item)
        startSync()
    }

    fun addRecordRequest(
        type: RequestType,
        dataIdObject: Any,
        requestParams: HashMap<String, String>,
        data: Any,
        startSyncNow: Boolean = true
    ) {
        // buildDataId throws IllegalArgumentException for unsupported inputs before anything is
        // written.
        val dataId = buildDataId(dataIdObject)

        // A hard delete supersedes any queued create or soft delete of the same records
        if (type == RequestType.HARD_DELETE_RECORD) {
            database.getFolderDao().deleteByTypeAndDataId(RequestType.POST_RECORDS, dataId)
            database.getFolderDao().deleteByTypeAndDataId(RequestType.SOFT_DELETE_RECORD, dataId)
        }

        val request = ApiRequestRecord(
            0L,
            type,
            TaskStatus.PENDING,
            dataId,
            requestParams,
            serializeData(data)
        )

        // Replaces a queued row of the same type for the same records, so repeated edits collapse
        // into one request.
        database.getFolderDao().deleteByTypeAndDataId(request.requestType, request.dataId)
        database.getFolderDao().upsertRequest(request)
        if (startSyncNow) {
            startSync()
        }
    }

    /**
     * Each callback cancels the pending post and schedules startSync 1000 ms later. A burst of
     * callbacks within one second therefore leads to a single start.
     */
    override fun onAction() {
        handler.removeCallbacks(processRunnable)
        handler.postDelayed(processRunnable, 1000)
    }

    /**
     * The key comes from the DB record list, and serializeData joins the strings with ", " to form
     * the payload.
     */
    fun addStringRequest(
        type: RequestType,
        dataIdObject: ArrayList<DBVaultRecord>,
        requestParams: HashMap<String, String>,
        data: List<String>,
        startSyncNow: Boolean = true
    ) {
        val request = ApiRequestRecord(
            0L,
            type,
            TaskStatus.PENDING,
            buildDataId(dataIdObject),
            requestParams,
            serializeData(data)
        )
        database.getFolderDao().deleteByTypeAndDataId(request.requestType, request.dataId)
        database.getFolderDao().upsertRequest(request)
        if (startSyncNow) {
            startSync()
        }
    }

    /**
     * Move lists become JSON arrays. Other lists use joinToString, so ["a","b"] is stored as "a,
     * b"; processQueue later splits that on commas and strips the spaces. An empty list throws
     * NoSuchElementException from first(). Any other object goes through Gson.
     */
    fun serializeData(data: Any): String {
        return when (data) {
            is String -> data
            is Number -> data.toString()
            is List<*> -> if (data.first() is APIVaultRecordMove) {
                data.toJsonArray().toString()
            } else {
                data.joinToString()
            }
            else -> GsonProvider.INSTANCE.createGson(false).toJson(data)
        }
    }

    // Builds the key under which queued requests for the same vault records are replaced and grouped
    fun buildDataId(dataIdObject: Any): String {
        // A single DB record gives "vr_va_<vault>|vr_<uuid>", and a list joins its uuids with ",
        // ". The vault is taken from the first element only, and an empty list throws from
        // first(). processQueue groups rows by the "vr_va_<vault>" part.
        return when (dataIdObject) {
            is String -> dataIdObject
            is Int -> dataIdObject.toString()
            is Long -> dataIdObject.toString()
            is ArrayList<*> -> when (dataIdObject.first()) {
                is DBVaultRecord -> "vr_va_${(dataIdObject.first() as DBVaultRecord).vaultUuid}|vr_${
                    (dataIdObject as ArrayList<DBVaultRecord>).map { it.uuid }.joinToString()
                }"
                is APIVaultRecordMove -> "vr_va_${(dataIdObject.first() as APIVaultRecordMove).vaultUuid}|vr_${
                    (dataIdObject as ArrayList<APIVaultRecordMove>).map { it }.joinToString()
                }"
                else -> throw IllegalArgumentException("Unsupported dataIdObject")
            }
            is DBVaultRecord -> "vr_va_${dataIdObject.vaultUuid}|vr_${dataIdObject.uuid}"
            else -> throw IllegalArgumentException("Unsupported dataIdObject")
        }
    }

    /**
     * True when no worker is set. A worker that is set and not interrupted reports false.
     */
    fun isSyncIdle(): Boolean = syncThread?.isInterrupted ?: true

    private fun processQueue() {
        // Counts consecutive failures. It is reset after a success or after a non-retryable
        // request is dropped.
        var requestFailCount = 0
        // Processing stops when the network drops, the thread is interrupted, the failure limit is
        // passed, or the PREF_REAUTH preference is true.
        while (networkUtils.isNetworkConnected()
            && !Thread.currentThread().isInterrupted
            && (requestFailCount <= MAX_RETRIES)
            && !preferencesManager.getBooleanPreference("PREF_REAUTH")
        ) {
            // The listener can end processing early once it reports itself synced.
            if (listener?.isSynced() == true) break
            // An empty queue ends processing. The thread clears its own syncThread reference under
            // the lock, so a request queued meanwhile starts a new thread.
            val pendingRequest = synchronized(lock) {
                database.getFolderDao().findFirstRequest().also {
                    if (it == null && syncThread === Thread.currentThread()) syncThread = null
                }
            } ?: return

            // Holds the rows behind the current call; they are deleted together on success or when
            // they are dropped.
            val condensed = ArrayList<ApiRequestRecord>()
            val makeRequest = when (pendingRequest.requestType) {
                RequestType.MOVE_RECORDS,
                RequestType.SOFT_DELETE_RECORD,
                RequestType.HARD_DELETE_RECORD,
                RequestType.RESTORE_RECORD,
                RequestType.POST_RECORDS -> {
                    // Merge all queued requests of this type for the same vault into one batch request
                    val allRequests = database.getFolderDao().findRequests(
                        pendingRequest.requestType,
                        "vr_va_${pendingRequest.vaultUuid}"
                    )

                    // Builds the merged request body. For moves, each row's JSON array elements
                    // are appended. For delete and restore, each comma-separated id is added with
                    // its spaces removed, so "a, b" becomes "a" and "b". For creates, each payload
                    // is parsed as one JSON object.
                    val condensedPayload = JsonArray()
                    allRequests.forEach { req ->
                        req.status = TaskStatus.PROCESSING
                        // Each merged row is saved as PROCESSING before the call is made.
                        database.getFolderDao().upsertRequest(req)
                        condensed.add(req)
                        when (pendingRequest.requestType) {
                            RequestType.MOVE_RECORDS -> condensedPayload.addAll(req.payload.toJsonArray())
                            RequestType.SOFT_DELETE_RECORD,
                            RequestType.HARD_DELETE_RECORD,
                            RequestType.RESTORE_RECORD -> {
                                req.payload.split(",").forEach {
                                    condensedPayload.add(it.replace(" ", ""))
                                }
                            }
                            else -> {
                                condensedPayload.add(req.payload.toJsonObject())
                            }
                        }
                    }

                    // The batch call carries an empty dataId, the first row's requestParams and
                    // the merged array as its payload.
                    ApiRequestRecord(
                        0L,
                        pendingRequest.requestType,
                        TaskStatus.PROCESSING,
                        "",
                        pendingRequest.requestParams,
                        condensedPayload.toString()
                    )
                }

                else -> {
                    pendingRequest.status = TaskStatus.PROCESSING
                    database.getFolderDao().upsertRequest(pendingRequest)
                    condensed.add(pendingRequest)
                    // Non-batch types send the row's own fields unchanged.
                    pendingRequest.copy(pendingRequest.recordId, pendingRequest.requestType, pendingRequest.status,
                        pendingRequest.dataId, pendingRequest.requestParams, pendingRequest.payload)
                }
            }

            // Key-pair requests need a non-empty kc signature. If none is available the loop ends,
            // and rows already marked PROCESSING stay in the table.
            val newKcSign = if (makeRequest.requestType == RequestType.GET_KEY_PAIRS) {
                listener?.getKcSign()?.takeIf { it.isNotEmpty() } ?: break
            } else null

            // Batch writes and vault reads need a non-empty pw signature in the same way; other
            // types pass null.
            val pwSign = when (makeRequest.requestType) {
                RequestType.MOVE_RECORDS,
                RequestType.SOFT_DELETE_RECORD,
                RequestType.HARD_DELETE_RECORD,
                RequestType.RESTORE_RECORD,
                RequestType.POST_RECORDS,
                RequestType.GET_VAULTS,
                RequestType.GET_VAULT,
                RequestType.GET_VAULT_RECORD -> listener?.getPwSign()?.takeIf { it.isNotEmpty() }
                    ?: break
                else -> null
            }


            // The Retrofit service is picked by the request type's serviceName.
            val apiService = apiManager.serviceFor(makeRequest.requestType.serviceName)
            val call: Call<*> = when (makeRequest.requestType) {
                RequestType.MOVE_RECORDS -> apiService.moveRecords(
                    pwSign!!, "1", makeRequest.keypairUuid, makeRequest.payload.toJsonArray()
                )
                RequestType.SOFT_DELETE_RECORD -> apiService.softDeleteRecords(
                    pwSign!!, "1", makeRequest.keypairUuid, makeRequest.vaultUuid, makeRequest.payload.toJsonArray()
                )
                RequestType.HARD_DELETE_RECORD -> apiService.hardDeleteRecords(
                    pwSign!!, "1", makeRequest.keypairUuid, makeRequest.vaultUuid, makeRequest.payload.toJsonArray()
                )
                RequestType.RESTORE_RECORD -> apiService.restoreRecords(
                    pwSign!!, "1", makeRequest.keypairUuid, makeRequest.vaultUuid, makeRequest.payload.toJsonArray()
                )
                RequestType.POST_RECORDS -> apiService.createRecords(
                    pwSign!!, makeRequest.keypairUuid, makeRequest.vaultUuid, makeRequest.payload.toJsonArray()
                )
                // This is the only call that uses the kc signature instead of the pw signature.
                RequestType.GET_KEY_PAIRS -> apiService.getKeypairs(newKcSign!!)
                // A missing showKeys defaults to 0. A value that is not numeric throws
                // NumberFormatException, which ends the worker.
                RequestType.GET_VAULTS -> apiService.getVaults(
                    pwSign!!, makeRequest.keypairUuid,
                    makeRequest.requestParams["showKeys"]?.toInt() ?: 0
                )
                RequestType.GET_VAULT -> apiService.getVault(
                    pwSign!!, makeRequest.keypairUuid, makeRequest.vaultUuid, makeRequest.showRecords, makeRequest.lastRevisionId
                )
                RequestType.GET_VAULT_RECORD -> apiService.getRecord(
                    pwSign!!, makeRequest.keypairUuid, makeRequest.vaultUuid, makeRequest.recordUuid
                )
                RequestType.GET_KEY_CHAINS -> apiService.getKeychains()
                RequestType.GET_ACCOUNT_STATUS -> apiService.getAccountStatus(0)
                else -> throw UnsupportedOperationException("Unsupported offline request type ${makeRequest.requestType}")
            }

            val response = try {
                // Runs blocking on the worker thread, so the loop handles one call at a time.
                call.execute()
            } catch (e: Exception) {
                ErrorMessages.logError(PWApplication.requireInstance().applicationContext, e, logTag)
                when {
                    // A special error resets the listener and ends processing without a retry.
                    isSpecialError(e) -> {
                        listener?.reset()
                        break
                    }

                    // For retryable types, 401 tries a token refresh and ends the loop only if
                    // refreshAuthToken returns false. A 404 deletes the rows, and the next pass
                    // picks up the following request after the backoff.
                    makeRequest.requestType.isRetryable() -> {
                        requestFailCount++
                        val shouldBreak = when (e) {
                            is HttpException -> when (e.code()) {
                                401 -> !refreshAuthToken()
                                404 -> {
                                    removeRequests(condensed)
                                    false
                                }

                                else -> false
                            }

                            is PWAPIException -> when {
                                e.code == 404 -> {
                                    removeRequests(condensed)
                                    false
                                }
                                isAuthOrUnavailableError(e) -> !refreshAuthToken()
                                else -> false
                            }

                            else -> false
                        }
                        if (shouldBreak) break
                        sleepBackoff(requestFailCount)
                        continue
                    }

                    else -> {
                        // A failed non-retryable request is dropped and does not count toward the
                        // retry limit.
                        removeRequests(condensed)
                        requestFailCount = 0
                        continue
                    }
                }
            }

            // A null body is handled like a failure: non-retryable rows are dropped, while
            // retryable ones apply the same 401 and 404 rules using the HTTP status code.
            when (val body = response.body() as DataResponse<*>?) {
                null -> {
                    if (!makeRequest.requestType.isRetryable()) {
                        removeRequests(condensed)
                        requestFailCount = 0
                        continue
                    }
                    requestFailCount++
                    val shouldBreak = when (response.code()) {
                        401 -> !refreshAuthToken()
                        404 -> {
                            removeRequests(condensed)
                            false
                        }
                        else -> false
                    }
                    if (shouldBreak) break
                    sleepBackoff(requestFailCount)
                    continue
                }
                else -> {
                    // On success, any exception thrown by listener.sync is recorded to Crashlytics
                    // and sets PREF_NEED_RESYNC. The rows are removed either way, so a single
                    // failing handler cannot block the queue.
                    if (body.isSuccess) {
                        requestFailCount = 0

                        try {
                            listener?.sync(makeRequest, condensed, body)
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            preferencesManager.saveBooleanPreference("PREF_NEED_RESYNC", true)
                        }
                        removeRequests(condensed)
                        continue
                    } else {
                        // A body that reports failure counts toward the limit. Retryable types
                        // follow the 401/404/backoff rules, and other types are dropped.
                        requestFailCount++
                        if (makeRequest.requestType.isRetryable()) {
                            val shouldBreak = when (response.code()) {
                                401 -> !refreshAuthToken()
                                404 -> {
                                    removeRequests(condensed)
                                    false
                                }
                                else -> false
                            }
                            if (shouldBreak) break
                            sleepBackoff(requestFailCount)
                            continue
                        } else {
                            removeRequests(condensed)
                            requestFailCount = 0
                            continue
                        }
                    }
                }
            }
        }
        // Clears the reference only if this thread is still the current worker, so a newer worker
        // started by startSync is left alone.
        synchronized(lock) {
            if (syncThread === Thread.currentThread()) stopSync()
        }
    }

    /**
     * Returns false only when the refresh throws a special error, after resetting the listener.
     * Any other outcome returns true, and the caller keeps retrying.
     */
    private fun refreshAuthToken(): Boolean {
        var success = false
        try {
            sdkApiFacade.authorizer.refreshToken()
            success = true
        } catch (e: Exception) {
            if (isSpecialError(e)) {
                listener?.reset()
                return false
            }
        }
        if (success) {
            // After a successful refresh the account status is saved, and a failure to save is
            // ignored.
            try { preferencesManager.saveKsAccountStatus(sdkApiFacade.accountManager.userInfo) } catch (_: Exception) {}
        }
        return true
    }

    private fun removeRequests(list: ArrayList<ApiRequestRecord>) {
        // Deletes every row in the current group, including all rows merged into a batch.
        database.getFolderDao().deleteAll(list)
    }

    /**
     * Linear backoff of attempt seconds: the third failure waits 3 s, and the hundredth waits 100
     * s. Interruption during the sleep restores the thread's interrupt flag.
     */
    private fun sleepBackoff(attempt: Int) {
        try {
            Thread.sleep(attempt.toLong() * 1000)
        } catch (_: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    /**
     * Starts a worker only when none is set or the current one is interrupted. The new thread runs
     * processQueue and then clears its own reference under the lock.
     */
    fun startSync() {
        synchronized(lock) {
            if (syncThread == null || syncThread!!.isInterrupted) {
                syncThread = Thread {
                    processQueue()
                    synchronized(lock) {
                        if (syncThread === Thread.currentThread()) syncThread = null
                    }
                }
                syncThread?.start()
            }
        }
    }

    /**
     * The interrupt ends the loop at its next condition check, or sooner if the worker is in
     * sleepBackoff. Clearing the reference lets the next startSync create a fresh worker.
     */
    fun stopSync() {
        synchronized(lock) {
            syncThread?.interrupt()
            syncThread = null
        }
    }

    fun queueRecordSync(record: DBVaultRecord?, delay: Long) {
        // A null record is ignored. Otherwise the DAO receives this manager and the delay.
        record ?: return
        database.getFolderDao().reencryptPostRecords(this, record, delay)
    }
}
