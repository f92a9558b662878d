package com.dordezo.passwarden.repository

import android.content.BroadcastReceiver
import android.os.Handler
import androidx.lifecycle.LiveData
import app.billing.CacheHolder
import app.billing.CryptoFacade
import app.billing.DataMapper
import app.billing.IconManager
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.network.SseManager as SettingsStore
import app.util.VaultDataRepository
import app.data.model.api.ApiInvite
import app.data.model.api.KeyPairInfo
import app.data.model.api.SharedVault
import account.api.model.VaultInfo
import app.vault.db.VaultRecordEntity
import app.data.model.db.RecordEntity
import app.data.model.db.VaultKeyPairEntity
import app.data.model.domain.Invite
import app.keychain.model.Vault
import app.data.model.domain.VaultKey
import app.keychain.model.VaultRecord
import app.model.enums.DashboardSection
import app.model.enums.PasswordRiskType
import app.model.enums.SecurityMode
import app.network.AuthHeaderInterceptor
import app.network.AuthListener
import app.network.OfflineSyncManager
import app.network.RequestType
import app.network.SseManager
import app.network.SyncService
import app.network.VaultApi
import app.galdenor.GaldeNorManager
import app.util.ActionCallback
import app.util.VaultDataRepository as ContextProvider
import app.util.isAuthOrUnavailableError as isAuthError
import app.util.toArrayList
import app.util.toOptional
import com.android.billingclient.api.Purchase
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem
import com.dordezo.passwarden.cryptomodule.KeyChain
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.utils.NetworkUtils
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource

class PWFacade(
    private val preferences: PreferencesManager,
    private val cryptoManager: CryptoFacade,
    private val contextProvider: ContextProvider,
    private val apiManager: VaultApi,
    private val database: PWDatabase,
    private val itemMapper: DataMapper,
    private val cache: CacheHolder,
    private val syncManager: OfflineSyncManager,
    private val ksFacade: KSFacade,
    private val networkUtils: NetworkUtils,
    private val sseManager: SseManager,
    private val iconManager: IconManager,
    private val mergeManager: VaultDataRepository,
    private val recordStore: GaldeNorManager,
    private val settingsStore: SettingsStore
) : SyncService, AuthListener, ActionCallback, AuthHeaderInterceptor.SignProvider {
    private lateinit var backgroundDisposable: io.reactivex.disposables.Disposable
    private var activeVaultUuid: String? = null
    private var currentKeyChainRevisionUuid: String? = null
    var keyPairUuid: String? = null
    private val LOG_TAG = this.javaClass.simpleName
    private val handler: Handler
    var currentSelection: DashboardSection? = null
    private var currentTag: String? = null
    var currentObtaDorCategory: PasswordRiskType? = null
    private val dateChangedBR: BroadcastReceiver

    companion object {
        val NEED_REAUTH_ACTION = "${PWFacade::class.java.simpleName}.NEED_REAUTH"
        val ACTION_LOGOUT_CALLED = "${PWFacade::class.java.simpleName}.LOGOUT_CALLED"
        val ACTION_NEED_RESTART = "${PWFacade::class.java.simpleName}.NEED_RESTART"
        val RESYNC_STARTED_ACTION = "${PWFacade::class.java.simpleName}.RESYNC_STARTED"
        val RESYNC_ENDED_ACTION = "${PWFacade::class.java.simpleName}.RESYNC_ENDED"
        val ACTION_CURRENT_TAG_LOST =
            "${PWFacade::class.java.simpleName}.CURRENT_TAG_LOST"
        val ACTION_CURRENT_SEC_DASH_CAT_CHANGED =
            "${PWFacade::class.java.simpleName}.CURRENT_SEC_DASH_CAT_CHANGED"

        fun pairWithKeyChain(keyChainUUID: String, it: String): Pair<String, String> {
            return Pair(keyChainUUID, it)
        }

        /**
         * An empty list gives true, since all() on no elements holds; allUpdated behaves the same.
         */
        fun allReplaced(results: List<Boolean>): Boolean {
            return results.all { it }
        }

        fun allUpdated(results: List<Boolean>): Boolean {
            return results.all { it }
        }
    }

    fun fetchKeyPairUuids(keyChainUUID: String): SingleSource<Pair<String, String>> {
        return checkKeyPair(keyChainUUID).map { pairWithKeyChain(keyChainUUID, it) }
    }

    fun processRecordTask(item: RecordEntity): Any {
        return processRecord(item)
    }

    /**
     * The index must be valid for records, or the list access throws, and that happens after the
     * delete has already run.
     */
    fun replaceVaultRecord(vaultRecord: VaultRecord, records: ArrayList<VaultRecord>, index: Int) {
        database.itemDao.delete(vaultRecord.uuid)
        database.itemDao.insertRecord(itemMapper.toRecordEntity(records[index]))
    }

    fun getVaultOptional(uuid: String) = getVault(uuid).toOptional()

    /**
     * The vault key is encrypted with the accepting key pair's public key. keyPairUuid must be
     * set, or the !! throws before any request is made.
     */
    fun acceptInvite(vaultUUID: String, invite: Invite, keyPair: KeyPairInfo): SingleSource<Invite> {
        return apiManager.acceptInviteAsync(
            getAuthToken(),
            keyPairUuid!!,
            vaultUUID,
            invite.id.toString(),
            itemMapper.toApiVaultKey(
                VaultKey(
                    vaultUUID,
                    keyPair.uuid,
                    invite.permissions,
                    cryptoManager.encryptVaultKey(vaultUUID, keyPair.publicKey),
                    HashMap<String, String>()
                )
            )
        ).map { mapAcceptedInvite(vaultUUID, it) }
    }

    fun shareVaults(vaults: ArrayList<Vault>, uuids: Pair<String, String>): SingleSource<String> {
        // With no vaults nothing is uploaded and the keychain UUID (uuids.first) is emitted at
        // once.
        return if (vaults.isEmpty()) {
            Single.just(uuids.first)
        } else {
            // Each vault is turned into a payload first, and all of them go up in one
            // shareVaultsAsync call.
            Observable.fromIterable(vaults)
                .map { createSharedVault(uuids, it) }
                .toList()
                .flatMapCompletable { uploadSharedVaults(it) }
                .andThen(Single.just(uuids.first))
        }
    }

    fun updateVaultRecordsAsync(entry: Map.Entry<String, ArrayList<VaultRecord>>): SingleSource<Boolean> {
        // fromCallable delays the database write until subscription and turns its exceptions into
        // errors on the Single.
        val (key, value) = entry
        return Single.fromCallable { checkRecordsAccess(value, key) }
    }

    fun mapAcceptedInvite(vaultUUID: String, it: ApiInvite): Invite {
        return itemMapper.toInvite(vaultUUID, it)
    }

    // Builds the shared-vault payload: a "shared" marker plus the vault key encrypted for the target key pair.
    fun createSharedVault(uuids: Pair<String, String>, vault: Vault): SharedVault {
        val keyPair = itemMapper.toKeyPair(database.attachmentDao.getByUuid(uuids.second))
        // Throws if no vault key is stored locally for this vault.
        val vaultKey = itemMapper.toVaultKey(database.recordDao.findVaultByUuid(vault.uuid)!!)
        val vaultUuid = vault.uuid
        val sharedFlag = itemMapper.toApiVaultKey(
            VaultKey("", "", 0, "", hashMapOf(Pair("shared", "true")))
        )
        val sharedKey = itemMapper.toApiVaultKey(
            VaultKey(
                vault.uuid,
                keyPair.uuid,
                vaultKey.permissions,
                cryptoManager.encryptVaultKey(vault.uuid, keyPair.keys.publicKey),
                HashMap<String, String>()
            )
        )
        return SharedVault(vaultUuid, sharedFlag, sharedKey)
    }

    fun checkRecordsAccess(records: ArrayList<VaultRecord>, vaultUUID: String): Boolean {
        return updateVaultRecords(itemMapper.toRecordEntities(records), vaultUUID)
    }

    fun replaceRecordAndSync(newRecord: VaultRecord, item: VaultRecord, items: ArrayList<VaultRecordEntity>): String {
        // The delete and insert commit together, so a failed insert cannot leave the record
        // missing. The dashboard update and syncs run only after the commit.
        database.runInTransaction(Runnable {
            replaceRecord(item, newRecord)
        })
        recordStore.onRecordUpdated(newRecord.uuid)
        // Each listed record is synced one by one on the calling thread, after the replacement is
        // stored.
        for (recordShort in items) {
            syncRecord(recordShort)
        }
        return newRecord.uuid
    }

    fun onInviteAccepted(vaultUUID: String, it: Invite): Invite {
        syncVault(vaultUUID)
        return it
    }

    fun uploadSharedVaults(it: List<SharedVault>): CompletableSource {
        return apiManager.shareVaultsAsync(getAuthToken(), keyPairUuid!!, it.toArrayList())
    }

    fun replaceRecord(item: VaultRecord, newRecord: VaultRecord) {
        database.itemDao.delete(item.uuid)
        database.itemDao.insertRecord(itemMapper.toRecordEntity(newRecord))
    }

    fun refreshAuthorizerToken() {
        ksFacade.authorizer.refreshToken()
    }

    fun loadClientParamsFor(keyChainUUID: String): SingleSource<String> {
        // Client params are synced first. The keychain UUID passes through only when that sync
        // completes.
        return syncClientParams().andThen(Single.just(keyChainUUID))
    }

    /**
     * The Unit argument is ignored. It only lets this method be used as a map step.
     */
    fun updateUserInfo(it: Unit) {
        preferences.saveKsAccountStatus(ksFacade.accountManager.userInfo)
    }

    // Permission flag 64 is required on the vault, otherwise the action is refused.
    fun checkManageVaultPermission(item: Vault): Boolean {
        val vaultKey = database.recordDao.findVaultByUuid(item.uuid)
        if (!PermissionFlags.hasFlag(vaultKey?.permissions, 64)) {
            throw PWPermissionException(7)
        }
        return true
    }

    fun getVaultRecordOptional(uuid: String) = getVaultRecord(uuid).toOptional()

    /**
     * Stop comes before start so the SSE connection is fully replaced rather than doubled.
     */
    fun restartSse(it: Unit) {
        sseManager.stop()
        sseManager.start()
    }

    fun uploadVaultItem(item: Vault, it: Boolean): SingleSource<Boolean> {
        // The Boolean argument is unused. The vault is unshared for the current key pair, and the
        // local copy is then refreshed from the response.
        return apiManager.unshareVaultAsync(getAuthToken(), keyPairUuid!!, item.uuid)
            .map { onVaultUpdated(it) }
    }

    fun saveClientParams(it: com.google.gson.JsonObject): Boolean {
        preferences.saveStringPreference("PREF_CLIENT_PARAMS", it.toString())
        return true
    }

    fun refreshDashboardAndReturn(it: String): String {
        recalculateDashboard()
        return it
    }

    fun handleRefreshError(it: Throwable) {
        // Only auth errors trigger re-authentication. Any other error is dropped here.
        if (it.isAuthError()) {
            onAuthFailed()
        }
    }

    /**
     * The cached vault is evicted before the API copy is saved, so later reads do not return the
     * old cached entry. The dashboard is recalculated before observers are notified.
     */
    fun onVaultUpdated(apiVault: VaultInfo): Boolean {
        cache.vaults.remove(apiVault.uuid)
        saveApiVault(apiVault)
        setCurrentVaultUuid("")
        recalculateDashboard()
        notifyVaultsChanged()
        return true
    }

    fun getVaultItemOptional(uuid: String) =
        itemMapper.toVaultItem(database.tempDao.getVaultByUuid(uuid)).toOptional()

    fun loadClientParams(completableObserver: CompletableObserver) {
        // Throws if PREF_CLIENT_PARAMS was never saved by saveClientParams. The exception is
        // thrown directly rather than passed to onError, and onComplete is called only on success.
        cryptoManager.setClientParams(preferences.getStringPreference("PREF_CLIENT_PARAMS")!!)
        completableObserver.onComplete()
    }

    fun createKeyChain(password: String, keyPairType: SecurityMode): KeyChain {
        // Only SecurityMode.MASTER passes true. Every other type passes false.
        return cryptoManager.createKeyChain(password, keyPairType == SecurityMode.MASTER)
    }

    fun createKeyPair(keyPairType: SecurityMode, keyChain: KeyChain) =
        itemMapper.toApiKeyPair(keyChain, keyPairType)

    // Permission flag 32 is required on the vault, otherwise the change is refused.
    fun checkVaultPermission(vaultUUID: String): Boolean {
        val vaultKey = database.recordDao.findVaultByUuid(vaultUUID)
        if (!PermissionFlags.hasFlag(vaultKey?.permissions, 32)) {
            throw PWPermissionException(9)
        }
        return true
    }

    fun requestVaultRecord(uuid: String, vaultUUID: String) {
        // keyPairUuid must be set, or the !! throws before anything is queued. The record uuid
        // goes in as the request id and also in the params.
        syncManager.enqueueRequest(
            RequestType.GET_VAULT_RECORD,
            uuid,
            hashMapOf(
                Pair("vaultUUId", vaultUUID),
                Pair("keypairUuid", keyPairUuid!!),
                Pair("recordUUId", uuid)
            ),
            uuid
        )
    }

    fun hasNoCurrentVault(): Boolean {
        // An empty string counts the same as null, so clearing the vault with "" reads as having
        // no current vault.
        return activeVaultUuid.isNullOrEmpty()
    }

    fun saveVaultRecord(item: VaultRecord): Single<Boolean> {
        return saveRecordEntity(itemMapper.toRecordEntity(item))
    }

    fun buyPurchase(item: Purchase, skipWaitingForSyncToComplete: Boolean): Single<Boolean> {
        return buyItem(itemMapper.toPurchaseItem(item), skipWaitingForSyncToComplete)
    }

    fun getKeyPairsByVault(uuid: String): Array<VaultKeyPairEntity> {
        return database.settingsDao.getByRecordUuid(uuid)
    }

    // True when there is no banner id or it matches the last viewed banner id.
    fun shouldShowSalesBanner(): Boolean {
        val id = preferences.salesBannerLiveData.value?.id
        if (id != null && id != preferences.getIntPreference("PREF_LAST_SALES_BANNER_VIEWED", 0)) {
            return false
        }
        return true
    }

    fun buyItem(item: KSPurchaseItem, skipWaitingForSyncToComplete: Boolean): Single<Boolean> {
        // Purchase errors go through mapLogoutError instead of reaching the subscriber unchanged.
        return apiManager.buyAsync(item)
            .map { resetVaultIfNeeded(skipWaitingForSyncToComplete, it) }
            .onErrorResumeNext { error: Throwable -> mapLogoutError(error) }
    }

    fun observeKeyPairs(uuid: String): LiveData<Array<VaultKeyPairEntity>> {
        return database.settingsDao.observeByRecordUuid(uuid)
    }

    fun hasKeyPairForRecord(recordUUID: String): Boolean {
        return database.settingsDao.existsByRecordUuid(recordUUID)
    }
}
