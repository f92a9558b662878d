package app.billing

import account.api.model.UserAccount as APIAccountStatus
import account.api.model.Keychain as APIKeyChain
import account.api.model.PasswordKeyPair as APIKeyPairPW
import account.api.model.VaultInfo as APIVault
import account.api.model.VaultRecord as APIVaultRecord
import account.api.model.RecordResponse as APIVaultRecordShort
import app.billing.DataMapper as ModelConverter
import account.api.model.DataResponse
import app.vault.db.ApiRequestRecord
import app.model.enums.StatusCode
import app.network.OfflineSyncManager
import app.network.RequestType
import app.network.VaultApi
import app.galdenor.GaldeNorManager
import app.util.AppConstants
import com.dordezo.passwarden.repository.PWFacade
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWNeedLogoutException

object VaultSyncResponseHandler {

    val LOG_TAG: String = VaultSyncResponseHandler::class.java.simpleName

    /**
     * Handles the result of a completed vault synchronization API request.
     * Processes different request types (Get/Post/Delete records, Keychains, etc.),
     * performs conflict resolution if necessary, and updates the local Room database.
     *
     * @param makeRequest The original API request record that initiated the sync.
     * @param processedRequests Processed requests, searched for the original request of a failed record.
     * @param result The response data containing the server's result.
     * @param facade PWFacade for business logic abstraction.
     * @param preferencesManager Manager for accessing and storing user preferences.
     * @param database The local PWDatabase instance.
     * @param decryptedCache The decrypted cache instance for memory-level data.
     * @param apiManager The API manager for network requests.
     * @param networkRequestManager The manager for handling queued requests.
     * @param modelConverter The ModelConverter for transforming API models to Room entities.
     * @param galdeNorManager GaldeNorManager to add security-related tasks.
     */
    @Throws(PWNeedLogoutException::class)
    fun handleRequestComplete(
        makeRequest: ApiRequestRecord,
        processedRequests: ArrayList<ApiRequestRecord>,
        result: DataResponse<*>,
        facade: PWFacade,
        preferencesManager: PreferencesManager,
        database: PWDatabase,
        decryptedCache: CacheHolder,
        apiManager: VaultApi,
        networkRequestManager: OfflineSyncManager,
        modelConverter: ModelConverter,
        galdeNorManager: GaldeNorManager
    ) {
        // While the facade reports it is synced, the response is dropped unapplied and only a
        // resync is flagged for later.
        if (facade.isSynced()) {
            preferencesManager.saveBooleanPreference("PREF_NEED_RESYNC", true)
            return
        }
        when (makeRequest.requestType) {
            RequestType.GET_ACCOUNT_STATUS -> {
                facade.putAPIAccountStatusToStorage(result.data as APIAccountStatus)
            }
            RequestType.GET_KEY_CHAINS -> facade.putApiKeychainsToStorage(result.data as ArrayList<APIKeyChain>)
            RequestType.GET_KEY_PAIRS -> facade.saveApiEntries(result.data as ArrayList<APIKeyPairPW>)
            RequestType.GET_VAULTS -> facade.syncApiRecords(result.data as ArrayList<APIVault>)
            RequestType.GET_VAULT -> facade.saveApiRecord(result.data as APIVault)

            RequestType.POST_RECORDS, RequestType.SOFT_DELETE_RECORD,
            RequestType.HARD_DELETE_RECORD, RequestType.RESTORE_RECORD -> {

                // Set before any record response is read, so a full resync from revision zero is
                // requested even when every record succeeds.
                preferencesManager.saveBooleanPreference("PREF_RESYNC_FROM_ZERO_REVISION", true)

                val pwRecordResponses = result.data as ArrayList<APIVaultRecordShort>
                for (recordResponse in pwRecordResponses) {
                    if (recordResponse.isSuccess) {
                        if (makeRequest.requestType == RequestType.HARD_DELETE_RECORD) {
                            database.itemDao.delete(recordResponse.recordUuid)
                            database.deletedDao.delete(recordResponse.recordUuid)
                        } else {
                            facade.onRecordPostSuccessApi(recordResponse, true)
                        }
                    } else {
                        // A failed record is traced back to the queued request whose dataId ends
                        // with "vr_<recordUuid>". If none is found, the exception aborts the
                        // remaining responses in this batch.
                        val request =
                            processedRequests.firstOrNull { it.dataId.endsWith("vr_${recordResponse.recordUuid}") }
                                ?: throw IllegalStateException("Can't process error because old request not found")

                        // Takes the segment after the first "|". For example, "x|vr_42" gives
                        // "vr_42", then "42" once the prefix is stripped. A dataId without "|"
                        // throws here.
                        val data = request.dataId.split("|")[1]

                        val recordToResolve = data.replace("vr_", "")
                        val localRecord = database.itemDao.getByUuid(recordToResolve)
                        // If the record no longer exists locally, its server error is ignored.
                        if (localRecord != null) {
                            // The when below checks these codes in priority order: 1021, then
                            // 1020, then 1000, then any other error. An empty error list changes
                            // nothing.
                            val vaultNotFound = recordResponse.errors.find { it.code == 1021 }
                            val vaultPermissionException = recordResponse.errors.find { it.code == 1020 }
                            val commonHistoryLimit = recordResponse.errors.find { it.code == 1000 }

                            when {
                                vaultNotFound != null -> {
                                    decryptedCache.tertiaryByName.remove(recordResponse.recordUuid)
                                    // The record is re-created under a fresh uuid. The old row is
                                    // deleted first, so only the copy remains.
                                    val copy = localRecord.copy(localRecord.vaultUuid, AppConstants.INSTANCE.createRandomUuid(), localRecord.creatorId, localRecord.payload, localRecord.clientMetadata, localRecord.status, localRecord.createdAt, localRecord.updatedAt, localRecord.revisionId, localRecord.categoryId, localRecord.typeId, localRecord.syncStatus)
                                    database.itemDao.delete(localRecord.uuid)
                                    facade.upsertVaultRecord(copy)
                                }

                                vaultPermissionException != null -> {
                                    // If the fetch fails, the original request is re-queued and
                                    // this response is skipped without touching local data.
                                    val fetchedRecord = try {
                                        // Throws if keyPairUUID is null.
                                        apiManager.getVaultRecord(facade.getPwSign(), facade.keyPairUUID!!, localRecord.vaultUuid, localRecord.uuid)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        networkRequestManager.enqueueRequest(request)
                                        continue
                                    }
                                    galdeNorManager.addRecordTasksInTransaction(fetchedRecord.recordUuid)

                                    val vault = database.recordDao.findVaultByUuid(localRecord.vaultUuid)
                                    // Without flag 16 in the vault's permission mask, the server
                                    // copy overwrites the local record. With it, the fetched
                                    // record goes through conflict resolution instead.
                                    if (!PermissionFlags.hasFlag(vault?.permissionsMask, 16)) {
                                        val exceptionMessage = "REVISIONS_CONFLICT PWPermissionException vaultUUID=${localRecord.vaultUuid}"
                                        // Clearing the deleted entry and inserting the server
                                        // record happen in one transaction.
                                        database.runInTransaction {
                                            replaceRecordLocally(database, fetchedRecord, modelConverter)
                                        }
                                        galdeNorManager.addRecordTasksInTransaction(fetchedRecord.recordUuid)
                                    } else {
                                        facade.resolveConflictRecord(modelConverter.toRecordEntity(fetchedRecord))
                                    }
                                }

                                commonHistoryLimit != null -> {
                                    decryptedCache.tertiaryByName.remove(recordResponse.recordUuid)
                                    // The local record is kept but tagged with the limit error
                                    // code. Its cached entry is dropped first.
                                    database.itemDao.insertRecord(localRecord.copy(localRecord.vaultUuid, localRecord.uuid, localRecord.creatorId, localRecord.payload, localRecord.clientMetadata, localRecord.status, localRecord.createdAt, localRecord.updatedAt, localRecord.revisionId, localRecord.categoryId, localRecord.typeId, StatusCode.LIMIT_ERROR.code))
                                }

                                recordResponse.errors.isNotEmpty() -> {
                                    decryptedCache.tertiaryByName.remove(recordResponse.recordUuid)
                                    database.itemDao.insertRecord(localRecord.copy(localRecord.vaultUuid, localRecord.uuid, localRecord.creatorId, localRecord.payload, localRecord.clientMetadata, localRecord.status, localRecord.createdAt, localRecord.updatedAt, localRecord.revisionId, localRecord.categoryId, localRecord.typeId, StatusCode.GENERAL_ERROR.code))
                                }
                            }
                        }
                    }
                }
            }

            RequestType.GET_VAULT_RECORD -> {
                val pwRecord = result.data as APIVaultRecord
                val list = arrayListOf(pwRecord)
                facade.convertApiItems(list)
                facade.validateCurrentTag()
            }
            // Moves need no local update on completion.
            RequestType.MOVE_RECORDS -> {}

            else -> throw UnsupportedOperationException("Unsupported requestComplete ${makeRequest.requestType}")
        }
    }

    /**
     * Replaces a local vault record with the record fetched from the server.
     * Used on a revision conflict when the record's vault lacks the required permission flag.
     *
     * @param database The PWDatabase instance.
     * @param newRecordData The record data fetched from the server.
     * @param modelConverter The ModelConverter to transform API model to Room entity.
     */
    private fun replaceRecordLocally(
        database: PWDatabase,
        newRecordData: APIVaultRecord,
        modelConverter: ModelConverter
    ) {
        // Any deleted entry for this uuid is removed before the server version is inserted.
        database.deletedDao.delete(newRecordData.recordUuid)
        val model = modelConverter.toRecordEntity(newRecordData)
        database.itemDao.insertRecord(model)
    }
}
