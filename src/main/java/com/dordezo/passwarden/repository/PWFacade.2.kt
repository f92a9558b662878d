package com.dordezo.passwarden.repository

import android.os.Handler
import android.os.Looper
import com.dordezo.passwarden.cryptomodule.VaultData
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWIgnoreThisException
import com.dordezo.passwarden.repository.exceptions.PWPasswordExistException
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.repository.exceptions.PWRevisionConflictRemoteDoesntExist
import com.dordezo.passwarden.utils.NetworkUtils
import app.billing.AccessLevel
import app.billing.AnalyticsLogger
import app.billing.CacheHolder
import app.shared.core.data.CryptoManager
import app.billing.DataMapper
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.VaultRecordMerger
import app.shared.core.data.model.api.ApiKeyChain
import app.shared.core.data.model.api.ApiRecordVersion
import app.shared.core.data.model.api.Invite
import account.api.model.PasswordKeyPair
import account.api.model.VaultInfo
import app.shared.core.data.model.db.KeyChainEntity
import app.shared.core.data.model.db.RecordEntity
import app.shared.core.data.model.db.VaultMemberEntity
import app.keychain.model.SalesBannerInfo
import app.keychain.model.Vault
import app.shared.core.data.model.domain.VaultAccess
import app.keychain.model.VaultRecord
import app.model.enums.RecordState
import app.shared.core.data.model.enums.RootScreen
import app.network.AuthHeaderInterceptor
import app.network.AuthListener
import app.network.OfflineSyncManager
import app.network.RequestType
import app.network.SseManager
import app.network.SyncService
import app.network.VaultApi
import app.galdenor.GaldeNorManager
import app.util.ActionCallback
import app.util.Optional
import app.util.VaultDataRepository
import app.util.arrayToArrayList as asArrayList
import app.util.toArrayList
import app.util.toOptional
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import org.reactivestreams.Publisher
import java.util.ArrayList
import java.util.HashMap

class PWFacade (
    private val preferences: PreferencesManager,
    val cryptoManager: CryptoManager,
    private val vaultDataRepository: VaultDataRepository,
    private val apiManager: VaultApi,
    private val database: PWDatabase,
    private val itemMapper: DataMapper,
    private val cache: CacheHolder,
    private val syncManager: OfflineSyncManager,
    private val networkUtils: NetworkUtils,
    private val syncService: SyncService,
    private val mergeManager: VaultRecordMerger,
    private val analyticsLogger: AnalyticsLogger,
    private val galdeNorManager: GaldeNorManager
) : AuthListener, AuthHeaderInterceptor, ActionCallback, SseManager.Listener {

    companion object {

        /**
         * These four take the runtime simple class name as prefix, giving "PWFacade.CURRENT_..."
         * like the literal ones below. Renaming the class changes only these four.
         */
        val ROOT_SCREEN_CHANGED_ACTION = PWFacade::class.java.simpleName + ".CURRENT_ROOT_SCREEN_CHANGED"
        val VAULT_CHANGED_ACTION = PWFacade::class.java.simpleName + ".CURRENT_VAULT_CHANGED"
        val ACTION_CURRENT_TAG_CHANGED = PWFacade::class.java.simpleName + ".CURRENT_TAG_CHANGED"
        val ACTION_CURRENT_TAG_LOST = PWFacade::class.java.simpleName + ".CURRENT_TAG_LOST"
        val ACTION_CURRENT_SEC_DASH_CAT_CHANGED = "PWFacade.CURRENT_SEC_DASH_CAT_CHANGED"
        val ACTION_LOGOUT = "PWFacade.ACTION_LOGOUT"
        val ACTION_NEED_REAUTH = "PWFacade.ACTION_NEED_REAUTH"
        val ACTION_NEED_RESTART = "PWFacade.ACTION_NEED_RESTART"
        val ACTION_RESYNC_ENDED = "PWFacade.ACTION_RESYNC_ENDED"
        val ACTION_RESYNC_STARTED = "PWFacade.ACTION_RESYNC_STARTED"
    }

    private var disposable: io.reactivex.disposables.Disposable? = null
    private var accountUuid: String? = null
    private var currentVaultUuid: String? = null
    private var keyPairUuid: String? = null
    private val LOG_TAG = PWFacade::class.java.simpleName
    private val handler = Handler(Looper.getMainLooper())
    private var currentRootScreen: RootScreen? = null
    private var currentTagUuid: String? = null

    /**
     * Drops the key pair that failed to be created and passes the error on.
     */
    private fun onNewKeyPairRetry(keyPairPW: PasswordKeyPair, error: Throwable): Publisher<Any> {
        val message = "newKeyPairPW retryWhen $error"
        // The key pair is deleted before the error is rethrown, so a failed attempt leaves no
        // local key pair. Returning an error Publisher makes retryWhen stop and emit the error
        // instead of retrying.
        cryptoManager.deleteKeyPair(keyPairPW.uuid)
        return Flowable.error<Any>(error)
    }

    /**
     * Loads the key chain with the given UUID as an Optional.
     */
    private fun getKeyChainLocal(keyChainUUID: String, forceRemote: Boolean) =
        readKeyChain(keyChainUUID, forceRemote = forceRemote)

    /**
     * Returns the UUIDs of the local records matching the given filters.
     */
    private fun searchRecordUuids(vaultUuid: String?, revision: Int?, limit: Int?, status: RecordState?): Array<String> {
        return database.itemDao.queryUuids(vaultUuid, revision, limit, status)
    }

    private fun checkVaultWritePermission(item: Vault): Boolean  {
        val access = database.recordDao.findVaultByUuid(item.uuid)
        // This never returns false. Without bit 32 in the vault's rights it throws
        // PWPermissionException(9).
        if (!PermissionFlags.hasFlag(access?.rights, 32)) {
            throw PWPermissionException(9)
        }
        return true
    }

    private fun clearVaultRevisionAsync(revision: Long) {
        clearVaultRevision(revision)
    }

    private fun onSessionReset() {
        reset()
    }

    private fun fetchRecordsArray(uuids: Array<String>): ObservableSource<String>  {
        // Emits the UUIDs in array order. An empty array completes at once.
        return Observable.fromIterable(uuids.toList())
    }

    /**
     * The cached primary entry is removed before mapping, so a later read does not get the old
     * cached value.
     */
    private fun updateVaultFromApi(apiVault: VaultInfo) =
        cache.getPrimaryByName().remove(apiVault.uuid).let { toDbItem(apiVault) }

    private fun getRecordByUuid(uuid: String) = findRecordByUuid(uuid)

    /**
     * Filters the key chains by rights and checks the last stored key chain revision against them.
     * If that key chain is gone or its revision changed, the stored revision is dropped and
     * [PWIgnoreThisException] is thrown.
     */
    private fun filterRecordsByKeyChain(items: ArrayList<ApiKeyChain>): ArrayList<KeyChainEntity>  {
        // Filters by rights first, then checks the last stored key chain. If either stored
        // preference is missing or empty, the filtered list is returned with no check.
        val result = filterByRights(items)
        val latestKeyChainUuid = preferences.getStringPreference("PREF_LAST_KEY_CHAIN_UUID")
        if (latestKeyChainUuid.isNullOrEmpty()) return result
        val latestKeyChainRevisionUuid = preferences.getStringPreference("PREF_LAST_KEY_CHAIN_REVISION_UUID")
        if (latestKeyChainRevisionUuid.isNullOrEmpty()) return result

        // The search runs over the unfiltered items. A key chain dropped by the rights filter
        // still counts as present here.
        items.find { it.uuid == latestKeyChainUuid }?.let { keyChainItem ->
            if (keyChainItem.revision.uuid == latestKeyChainRevisionUuid) {
                return result
            } else {
                // The revision is removed before the reset and the throw, so the next call finds
                // it empty and returns early at the check above.
                preferences.removePreference("PREF_LAST_KEY_CHAIN_REVISION_UUID")
                resetState(false)
                throw PWIgnoreThisException()
            }
        } ?: run {
            preferences.removePreference("PREF_LAST_KEY_CHAIN_REVISION_UUID")
            resetState(false)
            throw PWIgnoreThisException()
        }
    }

    private fun onRefresh() {
        clearSession()
    }

    private fun <T : Any> toRecordList(items: List<T?>): ArrayList<T>  {
        // Nulls are dropped and order is kept, e.g. [a, null, b] becomes [a, b].
        return items.filterNotNull().toArrayList()
    }

    /**
     * Builds a new vault for the key pair and the owner's access to it.
     */
    private fun createKeyPairWithVault(keyPairPWUUID: String, name: String, isDefault: Boolean): Pair<Vault, VaultAccess>  {
        // Needs stored account info and a set accountUuid; otherwise the !! below throws
        // NullPointerException.
        val vault: VaultData = cryptoManager.generateVault(keyPairPWUUID)
        val newVault = Vault(
            vault.uuid.get(),
            name,
            isDefault,
            HashMap(),
            RecordState.ACTIVE,
            preferences.loadAccountStatus()!!.userId,
            0L
        )
        // The current account is made OWNER of the new vault and holds the vault key produced
        // above.
        val access = VaultAccess(
            vault.uuid.get(),
            accountUuid!!,
            AccessLevel.OWNER.value,
            vault.key.get(),
            HashMap()
        )
        return Pair(newVault, access)
    }

    private fun passThroughVaults(items: ArrayList<VaultRecord>): ArrayList<VaultRecord>  {
        return items
    }

    /**
     * Creates the vault on the server and returns the UUID of the stored vault.
     */
    private fun createKeyPairPw(keyPairPWUUID: String, data: Pair<Vault, VaultAccess>): SingleSource<String>  {
        return apiManager.createVault(getAccessToken(), keyPairPWUUID, itemMapper.toCreateVaultRequest(data))
            .map { getVaultUuidFromApi(it) }
    }

    /**
     * Restores a record locally and queues the restore for offline sync.
     */
    private fun restoreRecord(item: RecordEntity) {
        // Rights must include bit 16, or PWPermissionException(6) is thrown. The check runs before
        // the cache, database or sync queue are touched.
        val access = database.recordDao.findVaultByUuid(item.vaultUuid)
        if (!PermissionFlags.hasFlag(access?.rights, 16)) {
            throw PWPermissionException(6)
        }
        // update cache
        cache.getSecondaryByName().remove(item.uuid)
        // update db
        database.itemDao.upsert(item)
        galdeNorManager.onRecordChanged(item.uuid)
        val keyPairUuid = keyPairUuid!!
        // schedule offline sync for the restore
        val params: Map<String, String> = mapOf("vaultUUId" to item.vaultUuid, "keypairUuid" to keyPairUuid)
        syncManager.addRequest(RequestType.RESTORE_RECORD, item, params, item.uuid)
    }

    /**
     * Loads the notification with the given id as an Optional.
     */
    private fun getVaultAsync(id: Long) =
        itemMapper.toNotification(database.syncDao.getById(id)).toOptional()

    /**
     * Returns 0 for a full refresh, else the highest stored notification id.
     */
    private fun getRevisionOrZero(fullRefresh: Boolean) =
        if (fullRefresh) 0 else database.syncDao.getMaxId()

    private fun getVaultUuidFromApi(apiVault: VaultInfo): String  {
        return toDbItem(apiVault).uuid
    }

    /**
     * Fetches the notifications after the given id from the server and saves them locally.
     */
    private fun syncRecordsSince(fullRefresh: Boolean, maxId: Int): CompletableSource {
        // The mapped value is discarded. The Completable finishes once the notifications are
        // saved, and fullRefresh is passed on to saveAll.
        return apiManager.getNotifications(getAccessToken(), keyPairUuid!!, maxId)
            .map { saveApiNotifications(fullRefresh, it) }
            .ignoreElement()
    }

    private fun syncVaultRecords(entry: Map.Entry<String, ArrayList<VaultRecord>>): SingleSource<Boolean>  {
        val vaultUUID = entry.key
        val records = entry.value
        // fromCallable defers the save until subscription and emits its Boolean result.
        return Single.fromCallable { saveVaultRecords(records, vaultUUID) }
    }

    /**
     * Saves the notifications received from the server into the local database.
     */
    private fun saveApiNotifications(fullRefresh: Boolean, apiNotifications: ArrayList<*>) {
        database.syncDao.replaceAll(
            itemMapper.toNotificationEntities(apiNotifications),
            fullRefresh
        )
    }

    private fun saveVaultRecords(records: ArrayList<VaultRecord>, vaultUUID: String): Boolean  {
        return checkRecordsAccess(itemMapper.toRecordEntities(records), vaultUUID)
    }

    private fun toRecordModel(it: ApiRecordVersion) = itemMapper.toRecordVersion(it)

    /**
     * True when every result is true.
     */
    private fun allTrue(results: List<Boolean>): Boolean  {
        // An empty list gives true.
        return results.all { it }
    }

    /**
     * Stores the optional's value in the preferences when present.
     */
    private fun saveKeyChainInfo(optional: Optional<*>) {
        // A null value stores nothing. Any other value is cast to SalesBannerInfo, and a different
        // type throws ClassCastException.
        if (optional.value != null) {
            preferences.saveSalesBanner(optional.value as SalesBannerInfo)
        }
    }

    private fun upsertForceVaultRecord(item: VaultRecord): RecordEntity  {
        // Throws PWRevisionConflictRemoteDoesntExist when no conflict row exists for the record.
        val dbRecord = database.deletedDao.getConflictByUuid(item.uuid)
            ?: throw PWRevisionConflictRemoteDoesntExist()
        // The revision is taken from the stored conflict and newRevisionId is cleared, so the
        // entity is built on the conflict's revision.
        item.revisionId = dbRecord.revisionId
        item.newRevisionId = null
        val message = "upsertForceVaultRecordAsync item=$item"
        return itemMapper.toRecordEntity(item)
    }

    private fun logSyncError(error: Throwable) {
    }

    private fun upsertRecordCompletable(item: VaultRecord, entity: RecordEntity): CompletableSource  {
        // The conflict row is deleted only after upsertRecord completes. If the upsert fails, the
        // conflict row stays.
        return upsertRecord(entity)
            .andThen(CompletableSource { completableObserver -> deleteVaultRecord(item, completableObserver) })
    }

    private fun logError(error: Throwable) {
    }

    private fun deleteVaultRecord(item: VaultRecord, completableObserver: CompletableObserver) {
        database.deletedDao.delete(item.uuid)
        // onComplete must be called here, or the andThen chain never completes.
        completableObserver.onComplete()
    }

    private fun getVaultItems(vaultUUID: String) = database.revisionDao.getByVaultUuid(vaultUUID)

    private fun onRetrySync() {
        onResyncStarted()
    }

    /**
     * Throws [PWPasswordExistException] if a key pair already exists for the new password.
     */
    private fun checkPasswordNotExists(newPassword: String): Boolean  {
        // Throws rather than returning false; true is the only value ever returned.
        if (cryptoManager.findKeyPairByPassword(newPassword, false) != null) {
            throw PWPasswordExistException("")
        }
        return true
    }

    private fun wrapVaultsList(items: Array<VaultMemberEntity>) = itemMapper.toVaultMembers(items.asArrayList())

    private fun getRevisionId(uuid: String) = database.itemDao.getMaxRevisionIdForVault(uuid)

    /**
     * Ends the resync and, when asked, sends the pending offline changes.
     */
    private fun onStartupSync(sendPendingChanges: Boolean) {
        // The resync is ended before the pending work is sent. Revisions are sent before changes.
        onResyncFinished()
        if (sendPendingChanges) {
            syncService.syncPendingRevisions()
            syncService.syncPendingChanges()
        }
    }

    private fun onNetworkResync() {
        // Without network nothing happens and PREF_NEED_RESYNC is left as is, so a later call can
        // still resync.
        if (!networkUtils.isNetworkAvailable()) return
        if (preferences.getBooleanPreference("PREF_NEED_RESYNC")) {
            resyncData()
        }
    }

    private fun getStatusRecordUuids(status: RecordState): Array<String> {
        // Only ACTIVE and REMOVED are handled. Any other state throws IllegalArgumentException.
        return when (status) {
            RecordState.ACTIVE -> database.tempDao.getNewUuids()
            RecordState.REMOVED -> database.tempDao.getStatusOneUuids()
            else -> throw IllegalArgumentException("Unknown status")
        }
    }

    /**
     * Fetches the revisions after the given one from the server and saves them.
     */
    private fun fetchRecordRevision(uuid: String, lastRevisionId: Int) =
        apiManager.getRecordRevisions(getAccessToken(), keyPairUuid!!, uuid, lastRevisionId)
            .map { saveRecordRevisions(it) }

    private fun mapKeyChainRevision(vaultUUID: String, invite: Invite) =
        itemMapper.toVaultInvite(vaultUUID, invite)

    private fun onSyncFailed(exception: Throwable) {
        // The resync is ended before the error is handled, so a failed sync still ends it.
        onResyncFinished()
        handleError(exception)
    }

    private fun toArrayObservable(uuids: Array<String>): ObservableSource<String>  {
        return Observable.fromIterable(uuids.toList())
    }

}
