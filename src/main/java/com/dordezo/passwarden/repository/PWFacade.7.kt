package com.dordezo.passwarden.repository

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWNeedLogoutException
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag
import com.dordezo.passwarden.utils.NetworkUtils
import com.google.gson.JsonArray
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.CompletableSource
import io.reactivex.Single
import app.billing.AnalyticsLogger
import app.billing.CacheHolder
import app.billing.DataMapper
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.galdenor.GaldeNorManager
import lib.passwords.core.data.model.api.ApiAccountStatus
import lib.passwords.core.data.model.api.ApiEntry
import lib.passwords.core.data.model.api.ApiGroup
import lib.passwords.core.data.model.api.ApiKeychain
import lib.passwords.core.data.model.db.EntryEntity
import lib.passwords.core.data.model.db.GroupEntity
import lib.passwords.core.data.model.db.KeychainEntity
import lib.passwords.core.data.model.db.RecordDetails
import lib.passwords.core.data.model.db.RecordPreview
import app.vault.db.VaultRecordEntity
import lib.passwords.core.data.model.decrypted.AccountStatus
import app.keychain.model.SalesBannerInfo
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.model.enums.DashboardSection
import lib.passwords.core.data.model.enums.RecordStatus
import app.network.AuthHeaderInterceptor
import app.network.AuthListener
import app.network.OfflineSyncManager
import app.network.SseManager
import app.network.SyncService
import app.network.VaultApi
import app.util.ActionCallback
import app.util.RxSchedulers
import app.util.VaultDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

class PWFacade(
    private val preferences: PreferencesManager,
    private val _vaultRepository: VaultDataRepository,
    private val apiManager: VaultApi,
    private val database: PWDatabase,
    private val itemMapper: DataMapper,
    private val cache: CacheHolder,
    private val syncManager: OfflineSyncManager,
    private val ksFacade: KSFacade,
    private val networkUtils: NetworkUtils,
    private val settingsStore: SseManager,
    private val purchaseManager: PurchaseManager,
    private val keyChainManager: AnalyticsLogger,
    private val recordStore: GaldeNorManager,
    private val LOG_TAG: String,
    private val handler: Handler,
    private val refreshRunnable: Runnable
) : SyncService, AuthListener, ActionCallback, AuthHeaderInterceptor.SignProvider {


    companion object {
        /**
         * Each action string is prefixed with the class simple name, so this one is
         * "PWFacade.NEED_REAUTH".
         */
        val NEED_REAUTH_ACTION = PWFacade::class.java.simpleName + ".NEED_REAUTH"
        val ACTION_LOGOUT_CALLED = PWFacade::class.java.simpleName + ".LOGOUT_CALLED"
        val RESYNC_STARTED_ACTION =
            PWFacade::class.java.simpleName + ".RESYNC_STARTED"
        val RESYNC_ENDED_ACTION =
            PWFacade::class.java.simpleName + ".RESYNC_ENDED"
        val ACTION_CURRENT_TAG_CHANGED =
            PWFacade::class.java.simpleName + ".CURRENT_TAG_CHANGED"
    }

    private var activeVaultUuid: String? = null
    private var keyPairUuid: String? = null
    private var currentSelection = DashboardSection.UNKNOWN

    private var apiDisposable: Disposable? = null
    private var backgroundDisposable: Disposable? = null
    private var accountSubscription: Disposable? = null

    override fun onSessionExpired() {
        startSync()
    }

    /**
     * All three subscriptions are disposed here and on logout, including a sale banner request in
     * flight.
     */
    override fun onAction() {
        apiDisposable?.dispose()
        accountSubscription?.dispose()
        backgroundDisposable?.dispose()
        handler.removeCallbacks(refreshRunnable)
        // Any pending refresh is cancelled and reposted 1000 ms later. Repeated calls within that
        // second collapse into one refresh.
        handler.postDelayed(refreshRunnable, (1000).toLong())
    }

    override fun onSignedOut() {
        // Signing out only marks that a resync is needed; no data is cleared here.
        preferences.saveBooleanPreference("PREF_NEED_RESYNC", true)
    }

    override fun onCredentialsUpdated(grantedScopes: String?,
                                      expiresIn: String?,
                                      data: String)
    {
        PWSseEventHelper.handleSseEvent(grantedScopes,
            expiresIn,
            data,
            this,
            preferences,
            database,
            cache,
            recordStore)
    }

    override fun getPwSign(): String {
        val pwApiKey: String
        val sign = "getCurrentPwApiSign currentKeyPairPWUUID=" + keyPairUuid + " sdkApiFacade.accessToken=" + ksFacade.accessToken
        // An empty sign is returned when either the key pair UUID or the access token is missing
        // or empty.
        if (!keyPairUuid.isNullOrEmpty() && !ksFacade.accessToken.isNullOrEmpty()) {
            pwApiKey = buildPwApiSign(keyPairUuid!!)
            return pwApiKey
        }
        return ""
    }

    override fun getKcSign(): String {
        val kcApiKey: String
        val sign =
            "getCurrentKcApiSign currentKeyChainUUID=" + activeVaultUuid + " sdkApiFacade.accessToken=" + ksFacade.accessToken
        // An empty sign is returned when either the vault UUID or the access token is missing or
        // empty.
        if (!activeVaultUuid.isNullOrEmpty() && !ksFacade.accessToken.isNullOrEmpty()) {
            kcApiKey = buildKcApiSign(activeVaultUuid!!)
            return kcApiKey
        }
        return ""
    }

    fun registerFirebaseToken(token: String?) {
        val message = "firebaseTokenReg $token"

        // Null or empty tokens are ignored; nothing is saved or sent.
        if (token == null || token.isEmpty()) {
            return
        }

        preferences.saveFirebaseToken(token)
        sendFirebaseToken()
    }

    fun logout(cleanData: Boolean = true) {
        // Logout must not run on the main thread. It clears storage and calls the auth logout on
        // the calling thread, so any caller of logout or reset has to be on a worker thread.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            throw IllegalStateException("Don't use main thread for logout")
        }
        val message = "logout clearAuthData=$cleanData sdkApiFacade.accessToken=" + ksFacade.accessToken
        // The pending logout flag is saved only when a token exists to log out with.
        if (cleanData && !ksFacade.accessToken.isNullOrEmpty()) {
            preferences.saveBooleanPreference("PREF_NEED_EMA_LOGOUT", true)
        }

        // Subscriptions, the event source, sync and billing data are stopped before the session
        // and data are cleared, so none of them keep acting on cleared state.
        apiDisposable?.dispose()
        accountSubscription?.dispose()
        backgroundDisposable?.dispose()
        settingsStore.cancelEventSource()
        syncManager.stopSync()
        purchaseManager.clearSkuDetails()

        clearSession(true)

        clearCache()

        clearLocalData()

        PWApplication.getInstance().clearUserData()

        // With cleanData false, local data is still wiped but the account auth is kept; the server
        // logout is tried only when cleanData is true.
        if (cleanData) {
            var error = false
            try {
                ksFacade.authorizer.logOut()
            } catch (e: Exception) {
                error = true
            }

            // Falls back to dropping the stored auth data when the server logout fails
            if (error) {
                try {
                    ksFacade.requestTransport.clearAuthData()
                } catch (e: Exception) {
                }

            }
        }

        val intent = Intent(ACTION_LOGOUT_CALLED)
        // Logout and the other broadcasts are limited to the app's own package.
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.getInstance().sendBroadcast(intent)
    }

    /**
     * Reset always does a full logout, so it inherits the main-thread check before the reauth flag
     * and broadcast are set.
     */
    override fun reset() {
        logout()
        preferences.saveBooleanPreference("PREF_REAUTH", true)
        val intent = Intent(NEED_REAUTH_ACTION)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.getInstance().sendBroadcast(intent)
    }

    fun sendResyncStartedBroadcast() {
        val intent = Intent(RESYNC_STARTED_ACTION)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.getInstance().sendBroadcast(intent)
    }

    fun clearSyncState() {
        val intent = Intent(RESYNC_ENDED_ACTION)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.getInstance().sendBroadcast(intent)
    }

    fun declineInvite(inviteToken: String, vaultUuid: Long): Completable {
        // keyPairUuid must be set, or this throws NullPointerException before any request is
        // built. The same holds for the update and vault list calls below.
        return apiManager.inviteDecline(getPwSign(), keyPairUuid!!, inviteToken)
                .andThen(Completable.fromAction {
                    onInviteDeclined(vaultUuid, this)
                }).andThen(loadNotifications())
    }

    fun getApiDisposable(): Disposable? {
        return apiDisposable
    }

    fun pushStatistic(eventId: Int, templateId: Int) {
        val msg = "pushStatistic eventId=$eventId templateId=$templateId"
        val params = hashMapOf("event_id" to eventId.toString(),
                "template_id" to templateId.toString())
        val request = ksFacade.requestBuilder.buildAuthRequest("push_statistic", params)
        request.setUseAccessToken(true)
        request.method = KSRequest.METHOD.PUT
        try {
            val result: KSResponse = ksFacade.requestTransport.sendRequest(request)
            val successMsg = "pushStatistic success eventId=$eventId templateId=$templateId " + result.responseMessage
        } catch (e: KSException) {
            val errorMsg = "pushStatistic failed eventId=$eventId templateId=$templateId  with error code: " +
                    e.response.responseCode + ", and error msg " + e.response.responseMessage
        }
    }

    fun updateVaultRemote(vaultId: String, vaultUuid: Long): Completable {
        return apiManager.updateVault(getPwSign(), keyPairUuid!!, vaultId, vaultUuid.toString())
    }

    fun restoreLastRootScreen() {
        // The stored screen is restored only while nothing is selected yet; a stored UNKNOWN falls
        // back to VAULT.
        if (currentSelection == DashboardSection.UNKNOWN) {
            var type = DashboardSection.fromInt(
                    preferences.getIntPreference("PREF_LAST_ROOT_SCREEN_TYPE", 0))
            if (type == DashboardSection.UNKNOWN) type = DashboardSection.VAULT

            setCurrentRootScreen(type)
        }
    }

    fun upsertVaultRecordAsync(item: VaultRecord): Completable {
        return rxSingle(Dispatchers.IO) {
            iconManager.loadIcon(item.data)
        }.flatMapCompletable { result -> onVaultRecordUpserted(this, item, result) }
    }

    fun groupRecordsByVault(recordsList: ArrayList<VaultRecord>): Map<String, ArrayList<VaultRecord>> {
        val map = HashMap<String, ArrayList<VaultRecord>>()
        for (record in recordsList) {
            // Records keep their input order within each vault. For example, A(v1), B(v2), C(v1)
            // gives {v1: [A, C], v2: [B]}. An empty list gives an empty map.
            map.getOrPut(record.vaultUuid) { ArrayList() }.add(record)
        }
        return map
    }

    fun getGroupRecordUuids(groupUUID: String): Array<String> {
        return database.settingsDao.getRecordUuidsByGroup(groupUUID)
    }

    @Throws(PWNeedLogoutException::class)
    fun putAPIAccountStatusToStorage(apiStatus: ApiAccountStatus): AccountStatus {
        val currentStatus = preferences.loadAccountStatus()
        // Another account's data must not stay in the local storage
        if (currentStatus != null && currentStatus.accountId != apiStatus.accountId) {
            clearLocalData()
        }
        val status = itemMapper.mapAccountStatus(apiStatus)
        preferences.saveAccountStatus(status)
        // An empty key-pair list leaves previously stored key pairs untouched.
        if (apiStatus.keyPairs.isNotEmpty()) {
            putApiKeyPairsToStorage(apiStatus.keyPairs)
        }
        // The key-pair check fires only when both UUIDs are known, so a first sign-in with no
        // stored UUID passes.
        val lastKeyPairPWUUID = preferences.getStringPreference("PREF_LAST_KEY_PAIR_PW_UUID")
        val lastKeyPairMessage = "putAPIAccountStatusToStorage lastKeyPairPWUUID=$lastKeyPairPWUUID"
        val currentKeyPairMessage = "putAPIAccountStatusToStorage status.currentKeyPairUUID=" + status.currentKeyPairUUID
        // A changed key pair makes the stored keys useless, so the user has to sign in again
        if (!lastKeyPairPWUUID.isNullOrEmpty() && !status.currentKeyPairUUID.isNullOrEmpty()
                && lastKeyPairPWUUID != status.currentKeyPairUUID) {
            // Reset runs before the throw, so by the time callers catch PWNeedLogoutException the
            // session and local data are already gone.
            reset()
            throw PWNeedLogoutException("")
        }
        return status
    }

    fun observeRecord(recordUUID: String, type: Int): LiveData<RecordDetails> {
        return database.settingsDao.observeByRecordUuidAndCategory(recordUUID, type)
    }

    fun getVaults(mode: Int): Single<ArrayList<Vault>> {
        return apiManager.getVaultsAsync(getPwSign(), keyPairUuid!!, mode)
                .map { items -> mapVaults(this, items) }
    }

    fun putApiEntryToStorage(uuid: String, apiEntry: ApiEntry): EntryEntity {
        // Any existing row with this uuid is deleted first, so the insert replaces it rather than
        // adding a second row.
        database.attachmentDao.deleteByUuid(uuid)
        val entity = itemMapper.mapEntry(uuid, apiEntry)
        // The uuid leaves the pending set once the server copy is stored.
        cache.pendingUuids().remove(entity.uuid)
        database.attachmentDao.insert(entity)
        return entity
    }

    fun updateRecordEntity(item: VaultRecordEntity): Completable {
        return Completable.fromCallable { saveRecordEntity(this, item) }
    }

    fun syncRemoteSettings(): Completable {
        return Single.fromCallable { buildRemoteSettings(this) }
                .flatMapCompletable { json -> sendRemoteSettings(this, json) }
                .andThen(CompletableSource { completableObserver -> completeRemoteSettings(this, completableObserver) })
    }

    fun observeRecords(): LiveData<Array<RecordPreview>> {
        return database.recordDao().observeAll()
    }

    fun getItemCount(): Int {
        return database.itemDao.count()
    }

    fun acceptAll(): Completable {
        return Completable.fromAction { acceptAllAction(this) }
    }

    fun sendSaleBannerInfo(saleBannerInfo: SalesBannerInfo) {
        accountSubscription?.dispose()
        // The previous sale banner request is disposed first, so only the latest one can deliver a
        // result.
        accountSubscription = apiManager.sendSaleBannerInfo(saleBannerInfo)
                .compose(RxSchedulers.completableTransformer())
                .subscribe({ onSaleBannerSent() }, { error -> onSaleBannerError(this, error) })
    }

    fun observeRecordList(): LiveData<Array<RecordPreview>> {
        return database.recordDao().observeAll()
    }

    fun observeItemUuids(): LiveData<Array<String>> {
        return database.itemDao.observeUuids(null, null, null, null)
    }

    fun putApiKeychainToStorage(apiItem: ApiKeychain): KeychainEntity {
        val item = itemMapper.mapKeychain(apiItem)
        database.vaultDao.insert(item)
        database.tagDao.replaceAll(itemMapper.mapKeychainKeys(apiItem.uuid, apiItem.keys))
        // Extra data is stored only when the server sent it.
        if (apiItem.extra != null) {
            database.tagDao.insert(itemMapper.mapKeychainExtra(apiItem.uuid, apiItem.extra))
        }
        return item
    }

    fun observeSecondaryRecords(): LiveData<Array<RecordPreview>> {
        return database.secondaryRecordDao().observeAll()
    }

    fun checkVaultAccess(item: Vault): Single<Boolean> {
        return Single.fromCallable { hasVaultAccess(this, item) }
                .flatMap { allowed -> handleVaultAccess(this, item, allowed) }
    }

    fun syncRemoteState(): Completable {
        return Single.fromCallable { buildRemoteState(this) }
                .flatMapCompletable { json -> sendRemoteState(this, json) }
                .andThen(CompletableSource { completableObserver -> completeRemoteState(this, completableObserver) })
    }

    fun putApiKeychainsToStorage(apiItems: ArrayList<ApiKeychain>): ArrayList<KeychainEntity> {
        val items = itemMapper.mapKeychains(apiItems)
        // All keychains are written in one transaction, so a failure leaves none of them half
        // stored.
        database.runInTransaction {
            storeKeychains(this, items, apiItems)
        }
        return items
    }

    fun getAccountInfo(account: String): Single<JsonArray> {
        return apiManager.getAccountInfo(account)
    }

    // Collects the tag names of the given records, or of all active records of the vault
    fun getRecordTagNames(vaultUuid: String?, recordUuids: Array<String>?): HashSet<String> {
        // Records that are missing or have no data are skipped. Without explicit uuids, only
        // ACTIVE records of the vault are read.
        val tagLists: List<List<Tag>> = if (recordUuids != null) {
            recordUuids.mapNotNull { getVaultRecord(it)?.data?.tags }
        } else {
            database.itemDao.queryUuids(vaultUuid, null, null, RecordStatus.ACTIVE)
                    .mapNotNull { getVaultRecord(it) }
                    .map { it.data.tags }
        }
        // Duplicate names collapse in the set. For example, tags [work, home] and [work] give
        // {work, home}.
        val names = HashSet<String>()
        for (tags in tagLists) {
            for (tag in tags) {
                names.add(tag.name)
            }
        }
        return names
    }

    fun putApiGroupToStorage(apiItem: ApiGroup): GroupEntity {
        val item = itemMapper.mapGroup(apiItem)
        database.groupDao().insert(item)
        return item
    }
}
