package com.dordezo.passwarden.repository

import android.os.Handler
import app.modules.core.data.DataCache
import app.billing.DataMapper
import app.billing.PermissionFlags
import app.billing.VaultRecordMerger
import app.billing.AnalyticsLogger
import app.modules.core.data.model.api.ApiRecordRequest
import app.modules.core.data.model.api.ApiVault
import account.api.model.EventRecord
import account.api.model.Keychain
import app.modules.core.data.model.db.KeychainEntity
import app.vault.dao.VaultRecordDao
import app.vault.db.VaultEntity
import app.vault.db.VaultRecordEntity
import app.keychain.model.Vault
import app.modules.core.data.model.decrypted.VaultRecord
import app.model.enums.DashboardSection
import app.model.enums.RecordState
import app.model.enums.SecurityMode
import app.model.enums.StatusCode
import app.galdenor.GaldeNorManager
import app.network.AuthHeaderInterceptor
import app.network.AuthListener
import app.network.OfflineSyncManager
import app.network.RequestType
import app.network.SseManager
import app.network.SyncService
import app.network.VaultApi
import app.util.ActionCallback
import app.modules.core.util.CommonUtils
import app.util.Optional
import app.util.VaultDataRepository
import app.util.toArrayList
import app.util.toOptional
import app.modules.favicon.loader.result.IconData
import app.modules.favicon.loader.result.IconResult
import com.google.gson.JsonArray
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag
import com.dordezo.passwarden.utils.NetworkUtils
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.SingleSource

class PWFacade : SyncService, AuthListener, ActionCallback, AuthHeaderInterceptor.Listener {

    // region properties
    var keyPairUuid: String? = null

    /**
     * All lateinit dependencies must be assigned before use; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var authHolder: VaultDataRepository
    lateinit var apiManager: VaultApi
    lateinit var database: PWDatabase
    lateinit var itemMapper: DataMapper
    lateinit var cache: DataCache
    lateinit var offlineSyncManager: OfflineSyncManager
    lateinit var networkUtils: NetworkUtils
    lateinit var sseManager: SseManager
    lateinit var keyChainManager: AnalyticsLogger
    lateinit var mergeManager: VaultRecordMerger
    lateinit var galdeNorManager: GaldeNorManager
    lateinit var LOG_TAG: String
    lateinit var handler: Handler
    lateinit var currentSelection: DashboardSection
    lateinit var refreshRunnable: Runnable
    // endregion

    private fun saveAndDecryptVault(items: ApiVault): Optional<Vault> {
        return decryptVault(saveVault(items)).toOptional()
    }

    private fun markRecordInProgress(item: VaultRecordEntity) {
        updateRecord(item.copy(error = null, statusCode = StatusCode.IN_PROGRESS.code))
    }

    private fun findVault(uuid: String): Vault? {
        return getVault(uuid)
    }

    private fun saveAndDecryptVaults(items: ArrayList<ApiVault>): ArrayList<Vault> {
        return decryptVaults(saveVaults(items))
    }

    private fun applyIconResult(item: VaultRecord, result: IconResult): CompletableSource {
        return when (result) {
            is IconResult.Success -> {
                val mapper = itemMapper
                // Mutates the record's own fields map before mapping; a Failure uploads the record
                // unchanged.
                item.data.fields["icon"] = (result.value as IconData).icon
                uploadRecord(mapper.toDbRecord(item))
            }
            is IconResult.Failure -> uploadRecord(itemMapper.toDbRecord(item))
        }
    }

    private fun sendNotificationIfValid(notificationId: Long) {
        // Negative ids mark the absence of a notification.
        if (notificationId >= 0L) {
            sendNotification(notificationId)
        }
    }

    // Keeps non-null vaults, optionally only those whose personal flag matches
    private fun filterVaults(personal: Boolean?, vaults: List<Vault?>): ArrayList<Vault> {
        // A null personal flag keeps every non-null vault. For example, personal=true on
        // [A(personal), null, B(shared)] gives [A].
        return vaults.filter { vault ->
            if (vault == null) false else personal == null || vault.personal == personal
        }.filterNotNull().toArrayList()
    }

    private fun saveKeychains(items: ArrayList<KeychainEntity>, apiItems: ArrayList<Keychain>) {
        database.vaultDao.replaceAll(items)
        // Keychain rows are stored before their keys. A pending key is stored only when the API
        // item carries pendingContent.
        for (apiItem in apiItems) {
            database.tagDao.insert(itemMapper.toKeychainKeyEntity(apiItem.uuid, apiItem.content))
            if (apiItem.pendingContent != null) {
                database.tagDao.insert(itemMapper.toPendingKeyEntity(apiItem.uuid, apiItem.pendingContent))
            }
        }
    }

    private fun collectAllNotifications(): JsonArray {
        val all = database.syncDao.getAll()
        val payloads = JsonArray()
        for (notification in all) {
            payloads.add(notification.payload)
        }
        return payloads
    }

    private fun refreshGaldeNor() {
        galdeNorManager.refresh()
    }

    private fun removeAllNotifications(payloads: JsonArray): CompletableSource {
        // The API is called only for a non-empty array, so keyPairUuid is dereferenced only when
        // something is actually sent.
        return if (payloads.size() != 0) {
            apiManager.removeNotifications(getToken(), keyPairUuid!!, payloads).ignoreElement()
        } else {
            Completable.complete()
        }
    }

    // Icon update failures are ignored
    private fun onIconUpdateError(error: Throwable) {
    }

    private fun clearNotifications(completableObserver: CompletableEmitter) {
        database.syncDao.clear()
        completableObserver.onComplete()
    }

    // Deleting a vault requires permission flag 128 on its access entry
    @Throws(PWPermissionException::class)
    private fun checkVaultDeletePermission(item: Vault): Boolean {
        val access = database.recordDao.findVaultByUuid(item.uuid)
        // A vault with no access row passes null to the flag check and is then treated like any
        // vault lacking the flag.
        if (!PermissionFlags.hasFlag(access?.permissions, 128)) {
            throw PWPermissionException(8)
        }
        // Reaching this line means the check passed, so the result is always true.
        return true
    }

    // All payloads are collected only if at least one notification is not sent yet
    private fun collectNotificationsToSend(): JsonArray {
        val all = database.syncDao.getAll()
        val payloads = JsonArray()
        if (all.isNotEmpty()) {
            // If even one notification is unsent, already-sent payloads are resent with it. An
            // empty result makes the sender skip the API call.
            val unsent = all.firstOrNull { !it.sent }
            if (unsent != null) {
                for (notification in all) {
                    payloads.add(notification.payload)
                }
            }
        }
        return payloads
    }

    private fun deleteVaultRemotely(item: Vault): SingleSource<Boolean> {
        return apiManager.deleteVault(getToken(), keyPairUuid!!, item.uuid).map { onVaultDeleted(it) }
    }

    private fun sendPendingNotifications(payloads: JsonArray): CompletableSource {
        return if (payloads.size() != 0) {
            apiManager.sendNotifications(getToken(), keyPairUuid!!, payloads).ignoreElement()
        } else {
            Completable.complete()
        }
    }

    private fun onVaultDeleted(apiVault: ApiVault): Boolean {
        // The stale cached vault is evicted before the server's copy is stored and the views are
        // reloaded.
        cache.vaults().remove(apiVault.uuid)
        saveVault(apiVault)
        // The tag selection is cleared because the current tag may have belonged to the deleted
        // vault.
        setCurrentTag("")
        reloadCurrentVault()
        refreshVaults()
        return true
    }

    private fun markAllNotificationsSent(completableObserver: CompletableEmitter) {
        database.syncDao.markAllRead()
        completableObserver.onComplete()
    }

    private fun saveFetchedVault(apiVault: ApiVault): VaultEntity {
        return saveVault(apiVault)
    }

    private fun deleteNotificationsInTransaction(ids: ArrayList<EventRecord>) {
        // All ids are removed together or not at all.
        database.runInTransaction {
            deleteNotificationsByIds(ids)
        }
    }

    private fun selectVaultAndSendNotification(notificationId: Long, vault: VaultEntity): CompletableSource {
        // The vault is selected before sending; a negative notificationId means there is no
        // notification to send.
        setCurrentVault(vault.uuid)
        return if (notificationId >= 0L) sendNotification(notificationId) else Completable.complete()
    }

    private fun deleteNotificationsByIds(ids: ArrayList<EventRecord>) {
        val dao = database.syncDao
        dao.deleteByIds(ids.map { it.id })
    }

    private fun loadIds(vaultUuid: String?, itemIds: Array<String>?): HashSet<String> {
        return collectIds(vaultUuid, itemIds)
    }

    private fun collectNotification(notificationId: Long): JsonArray {
        val notification = database.syncDao.getById(notificationId)
        val payloads = JsonArray()
        // An unknown id yields an empty array, which the senders treat as nothing to send.
        if (notification != null) {
            payloads.add(notification.payload)
        }
        return payloads
    }

    private fun sendNotificationPayloads(jsonArray: JsonArray): CompletableSource {
        return if (jsonArray.size() != 0) {
            apiManager.sendNotifications(getToken(), keyPairUuid!!, jsonArray)
                .map { markNotificationsSent(it) }
                .ignoreElement()
        } else {
            Completable.complete()
        }
    }

    // Records whose stored hash changed are collected for the security dashboard
    private fun saveRecordEntities(dbItems: ArrayList<VaultRecordEntity>, addObtaDorTask: ArrayList<VaultRecordEntity>) {
        for (dbItem in dbItems) {
            // The cache entry is dropped even for records that end up deleted, so later reads go
            // back to the database.
            cache.records().remove(dbItem.uuid)
            if (VaultRecordDao.VaultRecordDaoHelper.isInvalid(database.itemDao, dbItem)) {
                removeRecord(dbItem)
                continue
            }
            val stored = database.itemDao.getByUuid(dbItem.uuid)
            // A record with no stored row, or whose hash differs from the stored one, counts as
            // changed. The task list is only appended to, never cleared here.
            if (!(stored != null && stored.hash == dbItem.hash)) {
                addObtaDorTask.add(dbItem)
            }
            // Inserted after the hash comparison; doing it earlier would make every record look
            // unchanged.
            database.itemDao.insertRecord(dbItem)
        }
    }

    private fun markNotificationsSent(apiNotifications: ArrayList<EventRecord>) {
        for (notification in apiNotifications) {
            database.syncDao.markRead(notification.id)
        }
    }

    private fun addRecordsToGaldeNor(addObtaDorTask: ArrayList<VaultRecordEntity>) {
        for (item in addObtaDorTask) {
            galdeNorManager.addRecord(item.uuid)
        }
    }

    private fun applyCurrentVault(vaultUUID: String) {
        setCurrentVault(vaultUUID)
    }

    // Tags of records that belong to active vaults
    private fun collectActiveTags(records: ArrayList<VaultRecord>): List<List<Tag>> {
        val result = ArrayList<List<Tag>>()
        for (record in records) {
            val vault = getVault(record.vaultUuid)
            // Records whose vault is missing or not ACTIVE, and records with null tags, contribute
            // nothing.
            val tags = if (vault?.state == RecordState.ACTIVE) record.data.tags else null
            if (tags != null) {
                result.add(tags)
            }
        }
        return result
    }

    private fun checkRecord(item: VaultRecordEntity): Boolean {
        return canEditRecord(item)
    }

    private fun countTags(recordsTags: List<List<Tag>>): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        for (tags in recordsTags) {
            for (tag in tags) {
                // A tag is counted once per occurrence, so tags [[a, b], [a]] give {a=2, b=1}.
                val count = map[tag.id] ?: 0
                map[tag.id] = count + 1
            }
        }
        return map
    }

    private fun moveRecordsOfEntry(vault: Vault, entry: Map.Entry<String, ArrayList<VaultRecord>>): SingleSource<Boolean> {
        // The entry key is passed on as vaultUUID for the queued request's parameters, while
        // records are re-homed to vault.uuid.
        val (vaultUuid, records) = entry
        return Single.fromCallable { moveRecords(records, vaultUuid, vault) }
    }

    private fun saveVaultData(dbItem: VaultEntity, apiItem: ApiVault) {
        database.tempDao.insert(dbItem)
        // For a deleted vault, only the vault row is written; members, records and access are left
        // untouched.
        if (dbItem.statusCode != RecordState.DELETED.code) {
            val members = apiItem.members
            if (members != null) {
                saveMembers(apiItem.uuid, members)
            }
            val records = apiItem.records
            if (records != null) {
                saveApiRecords(records)
            }
            saveVaultAccount(apiItem.uuid, apiItem.access)
        }
    }

    private fun generateKeyPairAfterCheck(password: String, type: SecurityMode): SingleSource<String> {
        return generateKeyPair(password, type)
    }

    // Gives every record a new uuid in the target vault and queues the move for the server
    private fun moveRecords(records: ArrayList<VaultRecord>, vaultUUID: String, vault: Vault): Boolean {
        // The list passed in is rewritten in place: each slot is replaced by a copy with a fresh
        // uuid, the target vault's uuid and SUCCESS status. The caller's list therefore ends up
        // holding the moved copies.
        val requests = ArrayList<ApiRecordRequest>()
        records.forEachIndexed { index, record ->
            val newUuid = CommonUtils.generateUuid()
            records[index] = record.copy(vaultUuid = vault.uuid, uuid = newUuid, status = StatusCode.SUCCESS)
            cache.records().remove(record.uuid)
            database.runInTransaction {
                // Receives the original record together with the list and index, so the local move
                // sees both the old uuid and the replacement at records[index].
                moveRecordLocally(record, records, index)
            }
            val mapper = itemMapper
            // Each request pairs the new record with the old uuid and old vault uuid, taken from
            // the lambda's original record rather than the updated slot.
            requests.add(mapper.toApiRecordRequest(records[index], record.uuid, record.vaultUuid))
        }
        // One queued request covers the whole batch. keyPairUuid must be set, or the !! throws
        // after the local moves have already been committed.
        offlineSyncManager.enqueue(
            RequestType.MOVE_RECORDS,
            requests,
            hashMapOf("vaultUUId" to vaultUUID, "keypairUuid" to keyPairUuid!!),
            requests.map { it }
        )
        return true
    }

    companion object {
        /**
         * Action names are prefixed with the simple class name, e.g.
         * "PWFacade.CURRENT_VAULT_CHANGED".
         */
        val CURRENT_ROOT_SCREEN_CHANGED = PWFacade::class.java.simpleName + ".CURRENT_ROOT_SCREEN_CHANGED"
        val CURRENT_VAULT_CHANGED = PWFacade::class.java.simpleName + ".CURRENT_VAULT_CHANGED"
        val CURRENT_TAG_CHANGED = PWFacade::class.java.simpleName + ".CURRENT_TAG_CHANGED"
        val CURRENT_TAG_LOST = PWFacade::class.java.simpleName + ".CURRENT_TAG_LOST"
        val CURRENT_SEC_DASH_CAT_CHANGED = PWFacade::class.java.simpleName + ".CURRENT_SEC_DASH_CAT_CHANGED"
    }
}
