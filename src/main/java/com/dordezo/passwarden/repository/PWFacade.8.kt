package com.dordezo.passwarden.repository

import android.app.AlarmManager
import android.content.Intent
import app.billing.AnalyticsLogger
import app.billing.CacheHolder
import app.billing.CryptoFacade
import app.billing.DataMapper
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.vault.core.data.model.api.ApiEntry
import app.vault.core.data.model.api.ApiVault
import account.api.model.RecordResponse
import app.vault.core.data.model.api.TeamInfo
import app.vault.core.data.model.api.VaultRecord
import app.vault.core.data.model.db.EntryEntity
import app.vault.db.VaultEntity
import app.vault.db.VaultMember
import app.vault.db.VaultRecordEntity
import app.model.enums.DashboardSection
import app.model.enums.PasswordRiskType
import app.model.enums.RecordState
import app.model.enums.SecurityMode
import app.model.enums.StatusCode
import app.keychain.model.Vault
import app.vault.core.data.model.view.VaultRecord as KeychainVaultRecord
import app.network.AuthListener
import app.network.OfflineSyncManager
import app.vault.core.data.sync.RequestSigner
import app.network.RequestType
import app.network.SseManager
import app.network.SyncService
import app.network.VaultApi
import app.vault.core.util.AccountHolder
import app.util.ActionCallback
import app.util.Optional
import app.util.VaultDataRepository
import app.util.ExtensionsKt.truncateToDay as setStartOfDay
import app.util.ExtensionsKt.listToArrayList as toArrayList
import app.util.ExtensionsKt.singletonArrayList as wrapInArrayList
import com.google.gson.JsonArray
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.utils.NetworkUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet

/**
 * Holds the current root screen, vault, tag and security dashboard category. Each setter saves the
 * value to preferences and sends a broadcast, so a restart or a listener sees the same selection.
 */
class PWFacade : SyncService, AuthListener, ActionCallback, RequestSigner.SignProvider {

    companion object {
        val ACTION_LOGOUT_CALLED = PWFacade::class.java.simpleName + ".LOGOUT_CALLED"
        val ROOT_SCREEN_CHANGED_ACTION = PWFacade::class.java.simpleName + ".CURRENT_ROOT_SCREEN_CHANGED"
        val VAULT_CHANGED_ACTION = PWFacade::class.java.simpleName + ".CURRENT_VAULT_CHANGED"
        val ACTION_CURRENT_TAG_CHANGED = PWFacade::class.java.simpleName + ".CURRENT_TAG_CHANGED"
        val ACTION_CURRENT_TAG_LOST = PWFacade::class.java.simpleName + ".CURRENT_TAG_LOST"
        val ACTION_CURRENT_SEC_DASH_CAT_CHANGED = PWFacade::class.java.simpleName + ".CURRENT_SEC_DASH_CAT_CHANGED"
    }

    protected var keyPairUuid: String?
    private val preferences: PreferencesManager
    private val cryptoManager: CryptoFacade
    private val authHolder: VaultDataRepository
    private val apiManager: VaultApi
    private val database: PWDatabase
    private val itemMapper: DataMapper
    private val cache: CacheHolder
    private val syncManager: OfflineSyncManager
    private val networkUtils: NetworkUtils
    private val settingsStore: SseManager
    private val keyChainManager: AnalyticsLogger
    private val logTag: String

    var currentRootScreen: DashboardSection
        private set

    var currentVaultUUID: String
        private set

    var currentVaultTag: String
        private set

    var currentObtaDorCategory: PasswordRiskType
        private set

    fun saveApiEntries(apiItems: ArrayList<ApiEntry>): ArrayList<EntryEntity> {
        val list = itemMapper.toEntryEntities(apiItems)
        database.attachmentDao.replaceAll(list)
        return list
    }

    /**
     * Restores only while the category is UNKNOWN, so a choice made in this session is not
     * overwritten by the saved one.
     */
    fun restoreObtaDorCategory() {
        if (currentObtaDorCategory == PasswordRiskType.UNKNOWN) {
            setCurrentObtaDorCategory(PasswordRiskType.fromValue(preferences.getIntPreference("PREF_LAST_SEC_DASH_INFO", 0)))
        }
    }

    fun acceptInvite(inviteToken: String, vaultId: Long): Completable {
        // keyPairUuid!! is read when this method is called, not on subscribe, so a null key pair
        // throws here instead of reaching the stream's error path.
        return apiManager.inviteConfirm(pWSign, keyPairUuid!!, inviteToken)
            .map { toDbItem(this, it) }
            .flatMapCompletable { switchVaultThenSync(this, vaultId, it) }
            .andThen(loadNotifications())
    }

    fun deleteNotification(id: Long): Completable {
        val ids = JsonArray()
        ids.add(id)
        return apiManager.deleteNotifications(pWSign, keyPairUuid!!, ids)
            .map { r -> deleteIdsInTransaction(this, r) }
            .ignoreElement()
    }

    fun getRecordIds(vaultUUID: String?, recordsIDs: Array<String>?): Single<HashSet<String>> {
        return Single.fromCallable { collectVaultUuids(this, vaultUUID, recordsIDs) }
    }

    /**
     * Replaces every folder of the vault: existing rows are deleted, then the mapped list is
     * inserted. An empty list leaves the vault with no folders. Cached entries for each incoming
     * folder id are evicted so lookups do not return the old copy.
     */
    private fun updateFolders(vaultUuid: String, folders: ArrayList<TeamInfo>): ArrayList<VaultMember> {
        database.revisionDao.deleteByVaultUuid(vaultUuid)
        val result = itemMapper.toFolders(vaultUuid, folders)
        for (info in folders) {
            cache.byIdCache.remove(info.id)
        }
        database.revisionDao.upsertAll(result)
        return result
    }

    fun validateCurrentTag() {
        var last: String? = preferences.getStringPreference("PREF_LAST_TAG")
        // With no tag in memory, the saved one is restored. A missing preference becomes "", and
        // it is still saved and broadcast.
        if (currentVaultTag.length == 0) {
            if (last == null) {
                last = ""
            }
            setCurrentVaultTag(last)
        }

        // An empty tag means no tag filter, so there is nothing to check.
        if (currentVaultTag.length == 0) {
            return
        }

        val tagName = currentVaultTag
        // Tag names match case-insensitively. A lost tag is only broadcast; currentVaultTag keeps
        // its value.
        if (getAllTagNames().none { s -> s.equals(tagName, true) }) {
            PWApplication.getInstance().sendBroadcast(Intent(PWFacade.ACTION_CURRENT_TAG_LOST).apply {
                setPackage("com.dordezo.passwarden")
            })
        }
    }

    fun deleteRecordItem(item: KeychainVaultRecord) {
        markRecordDeleted(itemMapper.toRecordFromDb(item))
    }

    fun clearNotifications(id: Long): Completable {
        return Single.fromCallable { collectNotificationIds(this, id) }
            .flatMapCompletable { jsonArray -> deleteNotificationsRemote(this, jsonArray) }
    }

    fun clearVaultRevision(id: Long) {
        database.revisionDao.deleteById(id)
    }

    fun getVaultRecordsMap(vaultUUID: String?): Single<HashMap<String, Int>> {
        // Only ACTIVE records count toward the tag totals.
        return getVaultRecords(vaultUUID, state = RecordState.ACTIVE)
            .map { r -> collectActiveTags(this, r) }
            .map { r -> countTagOccurrences(r) }
    }

    private fun deleteRecordAsync(record: VaultRecordEntity): Single<Boolean> {
        val item = record.copy(
            status = RecordState.DELETED.code,
            updatedAt = null,
            syncStatus = StatusCode.IN_PROGRESS.code
        )
        return Single.fromCallable { isItemAllowed(this, item) }
    }

    fun deletePartner(vaultUUID: String, userId: Long): Completable {
        // The local vault resync runs only after the server call completes; if the call fails, no
        // sync happens.
        return apiManager.deletePartnerCompletable(pWSign, keyPairUuid!!, vaultUUID, java.lang.Long.toString(userId))
            .andThen(Completable.fromAction { syncVaultByUuid(this, vaultUUID) })
    }

    fun deleteItemAsync(item: KeychainVaultRecord): Single<Boolean> {
        return deleteRecordAsync(itemMapper.toRecordFromDb(item))
    }

    fun moveRecordsToVault(records: ArrayList<KeychainVaultRecord>, vault: Vault): Single<Boolean> {
        return createFolderMap(records).entries.toObservable()
            .flatMap { r -> buildRecordMoveTask(this, vault, r) }
            .toList()
            .map { r -> allSucceeded(r) }
    }

    fun convertApiItems(apiItems: ArrayList<VaultRecord>): ArrayList<VaultRecordEntity> {
        val dbItems = itemMapper.toRecordEntities(apiItems)
        val addObtaDorTask = ArrayList<VaultRecordEntity>()
        // Two separate transactions. The first fills addObtaDorTask while storing records, and the
        // second reads it, so they must stay in this order.
        database.runInTransaction {
            persistRecords(dbItems, this, addObtaDorTask)
        }
        database.runInTransaction {
            updateObtaDorRecords(addObtaDorTask, this)
        }
        return dbItems
    }

    /**
     * Does nothing when logged out or when a vault is already selected.
     */
    protected fun ensureCurrentVault(attemptRecovery: Boolean) {
        if (isLoggedOut()) {
            return
        }
        if (currentVaultUUID.length != 0) {
            return
        }
        val preVaultUUID = preferences.getStringPreference("PREF_LAST_VAULT_UUID")
        // A saved uuid equal to the account default is used directly without reading the vault
        // table. That path skips validateCurrentTag.
        if (preVaultUUID != AccountHolder.account.defaultVaultUuid) {
            val vaultUuids = database.tempDao.getVaultUuids()
            if (vaultUuids.isEmpty()) {
                return
            }
            for (vaultUuid in vaultUuids) {
                val fetchedVault = database.tempDao.getVaultByUuid(vaultUuid)
                if (fetchedVault == null) {
                    continue
                }
                val vault = itemMapper.toVaultView(fetchedVault)
                // With no saved uuid, the vault flagged isDefault is picked; otherwise only an
                // exact uuid match is picked.
                if (preVaultUUID == null || preVaultUUID.length == 0) {
                    if (vault.isDefault) {
                        setCurrentVaultUuid(vault.uuid)
                        break
                    }
                } else if (vault.uuid == preVaultUUID) {
                    setCurrentVaultUuid(vault.uuid)
                    break
                }
            }

            if (currentVaultUUID.length == 0 && vaultUuids.isNotEmpty()) {
                // The recursion is bounded. The retry passes true and the saved uuid is cleared,
                // so it picks the isDefault vault or falls back to the account default.
                if (attemptRecovery) {
                    setCurrentVaultUuid(AccountHolder.account.defaultVaultUuid)
                } else {
                    preferences.saveStringPreference("PREF_LAST_VAULT_UUID", null)
                    ensureCurrentVault(true)
                }
            }
            validateCurrentTag()
            return
        }
        setCurrentVaultUuid(preVaultUUID)
    }

    private fun markRecordDeleted(record: VaultRecordEntity): Boolean {
        val prepared = record.copy(
            status = RecordState.DELETED.code,
            updatedAt = null,
            syncStatus = StatusCode.IN_PROGRESS.code
        )
        val link = database.recordDao.findVaultByUuid(prepared.vaultUuid)
        // The permission check runs before any change, so a refused delete leaves the row, cache
        // and sync queue untouched.
        if (!PermissionFlags.hasFlag(link?.permissionsMask, 8)) {
            throw PWPermissionException(4)
        }
        cache.tertiaryByName.remove(prepared.uuid)
        database.itemDao.updateRecord(prepared)
        if (prepared.clientMetadata == null) {
            // Never uploaded: drop the pending upload and soft delete tasks instead of deleting on the server
            val pushName = syncManager.getTaskKey(prepared)
            database.folderDao.deleteByTypeAndDataId(RequestType.POST_RECORDS, pushName)
            database.folderDao.deleteByTypeAndDataId(RequestType.SOFT_DELETE_RECORD, pushName)
        } else {
            // Requires keyPairUuid; it is read after the local row has already been updated.
            syncManager.addTask(RequestType.HARD_DELETE_RECORD, prepared, mapOf(Pair("vaultUUId", prepared.vaultUuid), Pair("keypairUuid", keyPairUuid!!)), prepared.uuid)
        }
        validateCurrentTag()
        // Always true; failure is reported only by exception.
        return true
    }

    fun setCurrentRootScreen(value: DashboardSection) {
        currentRootScreen = value
        preferences.saveIntPreference("PREF_LAST_ROOT_SCREEN_TYPE", value.code)
        PWApplication.getInstance().sendBroadcast(Intent(PWFacade.ROOT_SCREEN_CHANGED_ACTION))
    }

    fun setCurrentVaultUuid(value: String) {
        currentVaultUUID = value
        preferences.saveStringPreference("PREF_LAST_VAULT_UUID", value)
        val intent = Intent(PWFacade.VAULT_CHANGED_ACTION)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.getInstance().sendBroadcast(intent)
    }

    fun setCurrentVaultTag(value: String) {
        currentVaultTag = value
        preferences.saveStringPreference("PREF_LAST_TAG", value)
        val intent = Intent(PWFacade.ACTION_CURRENT_TAG_CHANGED)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.getInstance().sendBroadcast(intent)
    }

    private fun deleteRecordCompletable(record: VaultRecordEntity): Completable {
        val item = record.copy(
            status = RecordState.DELETED.code,
            updatedAt = null,
            syncStatus = StatusCode.IN_PROGRESS.code
        )
        return Completable.fromCallable { removeVaultRecord(this, item) }
    }

    fun deleteItemCompletable(item: KeychainVaultRecord): Completable {
        return deleteRecordCompletable(itemMapper.toRecordFromDb(item))
    }

    fun onRecordPostSuccessApi(apiItem: RecordResponse, vaultPersistenceBridge: Boolean) {
        // If a conflict copy exists for this uuid, the server timestamps and revision go to the
        // conflict, which is resolved; the record row is not touched in that branch.
        val updatedConflict = database.deletedDao.getConflictByUuid(apiItem.uuid)?.copy(
            createdAt = apiItem.createdAt,
            updatedAt = apiItem.updatedAt,
            revision = apiItem.revision
        )
        if (updatedConflict != null) {
            resolveConflict(itemMapper.conflictToRecord(updatedConflict))
        } else {
            if (vaultPersistenceBridge) {
                // This receives the record as stored before the update below, so it still holds
                // the previous revision.
                syncManager.updateRevision(database.itemDao.getByUuid(apiItem.uuid), apiItem.revision)
            }
            val updated = database.itemDao.getByUuid(apiItem.uuid)?.copy(
                createdAt = apiItem.createdAt,
                updatedAt = apiItem.updatedAt,
                revision = apiItem.revision,
                syncStatus = StatusCode.SUCCESS.code
            )
            // A record missing locally is ignored.
            if (updated != null) {
                cache.tertiaryByName.remove(updated.uuid)
                database.itemDao.updateRecord(updated)
            }
        }
    }

    fun setCurrentObtaDorCategory(value: PasswordRiskType) {
        currentObtaDorCategory = value
        preferences.saveIntPreference("PREF_LAST_SEC_DASH_INFO", value.value)
        PWApplication.getInstance().sendBroadcast(Intent(PWFacade.ACTION_CURRENT_SEC_DASH_CAT_CHANGED))
    }

    fun validateNewPassword(password: String, vaults: ArrayList<Vault>): Single<String> {
        val type = SecurityMode.PARANOID
        // Each step runs only after the previous one succeeds: compare with the old password,
        // create a PARANOID key pair, create the keychain pair, share the vaults, reload the
        // keychain.
        return compareNewPasswordWithOld(password)
            .flatMap { r -> createKeyPairAfterCheck(this, password, type, r) }
            .flatMap { r -> createKeyChainPair(this, r) }
            .flatMap { r -> shareVaults(vaults, this, r) }
            .flatMap { r -> loadKeyChain(this, r) }
    }

    fun scheduleDailyAlarm() {
        cancelAlarm()
        val alarmManager = PWApplication.getInstance().getSystemService("alarm") as AlarmManager
        val tomorrow = Calendar.getInstance()
        tomorrow.add(6, 1)
        setStartOfDay(tomorrow)
        tomorrow.set(14, 5)
        // setExact schedules one delivery; a daily cadence needs this method to be called again.
        alarmManager.setExact(0, tomorrow.getTimeInMillis(), createDateChangedIntent())
    }

    fun getVault(uuid: String): Vault? {
        return cache.primaryByName.getOrPut(uuid) {
            val entity = database.tempDao.getVaultByUuid(uuid)
            if (entity != null) itemMapper.toVaultView(entity) else null
        }
    }

    fun saveApiRecord(apiItem: ApiVault): VaultEntity {
        // access!! throws before any key is added or any cache or row is changed.
        cryptoManager.addVaultKeys(wrapInArrayList(itemMapper.toVaultKey(apiItem, apiItem.access!!)))
        val updated = itemMapper.toVaultEntity(apiItem)
        cache.primaryByName.remove(updated.uuid)
        // The other caches are cleared entirely because this vault's folders, records and access
        // are rewritten below.
        cache.byIdCache.clear()
        cache.tertiaryByName.clear()
        cache.secondaryByName.clear()
        database.runInTransaction { persistVault(this, updated, apiItem) }
        return updated
    }

    fun getVaultOptional(uuid: String): Single<Optional<Vault>> {
        return Single.fromCallable { observeVault(this, uuid) }
    }

    fun syncApiRecords(apiItems: ArrayList<ApiVault>): ArrayList<VaultEntity> {
        // Every item needs access. One null access throws here, before any key, cache or row is
        // changed.
        val rawItems = apiItems.map { item -> itemMapper.toVaultKey(item, item.access!!) }
        cryptoManager.addVaultKeys(toArrayList(rawItems))
        val newTitles = itemMapper.toVaultEntities(apiItems)
        cache.primaryByName.clear()
        cache.byIdCache.clear()
        cache.tertiaryByName.clear()
        cache.secondaryByName.clear()

        // A single transaction. Any exception skips setTransactionSuccessful, so the finally block
        // rolls back every delete and insert. Example: local vaults {A, B, C} and server vaults
        // {A, C, D} end as {A, C, D}.
        database.beginTransaction()
        try {
            // Remove local vaults that are no longer returned by the server
            for (vaultId in database.tempDao.getVaultUuids()) {
                if (newTitles.firstOrNull { matcher -> matcher.uuid == vaultId } == null) {
                    database.tempDao.delete(vaultId)
                }
            }
            database.tempDao.upsertAll(newTitles)

            for (vault in apiItems) {
                val filtered = newTitles.firstOrNull { matcher -> matcher.uuid == vault.uuid }
                // Deleted vaults keep their row, but their folders, records and access are not
                // rewritten.
                if (filtered != null && filtered.status == RecordState.DELETED.code) {
                    continue
                }

                val folders = vault.folders
                // A null list leaves the stored data as it is, while an empty folder list clears
                // the folders.
                if (folders != null) {
                    updateFolders(vault.uuid, folders)
                }
                val records = vault.records
                if (records != null) {
                    convertApiItems(records)
                }
                val access = vault.access
                if (access != null) {
                    saveVaultAccess(vault.uuid, access)
                }
            }
            database.setTransactionSuccessful()
            return newTitles
        } finally {
            database.endTransaction()
        }
    }

}
