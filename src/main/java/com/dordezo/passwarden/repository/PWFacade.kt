/*
 * Coordinates the vault client by holding the session state and moving data between the server
 * API, the local database, the decrypted-object cache and the offline request queue. The session
 * state is the current key pair, the unlocked key chain, and the selected vault, tag, screen and
 * dashboard category. Server replies are written through saveApiRecord, syncApiRecords and the
 * putApi...ToStorage methods, which also evict the matching cache entries. Local edits follow one
 * pattern: check the vault's permission mask, mark the row IN_PROGRESS, evict its cache entry,
 * upsert it, queue a request and often start the sync. Most request paths read keyPairUUID with
 * !!, so a key pair must be loaded or created first. UI selections are saved to preferences and
 * announced by broadcasts, most of them limited to the app's own package.
 */
package com.dordezo.passwarden.repository

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import app.cache.model.Result as IconResult
import app.billing.AccessLevel
import app.billing.AnalyticsLogger
import app.billing.CacheHolder
import app.billing.CryptoFacade
import app.billing.DataMapper
import app.billing.FacadeListMapper
import app.billing.IconManager
import app.billing.KeyChainUnlockHelper
import app.billing.MasterPasswordManager
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.billing.SyncConflictState
import app.billing.SyncHelper
import app.billing.SyncStatusApplier
import app.billing.VaultRecordMerger
import app.billing.VaultSyncResponseHandler
import account.api.model.UserAccount as ApiAccountStatus
import account.api.model.Keychain as ApiKeyChain
import account.api.model.PasswordKeyPair as ApiKeyPair
import account.api.model.VaultRecord as ApiVaultRecord
import account.api.model.Invite as ApiInvite
import account.api.model.TeamInfo as ApiTeamInfo
import account.api.model.DataResponse
import account.api.model.EventRecord
import account.api.model.InviteEmailsRequest
import account.api.model.InviteRequest
import account.api.model.InviteResult
import account.api.model.KeyPairPublic
import account.api.model.PermissionsMaskRequest
import account.api.model.RecordMoveRequest
import account.api.model.RecordResponse
import account.api.model.RevenueItem
import account.api.model.VaultInfo
import account.api.model.Account2
import account.api.model.KeyPairAccess
import account.api.model.KeychainRevision as ApiKeyChainRevision
import account.api.model.VaultAccountUpdateRequest
import app.vault.db.CategoryCount
import app.vault.dao.VaultRecordDao
import app.vault.db.ApiRequestRecord
import app.vault.db.GaldeNorInfo
import app.vault.db.KeyChain2
import app.vault.db.KeyChainEntry
import app.vault.db.Notification
import app.vault.db.VaultAccount
import app.vault.db.VaultEntity
import app.vault.db.VaultMember
import app.vault.db.VaultRecordConflictEntity
import app.vault.db.VaultRecordEntity
import app.model.enums.DashboardSection
import app.model.enums.NotificationType
import app.model.enums.PasswordRiskType
import app.model.enums.RecordState
import app.model.enums.SecurityMode
import app.model.enums.StatusCode
import app.keychain.model.AccountVault
import app.keychain.model.Invite
import app.keychain.model.Keychain
import app.keychain.model.PWAccountStatus
import app.keychain.model.PWNotification
import app.keychain.model.Partner
import app.keychain.model.Payload
import app.keychain.model.SalesBannerInfo
import app.keychain.model.TeamInfo
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.network.AuthHeaderInterceptor
import app.network.AuthListener
import app.network.OfflineSyncManager
import app.network.RequestType
import app.network.SseManager
import app.network.SyncService
import app.network.VaultApi
import app.galdenor.GaldeNorManager
import app.push.PushNotificationData
import app.util.ActionCallback
import app.util.AppConstants
import app.util.ExtensionsKt
import app.util.GsonProvider
import app.util.NotificationHelper
import app.util.Optional
import app.util.ResourceStrings
import app.util.RxSchedulers
import app.util.VaultDataRepository
import app.util.arrayToArrayList
import app.util.isAuthOrUnavailableError
import app.util.toArrayList
import app.util.toOptional
import com.android.billingclient.api.Purchase
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem
import com.dordezo.passwarden.R
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.cryptomodule.KeyChain
import com.dordezo.passwarden.cryptomodule.ServiceKeyChain
import com.dordezo.passwarden.cryptomodule.VaultData
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWCantFoundKeyPairPWException
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleException
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleNullException
import com.dordezo.passwarden.repository.exceptions.PWIgnoreThisException
import com.dordezo.passwarden.repository.exceptions.PWNeedLogoutException
import com.dordezo.passwarden.repository.exceptions.PWPasswordExistException
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.repository.exceptions.PWRevisionConflictRemoteDoesntExist
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag
import com.dordezo.passwarden.utils.NetworkUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.toObservable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import org.reactivestreams.Publisher
import java.util.Calendar

/**
 * Implements four callback interfaces through which the offline queue, the SSE client, the network
 * monitor and the HTTP clients call back into this object. The init block registers it with each
 * of them, so those callbacks can arrive as soon as it is built.
 */
class PWFacade(
    private val preferences: PreferencesManager,
    private val cryptoManager: CryptoFacade,
    private val formJsonUtil: VaultDataRepository,
    private val apiManager: VaultApi,
    private val database: PWDatabase,
    private val modelConverter: DataMapper,
    private val decryptedCache: CacheHolder,
    private val networkRequestManager: OfflineSyncManager,
    private val sdkApiFacade: KSFacade,
    private val networkUtils: NetworkUtils, private val sseRequestManager: SseManager, private val purchaseManager: PurchaseManager,
    private val analyticsHelper: AnalyticsLogger,
    private val vaultRecordConflictResolver: VaultRecordMerger,
    private val galdeNorManager: GaldeNorManager,
    private val iconManager: IconManager) : SyncService, AuthListener, ActionCallback, AuthHeaderInterceptor.SignProvider {

    /**
     * The action names are built from the class's simple name, so renaming the class changes every
     * action string that receivers filter on.
     */
    companion object {
        val NEED_REAUTH_ACTION = "${PWFacade::class.java.simpleName}.NEED_REAUTH"
        val ACTION_LOGOUT_CALLED = "${PWFacade::class.java.simpleName}.LOGOUT_CALLED"
        val ACTION_NEED_RESTART = "${PWFacade::class.java.simpleName}.NEED_RESTART"
        val RESYNC_STARTED_ACTION = "${PWFacade::class.java.simpleName}.RESYNC_STARTED"
        val RESYNC_ENDED_ACTION = "${PWFacade::class.java.simpleName}.RESYNC_ENDED"
        val ROOT_SCREEN_CHANGED_ACTION = "${PWFacade::class.java.simpleName}.CURRENT_ROOT_SCREEN_CHANGED"
        val VAULT_CHANGED_ACTION = "${PWFacade::class.java.simpleName}.CURRENT_VAULT_CHANGED"
        val ACTION_CURRENT_TAG_CHANGED = "${PWFacade::class.java.simpleName}.CURRENT_TAG_CHANGED"
        val ACTION_CURRENT_TAG_LOST = "${PWFacade::class.java.simpleName}.CURRENT_TAG_LOST"
        val ACTION_CURRENT_SEC_DASH_CAT_CHANGED = "${PWFacade::class.java.simpleName}.CURRENT_SEC_DASH_CAT_CHANGED"

        /**
         * These getters return the same constants as the fields above, so callers can use either
         * form.
         */
        fun getRootScreenChangedAction(): String {
            return ROOT_SCREEN_CHANGED_ACTION
        }

        fun getObtaDorCatChangedAction(): String {
            return ACTION_CURRENT_SEC_DASH_CAT_CHANGED
        }

        fun getTagChangedAction(): String {
            return ACTION_CURRENT_TAG_CHANGED
        }

        fun getTagLostAction(): String {
            return ACTION_CURRENT_TAG_LOST
        }

        fun getVaultChangedAction(): String {
            return VAULT_CHANGED_ACTION
        }

        fun getLogoutAction(): String {
            return ACTION_LOGOUT_CALLED
        }

        fun getNeedReauthActionName(): String {
            return NEED_REAUTH_ACTION
        }

        fun getNeedRestartActionName(): String {
            return ACTION_NEED_RESTART
        }

        fun getResyncEndedActionName(): String {
            return RESYNC_ENDED_ACTION
        }

        fun getResyncStartedActionName(): String {
            return RESYNC_STARTED_ACTION
        }

        /**
         * Pairs the key chain UUID with the key pair UUID that fetchKeyChain produced. shareVaults
         * later emits first as its result, and createSharedVault uses second to look up the key
         * pair row.
         */
        fun pairWithKeyChain(keyChainUUID: String, it: String): Pair<String, String> {
            return Pair(keyChainUUID, it)
        }

        /**
         * Returns true for an empty list, because all() holds when there is nothing to check.
         */
        fun allReplaced(results: List<Boolean>): Boolean {
            return results.all { it }
        }

        /**
         * Same rule as allReplaced: an empty list gives true.
         */
        fun allUpdated(results: List<Boolean>): Boolean {
            return results.all { it }
        }

        /**
         * Returns the same list instance, without copying or filtering it.
         */
        @JvmStatic
        fun passThroughVaults(items: ArrayList<VaultRecord>): ArrayList<VaultRecord>  {
            return items
        }
    }

    /**
     * The running resync subscription. resyncData disposes it before starting a new one, and
     * onAction, clearSession and logout also cancel it.
     */
    private var apiDisposable: Disposable? = null
    /**
     * The token-refresh subscription set by refreshToken. Disposing it first means only one
     * refresh is running at a time.
     */
    private var backgroundDisposable: Disposable? = null
    private var passphrase: String? = null
    private var cachedValue: String? = null
    /**
     * UUID of the current key pair. loadKeyPairAndSave and createKeyPair(setAsCurrent = true) set
     * it, and resetState(true) clears it. Queued requests and signed API calls read it with !!, so
     * they throw while it is null.
     */
    var keyPairUUID: String? = null
    /**
     * Shared by the sales banner and banner click/view calls. Starting any of them disposes
     * whichever one is still running.
     */
    private var accountSubscription: Disposable? = null

    private val LOG_TAG = PWFacade::class.java.simpleName

    /**
     * Used only to debounce refreshRunnable in onAction.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs during construction, so every collaborator holds this object before any key pair or key
     * chain is loaded. Until one is loaded, getPwSign and getKcSign return empty strings.
     */
    init {
        networkRequestManager.listener = this
        sseRequestManager.setListener(this)
        networkUtils.addListener(this)
        apiManager.initHttpClient(this)
        sseRequestManager.buildHttpClient(this)
    }

    /**
     * Changed only through setCurrentRootScreen, which also saves it and broadcasts the change.
     * restoreLastRootScreen reloads it when it is UNKNOWN.
     */
    var currentRootScreen: DashboardSection = DashboardSection.UNKNOWN
        private set

    /**
     * An empty string means no vault is selected. ensureCurrentVault fills it only while it is
     * empty.
     */
    var currentVaultUUID: String = ""
        private set

    /**
     * An empty string means no tag is selected. validateCurrentTag restores it from PREF_LAST_TAG.
     */
    var currentVaultTag: String = ""
        private set

    /**
     * restoreObtaDorCategory reloads it from preferences while it is UNKNOWN.
     */
    var currentObtaDorCategory: PasswordRiskType = PasswordRiskType.UNKNOWN
        private set

    // The unlocked key chain; getKcSign signs with it.
    private var activeVaultUuid: String? = null
    /**
     * Set only through the checkMasterPassword setter, and returned by getSessionToken.
     */
    private var currentKeyChainRevisionUUID: String? = null
    var currentUserUUID: String? = null
    var lastCheckpoint: String? = null

    /**
     * Registered by registerDateChangeReceiver for date, time and time zone changes. Every such
     * broadcast makes galdeNorManager recheck all records.
     */
    private val dateChangedBR = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            galdeNorManager.recheckAllRecordsAsync()
        }
    }

    /**
     * Posted by onAction with a one-second delay. It runs onNetworkResync on the main looper.
     */
    private val refreshRunnable = Runnable { onNetworkResync() }

    /**
     * Converts every stored key chain row and registers the result with the crypto facade.
     * prepareCryptoModule calls this as its last step, after the client params have initialised
     * the module.
     */
    private fun loadKeyChainsFromDb() {
        cryptoManager.addKeyChains(modelConverter.toKeyChains(modelConverter.toKeyChainViews(database.vaultDao.getAll())))
    }

    /**
     * putApiKeychainToStorage runs inside map, so a storage failure also reaches retryWhen and
     * removes the key chain from the crypto facade. The Single emits the server's key chain UUID.
     */
    private fun createKeyChain(newKeyChain: ApiKeyChainRevision): Single<String> {
        return apiManager.postKeyChainSingle(newKeyChain)
            .map { apiKeyChain: ApiKeyChain ->
                putApiKeychainToStorage(apiKeyChain)
                apiKeyChain.keychainUuid
            }
            .retryWhen { errors ->
                // Roll back the local key chain and pass the error on instead of retrying
                errors.flatMap { error: Throwable ->
                    cryptoManager.removeKeyChains(newKeyChain.keychainUuid)
                    Flowable.error<Any>(error)
                }
            }
    }

    /**
     * Builds the update from the cached vault with only the name replaced, together with its
     * access entry. A missing vault or access entry fails the Single with NullPointerException
     * before any request is sent. The reply is stored through saveApiRecord, which re-adds the
     * vault key and clears the caches, and then the vault UUID is emitted.
     */
    fun renameVault(vaultUUID: String, name: String, result: Boolean): Single<String> {
        return Single.zip(
            getVaultOptional(vaultUUID),
            Single.fromCallable { findVaultByUuid(vaultUUID)!! },
            BiFunction { vault: Optional<Vault>, accountVault: AccountVault ->
                Pair(vault.value!!, accountVault)
            })
            .flatMap { pair: Pair<Vault, AccountVault> ->
                apiManager.updateVaultSingle(getPwSign(), keyPairUUID!!,
                    modelConverter.toApiVault(Pair(Vault.`copy$default`(pair.first, null, name, false, null, null, 0L, 0L, null, null, 509, null), pair.second)))
            }
            .map { vaultInfo: VaultInfo ->
                saveApiRecord(vaultInfo)
                vaultInfo.vaultUuid
            }
    }

    private fun syncVaultRecordTask(item: VaultRecordEntity): Boolean {
        upsertVaultRecord(item)
        return true
    }

    /**
     * The resync is started in the background and is not awaited, and the method always returns
     * true, so buyItem emits true once the server call succeeds.
     */
    private fun onPurchaseProcessed(needResync: Boolean, result: Boolean): Boolean {
        if (needResync) {
            resyncData(false)
        }
        return true
    }

    /**
     * Touches only the access table, deleting the rows keyed by this vault UUID. Vault rows and
     * record rows are not changed here.
     */
    private fun deleteVaultFromDb(item: Vault) {
        database.recordDao.deleteByVaultUuid(item.vaultUuid)
    }

    private fun collectUploadResults(results: List<*>) {
        // Every result must be a Boolean; evaluation stops at the first false one
        results.all { it as Boolean }
    }

    /**
     * Any other error, including a KSException with a different code, is passed on unchanged.
     */
    private fun handlePurchaseError(error: Throwable): Single<Boolean> {
        // A 341 response code counts as success
        return if (error is KSException && error.response.responseCode == 341) Single.just(true) else Single.error(error)
    }

    private fun getVaultRecordTask(uuid: String): VaultRecord {
        return findRecordByUuid(uuid)
    }

    private fun isAccountStateValidTask(): Boolean {
        return hasKeyPairs()
    }

    private fun getServiceKeyChainTask(keyChainUUID: String, flag: Boolean): ServiceKeyChain {
        return cryptoManager.newServiceKeyChain(keyChainUUID, flag)
    }

    /**
     * Runs saveVaultRecords lazily on subscription. That call soft deletes the group's records,
     * and the entry key is the vault UUID from groupRecordsByVault.
     */
    private fun saveVaultRecordsEntry(entry: Map.Entry<String, ArrayList<VaultRecord>>): Single<Boolean> {
        val (key, value) = entry
        return Single.fromCallable { saveVaultRecords(value, key) }
    }

    private fun toVaultKeychains(vaultUUID: String, keychains: ArrayList<ApiInvite>): ArrayList<Invite> {
        return keychains.map { modelConverter.toVaultInvite(vaultUUID, it) }.toArrayList()
    }

    // Fetches the record's icon when it has none yet and stores it in the record
    private fun loadRecordIconIfMissing(record: VaultRecord): Single<Optional<VaultRecord>> {
        val icon = record.payload.components["icon"]
        // isNullOrEmpty covers both a missing key and an empty value. The lookup runs on the IO
        // dispatcher. On success the URL is written into the payload map in place and the record
        // goes through upsertRecord, which checks permissions, queues a POST_RECORDS request and
        // needs keyPairUUID. Any other result returns the record unchanged.
        if (icon.isNullOrEmpty()) {
            return rxSingle(Dispatchers.IO) { iconManager.getIcon(record.payload) }
                .map { result ->
                    when (result) {
                        is IconResult.Success -> {
                            record.payload.components["icon"] = result.value.remoteIconUrl
                            upsertRecord(record)
                            record.toOptional()
                        }
                        else -> record.toOptional()
                    }
                }
        }
        return Single.just(record.toOptional())
    }

    /**
     * Uploads the key pair signed with getKcSign, which uses the key chain, not the key pair. The
     * stored row is replaced through putApiEntryToStorage. On failure onNewKeyPairRetry removes
     * the service key chain from the crypto facade and passes the error on, so nothing is retried.
     */
    private fun createKeyPair(setAsCurrent: Boolean, keyPair: ServiceKeyChain): Single<String> {
        val keyPairPW: ApiKeyPair = modelConverter.toApiKeyPair(keyPair)
        return apiManager.createKeyPairSingle(getKcSign(), keyPairPW)
            .map { uploaded: ApiKeyPair ->
                putApiEntryToStorage(uploaded.keypairUuid, uploaded)
                // The key pair is saved before it becomes current, so keyPairUUID never points at
                // a key pair that has not been stored.
                if (setAsCurrent) {
                    keyPairUUID = uploaded.keypairUuid
                }
                uploaded.keypairUuid
            }
            .retryWhen { errors ->
                errors.flatMap { error: Throwable -> onNewKeyPairRetry(keyPairPW, error) }
            }
    }

    private fun convertKeychain(vaultUUID: String, keychain: ApiInvite): Invite {
        return modelConverter.toVaultInvite(vaultUUID, keychain)
    }

    private fun toAccountStatus(status: ApiAccountStatus): PWAccountStatus {
        return putAPIAccountStatusToStorage(status)
    }

    /**
     * Copies the local row unchanged except for its last field, the sync status, which becomes
     * REVISIONS_CONFLICT. The incoming version goes into the conflict table. resolveConflictRecord
     * runs both writes in one transaction, and optionalRecordFromDatabase and
     * upsertForceVaultRecord later read that conflict row.
     */
    private fun markRevisionsConflict(currentDbVaultRecord: VaultRecordEntity, newItem: VaultRecordEntity) {
        database.itemDao.updateRecord(currentDbVaultRecord.copy(currentDbVaultRecord.vaultUuid, currentDbVaultRecord.uuid, currentDbVaultRecord.creatorId, currentDbVaultRecord.payload, currentDbVaultRecord.clientMetadata, currentDbVaultRecord.status, currentDbVaultRecord.createdAt, currentDbVaultRecord.updatedAt, currentDbVaultRecord.revisionId, currentDbVaultRecord.categoryId, currentDbVaultRecord.typeId, StatusCode.REVISIONS_CONFLICT.code))
        database.deletedDao.insertConflict(modelConverter.toConflictRecord(newItem))
    }

    private fun isVaultStateValidTask(): Boolean {
        return hasKeyChains()
    }

    /**
     * Saves the SDK's current user info, not the given status. The given status is passed through
     * unchanged, so it can sit inside a map step.
     */
    fun saveUserInfo(status: PWAccountStatus): PWAccountStatus {
        preferences.saveKsAccountStatus(sdkApiFacade.accountManager.userInfo)
        return status
    }

    private fun resyncTask() {
        resyncData(false)
    }

    /**
     * Drops the key pair that failed to be created and passes the error on.
     */
    private fun onNewKeyPairRetry(keyPairPW: ApiKeyPair, error: Throwable): Publisher<Any> {
        val message = "newKeyPairPW retryWhen $error"
        cryptoManager.removeServiceKeyChain(keyPairPW.keypairUuid)
        return Flowable.error<Any>(error)
    }

    /**
     * Loads the key chain with the given UUID as an Optional.
     */
    private fun getKeyChainLocal(keyChainUUID: String, forceRemote: Boolean) =
        loadKeyPairAndSave(keyChainUUID, true, forceRemote)

    /**
     * Returns the UUIDs of the local records matching the given filters.
     */
    private fun searchRecordUuids(vaultUuid: String?, revision: Int?, limit: Int?, status: RecordState?): Array<String> {
        return database.itemDao.queryUuids(vaultUuid, revision, limit, status)
    }

    /**
     * Throws PWPermissionException with code 9 unless the vault's access mask has flag 32.
     * removeItemFromVault runs it lazily before its server call, and checkVaultPermission applies
     * the same test by vault UUID.
     */
    private fun checkVaultWritePermission(item: Vault): Boolean  {
        val access = database.recordDao.findVaultByUuid(item.vaultUuid)
        if (!PermissionFlags.hasFlag(access?.permissionsMask, 32)) {
            throw PWPermissionException(9, "errorCode = 9")
        }
        return true
    }

    /**
     * Runs synchronously on the caller's thread despite its name. Its callers wrap it in
     * Completable.fromAction.
     */
    private fun clearVaultRevisionAsync(revision: Long) {
        clearVaultRevision(revision)
    }

    /**
     * reset() calls logout, which throws IllegalStateException on the main thread, so handleError
     * calls this from a new thread.
     */
    private fun onSessionReset() {
        reset()
    }

    private fun fetchRecordsArray(uuids: Array<String>): ObservableSource<String>  {
        return Observable.fromIterable(uuids.toList())
    }

    /**
     * Evicts the vault's primary cache entry before storing the reply. saveApiRecord evicts it
     * again and clears the other caches.
     */
    private fun updateVaultFromApi(apiVault: VaultInfo) =
        decryptedCache.primaryByName.remove(apiVault.vaultUuid).let { saveApiRecord(apiVault) }

    private fun getRecordByUuid(uuid: String) = findRecordByUuid(uuid)

    /**
     * Filters the key chains by rights and checks the last stored key chain revision against them.
     * If that key chain is gone or its revision changed, the stored revision is dropped and
     * [PWIgnoreThisException] is thrown.
     */
    private fun filterRecordsByKeyChain(items: ArrayList<ApiKeyChain>): ArrayList<KeyChain2>  {
        // The key chains are stored first, so the server's list is saved even when the checks
        // below throw.
        val result = putApiKeychainsToStorage(items)
        // With no stored key chain UUID or revision UUID, nothing is compared and the stored list
        // is returned as is.
        val latestKeyChainUuid = preferences.getStringPreference("PREF_LAST_KEY_CHAIN_UUID")
        if (latestKeyChainUuid.isNullOrEmpty()) return result
        val latestKeyChainRevisionUuid = preferences.getStringPreference("PREF_LAST_KEY_CHAIN_REVISION_UUID")
        if (latestKeyChainRevisionUuid.isNullOrEmpty()) return result

        // resetState(false) clears only the decrypted caches. activeVaultUuid and keyPairUUID stay
        // set. The thrown exception fails getKeyChains, and inside resyncData that still ends with
        // the resync-ended broadcast.
        items.find { it.keychainUuid == latestKeyChainUuid }?.let { keyChainItem ->
            if (keyChainItem.currentRevision.revisionUuid == latestKeyChainRevisionUuid) {
                return result
            } else {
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

    /**
     * Null entries, for example records that could not be read, are dropped and the order of the
     * rest is kept.
     */
    private fun <T : Any> toRecordList(items: List<T?>): ArrayList<T>  {
        return items.filterNotNull().toArrayList()
    }

    /**
     * Builds a new vault for the key pair and the owner's access to it.
     */
    private fun createKeyPairWithVault(keyPairPWUUID: String, name: String, isDefault: Boolean): Pair<Vault, AccountVault>  {
        // Needs stored account info; otherwise the !! below throws NullPointerException.
        val vault: VaultData = cryptoManager.newVault(keyPairPWUUID)
        // The vault starts ACTIVE with empty metadata, and its owner id comes from the stored
        // account status. isDefault is passed straight into the Vault, and createPersonalVault
        // sets it to true.
        val newVault = Vault(
            vault.uuid.value,
            name,
            isDefault,
            HashMap(),
            RecordState.ACTIVE,
            preferences.loadAccountStatus()!!.userId,
            0L,
            null,
            null
        )
        // The key pair is made OWNER of the new vault and holds the vault key produced above.
        val access = AccountVault(
            vault.uuid.value,
            keyPairPWUUID,
            AccessLevel.OWNER.value,
            vault.key.value,
            HashMap()
        )
        return Pair(newVault, access)
    }

    /**
     * Creates the vault on the server and returns the UUID of the stored vault.
     */
    private fun createKeyPairPw(keyPairPWUUID: String, data: Pair<Vault, AccountVault>): SingleSource<String>  {
        // Signs with the key pair sign. The reply goes through saveApiRecord, so the new vault's
        // key is registered and its rows are stored before its UUID is emitted.
        return apiManager.createVaultSingle(getPwSign(), keyPairPWUUID, modelConverter.toApiVault(data))
            .map { getVaultUuidFromApi(it) }
    }

    /**
     * Restores a record locally and queues the restore for offline sync.
     */
    private fun restoreRecord(item: VaultRecordEntity) {
        // Needs flag 16, otherwise error 6, before anything changes. Unlike restoreRecords, it
        // does not set the status fields, so the caller must pass an entity that is already
        // prepared. keyPairUUID!! is read after the row was upserted.
        val access = database.recordDao.findVaultByUuid(item.vaultUuid)
        if (!PermissionFlags.hasFlag(access?.permissionsMask, 16)) {
            throw PWPermissionException(6, "errorCode = 6")
        }
        // update cache
        decryptedCache.tertiaryByName.remove(item.uuid)
        // update db
        database.itemDao.upsert(item)
        galdeNorManager.addRecordTasksInTransaction(item.uuid)
        val keyPairUuid = keyPairUUID!!
        // schedule offline sync for the restore
        val params: HashMap<String, String> = hashMapOf("vaultUUId" to item.vaultUuid, "keypairUuid" to keyPairUuid)
        networkRequestManager.addRecordRequest(RequestType.RESTORE_RECORD, item, params, item.uuid)
    }

    /**
     * Loads the notification with the given id as an Optional.
     */
    private fun getVaultAsync(id: Long) =
        modelConverter.toPWNotification(database.syncDao.getById(id)).toOptional()

    /**
     * Returns 0 for a full refresh, else the highest stored notification id.
     */
    private fun getRevisionOrZero(fullRefresh: Boolean) =
        if (fullRefresh) 0 else database.syncDao.getMaxId()

    private fun getVaultUuidFromApi(apiVault: VaultInfo): String  {
        return saveApiRecord(apiVault).uuid
    }

    /**
     * Fetches the notifications after the given id from the server and saves them locally.
     */
    private fun syncRecordsSince(fullRefresh: Boolean, maxId: Int): CompletableSource {
        // Runs inside loadNotifications' flatMap, so a missing key pair fails the Completable
        // instead of throwing to the caller. The reply replaces stored rows according to
        // fullRefresh.
        return apiManager.getNotificationsSingle(getPwSign(), keyPairUUID!!, maxId)
            .map { saveApiNotifications(fullRefresh, it) }
            .ignoreElement()
    }

    private fun syncVaultRecords(entry: Map.Entry<String, ArrayList<VaultRecord>>): SingleSource<Boolean>  {
        val vaultUUID = entry.key
        val records = entry.value
        return Single.fromCallable { saveVaultRecords(records, vaultUUID) }
    }

    /**
     * Saves the notifications received from the server into the local database.
     */
    private fun saveApiNotifications(fullRefresh: Boolean, apiNotifications: ArrayList<EventRecord>) {
        database.syncDao.replaceAll(
            modelConverter.toNotificationEntities(apiNotifications),
            fullRefresh
        )
    }

    /**
     * Goes through checkRecordsAccess to softDeleteRecords, so it needs flag 4, marks the records
     * REMOVED and queues one SOFT_DELETE_RECORD request.
     */
    private fun saveVaultRecords(records: ArrayList<VaultRecord>, vaultUUID: String): Boolean  {
        return checkRecordsAccess(records, vaultUUID)
    }

    private fun toRecordModel(it: ApiVaultRecord) = modelConverter.toRecordEntity(it)

    /**
     * True when every result is true.
     */
    private fun allTrue(results: List<Boolean>): Boolean  {
        // An empty list yields true.
        return results.all { it }
    }

    /**
     * Stores the optional's value in the preferences when present.
     */
    private fun saveKeyChainInfo(optional: Optional<*>) {
        if (optional.value != null) {
            preferences.saveSalesBanner(optional.value as SalesBannerInfo)
        }
    }

    /**
     * Takes the revision id from the stored conflict row, which holds the server's version. With
     * no conflict row, PWRevisionConflictRemoteDoesntExist is thrown before anything changes.
     * item.revisionId is changed in place on the caller's object.
     */
    private fun upsertForceVaultRecord(item: VaultRecord): VaultRecordEntity  {
        val dbRecord = database.deletedDao.getConflictByUuid(item.recordUuid)
            ?: throw PWRevisionConflictRemoteDoesntExist()
        item.revisionId = dbRecord.revisionId
        val message = "upsertForceVaultRecordAsync item=$item"
        return modelConverter.toRecordSyncItem(item)
    }

    private fun logSyncError(error: Throwable) {
    }

    /**
     * The upsert runs first, marking the row IN_PROGRESS and queuing POST_RECORDS, and only then
     * is the conflict row removed. A permission failure in the upsert leaves the conflict row in
     * place.
     */
    private fun upsertRecordCompletable(item: VaultRecord, entity: VaultRecordEntity): CompletableSource  {
        return Completable.fromAction { upsertVaultRecord(entity) }
            .andThen(CompletableSource { completableObserver -> deleteVaultRecord(item, completableObserver) })
    }

    private fun logError(error: Throwable) {
    }

    /**
     * Removes the row keyed by this record UUID from the conflict table, then completes the
     * observer.
     */
    private fun deleteVaultRecord(item: VaultRecord, completableObserver: CompletableObserver) {
        database.deletedDao.delete(item.recordUuid)
        completableObserver.onComplete()
    }

    /**
     * Reads the vault's member rows. updateFolders replaces them on every vault sync.
     */
    private fun getVaultItems(vaultUUID: String) = database.revisionDao.getByVaultUuid(vaultUUID)

    private fun onRetrySync() {
        sendResyncStartedBroadcast()
    }

    /**
     * Throws [PWPasswordExistException] if a key pair already exists for the new password.
     */
    private fun checkPasswordNotExists(newPassword: String): Boolean  {
        if (cryptoManager.tryOpenKeyChainPassword(newPassword, false) != null) {
            throw PWPasswordExistException("")
        }
        return true
    }

    private fun wrapVaultsList(items: Array<VaultMember>) = modelConverter.toVaultMembers(items.arrayToArrayList())

    /**
     * The highest stored record revision for the vault. reloadVault asks the server only for
     * changes after it.
     */
    private fun getRevisionId(uuid: String) = database.itemDao.getMaxRevisionIdForVault(uuid)

    /**
     * Ends the resync and, when asked, sends the pending offline changes.
     */
    private fun onStartupSync(sendPendingChanges: Boolean) {
        // clearSyncState only sends the resync-ended broadcast; it does not reset any fields.
        clearSyncState()
        if (sendPendingChanges) {
            networkRequestManager.startSync()
        }
    }

    /**
     * Runs from refreshRunnable. It returns silently when offline and otherwise resyncs only if
     * onSignedOut set PREF_NEED_RESYNC. The flag is not cleared here.
     */
    private fun onNetworkResync() {
        if (!networkUtils.isNetworkConnected()) return
        if (preferences.getBooleanPreference("PREF_NEED_RESYNC")) {
            resyncData(false)
        }
    }

    /**
     * Only ACTIVE and REMOVED map to a query. Any other status throws IllegalArgumentException.
     */
    private fun getStatusRecordUuids(status: RecordState): Array<String> {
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
        apiManager.getVaultsSingle(getPwSign(), keyPairUUID!!, uuid, lastRevisionId)
            .map { saveApiRecord(it) }

    private fun mapKeyChainRevision(vaultUUID: String, invite: ApiInvite) =
        modelConverter.toInvite(vaultUUID, invite)

    /**
     * Sends the ended broadcast before handleError, so listeners see the resync end even when
     * handleError then logs out on a background thread.
     */
    private fun onSyncFailed(exception: Throwable) {
        clearSyncState()
        handleError(exception)
    }

    private fun toArrayObservable(uuids: Array<String>): ObservableSource<String>  {
        return Observable.fromIterable(uuids.toList())
    }

    /**
     * Builds the view from the new entity directly instead of through getVault. The primary cache
     * entry evicted by saveApiRecord is refilled only by a later getVault.
     */
    private fun saveAndDecryptVault(items: VaultInfo): Optional<Vault> {
        return modelConverter.toVaultView(saveApiRecord(items)).toOptional()
    }

    private fun findVault(uuid: String): Vault? {
        return getVault(uuid)
    }

    /**
     * syncApiRecords deletes local vaults that are missing from this list, and replaceFolders then
     * rebuilds the primary cache from exactly these vaults.
     */
    private fun saveAndDecryptVaults(items: ArrayList<VaultInfo>): ArrayList<Vault> {
        return replaceFolders(syncApiRecords(items))
    }

    /**
     * On success the icon URL is written into the payload. On any result the record is converted
     * and upserted, so upsertVaultRecordAsync queues POST_RECORDS whenever the permission check
     * passes.
     */
    private fun applyIconResult(item: VaultRecord, result: IconResult<*>): CompletableSource {
        return when (result) {
            is IconResult.Success<*> -> {
                val mapper = modelConverter
                item.payload.components["icon"] = (result.value as app.cache.model.Favicon).remoteIconUrl
                updateRecordEntity(mapper.toRecordSyncItem(item))
            }
            else -> updateRecordEntity(modelConverter.toRecordSyncItem(item))
        }
    }

    /**
     * A negative id means there is no notification to mark.
     */
    private fun sendNotificationIfValid(notificationId: Long) {
        if (notificationId >= 0L) {
            sendNotification(notificationId)
        }
    }

    // Keeps non-null vaults, optionally only those whose personal flag matches
    private fun filterVaults(personal: Boolean?, vaults: List<Vault?>): ArrayList<Vault> {
        // Example: personal = true keeps only vaults whose isPersonal is true. personal = null
        // keeps every vault that is not null.
        return vaults.filter { vault ->
            if (vault == null) false else personal == null || vault.isPersonal == personal
        }.filterNotNull().toArrayList()
    }

    /**
     * Called only inside putApiKeychainsToStorage's transaction. It replaces the whole key chain
     * table, then upserts one key row for each current and old revision.
     */
    private fun saveKeychains(items: ArrayList<KeyChain2>, apiItems: ArrayList<ApiKeyChain>) {
        database.vaultDao.replaceAll(items)
        // Keychain rows are stored before their keys. Every old revision the API item carries is
        // stored after its current one.
        for (apiItem in apiItems) {
            database.tagDao.upsert(modelConverter.toKeychainKeyEntity(apiItem.keychainUuid, apiItem.currentRevision))
            for (revision in apiItem.oldRevisions) {
                database.tagDao.upsert(modelConverter.toKeychainKeyEntity(apiItem.keychainUuid, revision))
            }
        }
    }

    /**
     * Collects every stored notification id, read or not. syncRemoteState sends them through
     * removeAllNotifications and then empties the local table.
     */
    private fun collectAllNotifications(): JsonArray {
        val all = database.syncDao.getAll()
        val payloads = JsonArray()
        for (notification in all) {
            payloads.add(notification.notificationId)
        }
        return payloads
    }

    private fun refreshGaldeNor() {
        galdeNorManager.recheckAllRecordsAsync()
    }

    private fun removeAllNotifications(payloads: JsonArray): CompletableSource {
        // The API is called only for a non-empty array, so keyPairUUID is dereferenced only when
        // something is actually sent.
        return if (payloads.size() != 0) {
            apiManager.getNotificationIdsSingle(getPwSign(), keyPairUUID!!, payloads).ignoreElement()
        } else {
            Completable.complete()
        }
    }

    // Icon update failures are ignored
    private fun onIconUpdateError(error: Throwable) {
    }

    /**
     * In syncRemoteState this runs only after the server call completed, so a failed call keeps
     * the local rows.
     */
    private fun clearNotifications(completableObserver: CompletableObserver) {
        database.syncDao.clear()
        completableObserver.onComplete()
    }

    // Deleting a vault requires permission flag 128 on its access entry
    @Throws(PWPermissionException::class)
    private fun checkVaultDeletePermission(item: Vault): Boolean {
        // A refusal throws PWPermissionException code 8. deleteVault and deleteVaultAsync run this
        // inside fromCallable, so the refusal reaches the Single's error path before any request
        // is made.
        val access = database.recordDao.findVaultByUuid(item.vaultUuid)
        if (!PermissionFlags.hasFlag(access?.permissionsMask, 128)) {
            throw PWPermissionException(8, "errorCode = 8")
        }
        return true
    }

    // All payloads are collected only if at least one notification is not sent yet
    private fun collectNotificationsToSend(): JsonArray {
        val all = database.syncDao.getAll()
        val payloads = JsonArray()
        // Example: with rows A (read) and B (unread), both ids are sent. If every row is read, the
        // array stays empty and sendPendingNotifications sends nothing.
        if (all.isNotEmpty()) {
            val unsent = all.firstOrNull { !it.isRead }
            if (unsent != null) {
                for (notification in all) {
                    payloads.add(notification.notificationId)
                }
            }
        }
        return payloads
    }

    /**
     * keyPairUUID!! is read inside the caller's flatMap, after the permission check has passed.
     */
    private fun deleteVaultRemotely(item: Vault): SingleSource<Boolean> {
        return apiManager.softDeleteVaultSingle(getPwSign(), keyPairUUID!!, item.vaultUuid).map { onVaultDeleted(it) }
    }

    private fun sendPendingNotifications(payloads: JsonArray): CompletableSource {
        return if (payloads.size() != 0) {
            apiManager.updateNotificationsSingle(getPwSign(), keyPairUUID!!, payloads).ignoreElement()
        } else {
            Completable.complete()
        }
    }

    /**
     * Stores the server's copy of the vault after evicting it, clears the tag and recheck records.
     * ensureCurrentVault(false) chooses a vault only if none is current at that moment.
     */
    private fun onVaultDeleted(apiVault: VaultInfo): Boolean {
        decryptedCache.primaryByName.remove(apiVault.vaultUuid)
        saveApiRecord(apiVault)
        setCurrentVaultTag("")
        ensureCurrentVault(false)
        galdeNorManager.recheckAllRecordsAsync()
        return true
    }

    private fun markAllNotificationsSent(completableObserver: CompletableObserver) {
        database.syncDao.markAllRead()
        completableObserver.onComplete()
    }

    private fun saveFetchedVault(apiVault: VaultInfo): VaultEntity {
        return saveApiRecord(apiVault)
    }

    /**
     * Deletes the local rows for the ids the server returned, not the ids that were sent, all in
     * one transaction.
     */
    private fun deleteNotificationsInTransaction(ids: ArrayList<EventRecord>) {
        database.runInTransaction {
            deleteNotificationsByIds(ids)
        }
    }

    /**
     * Makes the vault just stored by acceptInvite current, which saves it and broadcasts, then
     * marks the notification read. A negative id completes at once.
     */
    private fun selectVaultAndSendNotification(notificationId: Long, vault: VaultEntity): CompletableSource {
        setCurrentVaultUuid(vault.uuid)
        return if (notificationId >= 0L) sendNotification(notificationId) else Completable.complete()
    }

    private fun deleteNotificationsByIds(ids: ArrayList<EventRecord>) {
        val dao = database.syncDao
        dao.deleteByIds(ids.map { it.id })
    }

    private fun loadIds(vaultUuid: String?, itemIds: Array<String>?): HashSet<String> {
        return getRecordTagNames(vaultUuid, itemIds)
    }

    /**
     * Returns an empty array when no row has this id, and sendNotificationPayloads then sends
     * nothing.
     */
    private fun collectNotification(notificationId: Long): JsonArray {
        val notification = database.syncDao.getById(notificationId)
        val payloads = JsonArray()
        if (notification != null) {
            payloads.add(notification.notificationId)
        }
        return payloads
    }

    /**
     * Only the ids in the server's reply are marked read locally.
     */
    private fun sendNotificationPayloads(jsonArray: JsonArray): CompletableSource {
        return if (jsonArray.size() != 0) {
            apiManager.updateNotificationsSingle(getPwSign(), keyPairUUID!!, jsonArray)
                .map { markNotificationsSent(it) }
                .ignoreElement()
        } else {
            Completable.complete()
        }
    }

    // Records whose stored hash changed are collected for the security dashboard
    private fun saveRecordEntities(dbItems: ArrayList<VaultRecordEntity>, addObtaDorTask: ArrayList<VaultRecordEntity>) {
        for (dbItem in dbItems) {
            decryptedCache.tertiaryByName.remove(dbItem.uuid)
            // Records that the DAO helper reports invalid are deleted and skipped, so they never
            // reach the task list. Every record's cache entry is evicted first, whatever happens
            // to it afterwards.
            if (VaultRecordDao.VaultRecordDaoHelper.isInvalid(database.itemDao, dbItem)) {
                database.itemDao.deleteRecord(dbItem)
                continue
            }
            val stored = database.itemDao.getByUuid(dbItem.uuid)
            // A record with no stored row, or whose payload differs from the stored one, counts as
            // changed. The task list is only appended to, never cleared here.
            if (!(stored != null && stored.payload == dbItem.payload)) {
                addObtaDorTask.add(dbItem)
            }
            // Inserted after the payload comparison; doing it earlier would make every record look
            // unchanged.
            database.itemDao.insertRecord(dbItem)
        }
    }

    private fun markNotificationsSent(apiNotifications: ArrayList<EventRecord>) {
        for (notification in apiNotifications) {
            database.syncDao.markRead(notification.id)
        }
    }

    /**
     * Queues galdeNorManager tasks for each changed record. convertApiItems runs this in its own
     * transaction after saveRecordEntities has committed.
     */
    private fun addRecordsToGaldeNor(addObtaDorTask: ArrayList<VaultRecordEntity>) {
        for (item in addObtaDorTask) {
            galdeNorManager.addRecordTasksInTransaction(item.uuid)
        }
    }

    private fun applyCurrentVault(vaultUUID: String) {
        setCurrentVaultUuid(vaultUUID)
    }

    // Tags of records that belong to active vaults
    private fun collectActiveTags(records: ArrayList<VaultRecord>): List<List<Tag>> {
        val result = ArrayList<List<Tag>>()
        for (record in records) {
            // getVault reads through the primary cache. A record whose vault is unknown or not
            // ACTIVE adds no tags.
            val vault = getVault(record.vaultUuid)
            val tags = if (vault?.status == RecordState.ACTIVE) record.payload.tags else null
            if (tags != null) {
                result.add(tags)
            }
        }
        return result
    }

    private fun checkRecord(item: VaultRecordEntity): Boolean {
        return PermissionFlags.hasFlag(database.recordDao.findVaultByUuid(item.vaultUuid)?.permissionsMask, 16)
    }

    /**
     * Counts each occurrence by exact name. Example: records tagged [a, b] and [a] give {a=2,
     * b=1}. A name repeated inside one record is counted twice.
     */
    private fun countTags(recordsTags: List<List<Tag>>): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        for (tags in recordsTags) {
            for (tag in tags) {
                val count = map[tag.name] ?: 0
                map[tag.name] = count + 1
            }
        }
        return map
    }

    private fun moveRecordsOfEntry(vault: Vault, entry: Map.Entry<String, ArrayList<VaultRecord>>): SingleSource<Boolean> {
        // The entry key is passed on as vaultUUID for the queued request's parameters, while
        // records are re-homed to vault.vaultUuid.
        val (vaultUuid, records) = entry
        return Single.fromCallable { moveRecords(records, vaultUuid, vault) }
    }

    /**
     * Runs inside saveApiRecord's transaction. A DELETED vault keeps only its vault row, and the
     * members, records and access entry in the reply are skipped. accountVault cannot be null
     * here, because saveApiRecord already dereferenced it with !!.
     */
    private fun saveVaultData(dbItem: VaultEntity, apiItem: VaultInfo) {
        database.tempDao.upsert(dbItem)
        if (dbItem.status != RecordState.DELETED.code) {
            val members = apiItem.partners
            if (members != null) {
                updateFolders(apiItem.vaultUuid, members)
            }
            val records = apiItem.records
            if (records != null) {
                convertApiItems(records)
            }
            saveVaultAccess(apiItem.vaultUuid, apiItem.accountVault)
        }
    }

    private fun generateKeyPairAfterCheck(password: String, type: SecurityMode): SingleSource<String> {
        return unlockCryptoManager(password, type)
    }

    // Gives every record a new uuid in the target vault and queues the move for the server
    private fun moveRecords(records: ArrayList<VaultRecord>, vaultUUID: String, vault: Vault): Boolean {
        val requests = ArrayList<RecordMoveRequest>()
        // The list is changed in place. Each slot gets a copy with the target vault, a new UUID
        // and SUCCESS status, while record still refers to the old object. Example: U1 in vault A
        // moved to B becomes U2 in B, the row U1 is deleted and evicted, and the request carries
        // U2 with the old U1 and A.
        records.forEachIndexed { index, record ->
            val newUuid = AppConstants.INSTANCE.createRandomUuid()
            records[index] = record.copy(vault.vaultUuid, newUuid, record.creatorId, record.payload, record.clientMetadata, record.status, record.createdAt, record.updatedAt, record.revisionId, StatusCode.SUCCESS)
            decryptedCache.tertiaryByName.remove(record.recordUuid)
            // Each record gets its own transaction, so a failure partway through leaves the
            // earlier records already moved locally.
            database.runInTransaction {
                replaceVaultRecord(record, records, index)
            }
            val mapper = modelConverter
            requests.add(mapper.toApiRecordRequest(records[index], record.recordUuid, record.vaultUuid))
        }
        // One queued request covers the whole batch. keyPairUUID must be set, or the !! throws
        // after the local moves have already been committed.
        networkRequestManager.addMoveRequest(
            RequestType.MOVE_RECORDS,
            requests,
            hashMapOf("vaultUUId" to vaultUUID, "keypairUuid" to keyPairUUID!!),
            requests.map { it }
        )
        return true
    }

    /**
     * Creates a key pair for the key chain without making it current, because false is passed, and
     * pairs the new key pair UUID with the key chain UUID.
     */
    fun fetchKeyPairUuids(keyChainUUID: String): SingleSource<Pair<String, String>> {
        return fetchKeyChain(keyChainUUID, false).map { pairWithKeyChain(keyChainUUID, it) }
    }

    fun processRecordTask(item: VaultRecordEntity): Any {
        return upsertVaultRecord(item)
    }

    /**
     * Deletes the row of the old record and inserts records[index]. moveRecords calls it after
     * that slot was replaced, so the new row has the new UUID and vault.
     */
    fun replaceVaultRecord(vaultRecord: VaultRecord, records: ArrayList<VaultRecord>, index: Int) {
        database.itemDao.delete(vaultRecord.recordUuid)
        database.itemDao.insertRecord(modelConverter.toRecordSyncItem(records[index]))
    }

    /**
     * The vault key is encrypted with the accepting key pair's public key. keyPairUUID must be
     * set, or the !! throws before any request is made.
     */
    fun acceptInvite(vaultUUID: String, invite: Invite, keyPair: KeyPairPublic): Single<Invite> {
        // The access entry uses the invite's permission mask and empty metadata, and the reply is
        // mapped to an Invite for the same vault UUID.
        return apiManager.connectVaultSingle(
            getPwSign(),
            keyPairUUID!!,
            vaultUUID,
            invite.inviteId.toString(),
            modelConverter.toApiVaultKey(
                AccountVault(
                    vaultUUID,
                    keyPair.keypairUuid,
                    invite.permissionsMask,
                    cryptoManager.shareVault(vaultUUID, keyPair.publicKey),
                    HashMap<String, String>()
                )
            )
        ).map { mapAcceptedInvite(vaultUUID, it) }
    }

    /**
     * With no vaults, it emits the key chain UUID at once without any request. Otherwise each
     * vault gets a payload, all payloads go out in one call, and then the key chain UUID is
     * emitted for loadClientParamsFor.
     */
    fun shareVaults(vaults: ArrayList<Vault>, uuids: Pair<String, String>): SingleSource<String> {
        return if (vaults.isEmpty()) {
            Single.just(uuids.first)
        } else {
            Observable.fromIterable(vaults)
                .map { createSharedVault(uuids, it) }
                .toList()
                .flatMapCompletable { uploadSharedVaults(it) }
                .andThen(Single.just(uuids.first))
        }
    }

    /**
     * Lazily soft deletes one vault group through checkRecordsAccess. checkRecordFolders uses it.
     */
    fun updateVaultRecordsAsync(entry: Map.Entry<String, ArrayList<VaultRecord>>): SingleSource<Boolean> {
        val (key, value) = entry
        return Single.fromCallable { checkRecordsAccess(value, key) }
    }

    fun mapAcceptedInvite(vaultUUID: String, it: ApiInvite): Invite {
        return modelConverter.toInvite(vaultUUID, it)
    }

    // Builds the shared-vault payload: a "shared" marker plus the vault key encrypted for the target key pair.
    fun createSharedVault(uuids: Pair<String, String>, vault: Vault): VaultAccountUpdateRequest {
        // uuids.second names the key pair row whose public key encrypts the vault key. The
        // permission mask is copied from the vault's current access entry, which must exist or the
        // !! throws.
        val keyPair: Keychain = modelConverter.toServiceKeyChainView(database.attachmentDao.getByUuid(uuids.second))
        val vaultKey: AccountVault = modelConverter.toVaultKey(database.recordDao.findVaultByUuid(vault.vaultUuid)!!)
        val vaultUuid = vault.vaultUuid
        val sharedFlag = modelConverter.toApiVaultKey(
            AccountVault("", "", 0, "", hashMapOf(Pair("shared", "true")))
        )
        val sharedKey = modelConverter.toApiVaultKey(
            AccountVault(
                vault.vaultUuid,
                keyPair.keypairUUID,
                vaultKey.permissionsMask,
                cryptoManager.shareVault(vault.vaultUuid, keyPair.encKeypair.publicKey),
                HashMap<String, String>()
            )
        )
        return VaultAccountUpdateRequest(vaultUuid, sharedFlag, sharedKey)
    }

    /**
     * Converts the records and soft deletes them, which changes rows and queues a request. It does
     * not only check access.
     */
    fun checkRecordsAccess(records: ArrayList<VaultRecord>, vaultUUID: String): Boolean {
        return softDeleteRecords(modelConverter.toRecordEntities(records), vaultUUID)
    }

    /**
     * Swaps the old row for the new one in one transaction, queues galdeNorManager tasks for the
     * new UUID, then upserts each extra entity. moveRecordAsync passes an empty list. Returns the
     * new UUID, which in moveRecordAsync is the same as the old one.
     */
    fun replaceRecordAndSync(newRecord: VaultRecord, item: VaultRecord, items: ArrayList<VaultRecordEntity>): String {
        database.runInTransaction(Runnable {
            replaceRecord(item, newRecord)
        })
        galdeNorManager.addRecordTasksInTransaction(newRecord.recordUuid)
        for (recordShort in items) {
            upsertVaultRecord(recordShort)
        }
        return newRecord.recordUuid
    }

    /**
     * Queues a GET_VAULT request for the vault, which reads keyPairUUID with !!, and passes the
     * invite through.
     */
    fun onInviteAccepted(vaultUUID: String, it: Invite): Invite {
        requestVaultSync(vaultUUID)
        return it
    }

    fun uploadSharedVaults(it: List<VaultAccountUpdateRequest>): CompletableSource {
        return apiManager.connectVaultWithRecordsCompletable(getPwSign(), keyPairUUID!!, it.toArrayList())
    }

    fun replaceRecord(item: VaultRecord, newRecord: VaultRecord) {
        database.itemDao.delete(item.recordUuid)
        database.itemDao.insertRecord(modelConverter.toRecordSyncItem(newRecord))
    }

    fun refreshAuthorizerToken() {
        sdkApiFacade.authorizer.refreshToken()
    }

    /**
     * Always fetches the client params from the server, even when some are stored, and then emits
     * the given UUID.
     */
    fun loadClientParamsFor(keyChainUUID: String): SingleSource<String> {
        return syncClientParams().andThen(Single.just(keyChainUUID))
    }

    /**
     * refreshToken runs this on the computation scheduler. The Unit parameter lets it sit in a
     * callable chain.
     */
    fun updateUserInfo(it: Unit) {
        preferences.saveKsAccountStatus(sdkApiFacade.accountManager.userInfo)
    }

    // Permission flag 64 is required on the vault, otherwise the action is refused.
    fun checkManageVaultPermission(item: Vault): Boolean {
        // A refusal throws PWPermissionException code 7. checkVaultAccess calls this before the
        // soft delete request.
        val vaultKey = database.recordDao.findVaultByUuid(item.vaultUuid)
        if (!PermissionFlags.hasFlag(vaultKey?.permissionsMask, 64)) {
            throw PWPermissionException(7, "errorCode = 7")
        }
        return true
    }

    fun getVaultRecordOptional(uuid: String) = observeRecordOptional(uuid)

    /**
     * Always cancels before connecting, so the connect call starts from a closed stream.
     */
    fun restartSse(it: Unit) {
        sseRequestManager.cancelEventSource()
        sseRequestManager.connectEventSource()
    }

    /**
     * Sends the server's soft delete for the vault and stores the reply through onVaultUpdated.
     * The Boolean parameter is not read.
     */
    fun uploadVaultItem(item: Vault, it: Boolean): SingleSource<Boolean> {
        return apiManager.softDeleteVaultSingleAsync(getPwSign(), keyPairUUID!!, item.vaultUuid)
            .map { onVaultUpdated(it) }
    }

    /**
     * Saved as JSON text. prepareCryptoModule skips the server call while this value is present.
     */
    fun saveClientParams(it: JsonObject): Boolean {
        preferences.saveStringPreference("PREF_CLIENT_PARAMS", it.toString())
        return true
    }

    fun refreshDashboardAndReturn(it: String): String {
        galdeNorManager.recheckAllRecordsAsync()
        return it
    }

    /**
     * Only auth or unavailable errors lead to reset. reset logs out, which throws on the main
     * thread, and refreshToken runs this on the computation scheduler.
     */
    fun handleRefreshError(it: Throwable) {
        if (it.isAuthOrUnavailableError()) {
            reset()
        }
    }

    /**
     * Clears currentVaultUUID, and the saved preference with it, before calling
     * ensureCurrentVault, so a vault is chosen again from the vault table.
     */
    fun onVaultUpdated(apiVault: VaultInfo): Boolean {
        decryptedCache.primaryByName.remove(apiVault.vaultUuid)
        saveApiRecord(apiVault)
        setCurrentVaultUuid("")
        galdeNorManager.recheckAllRecordsAsync()
        ensureCurrentVault(false)
        return true
    }

    /**
     * Reads the row directly and does not use the primary cache.
     */
    fun getVaultItemOptional(uuid: String) =
        modelConverter.toVaultView(database.tempDao.getVaultByUuid(uuid)).toOptional()

    /**
     * PREF_CLIENT_PARAMS must be stored, or the !! throws. prepareCryptoModule fetches the params
     * first when they are missing.
     */
    fun loadClientParams(completableObserver: CompletableObserver) {
        cryptoManager.initCryptoModule(preferences.getStringPreference("PREF_CLIENT_PARAMS")!!)
        completableObserver.onComplete()
    }

    fun createKeyChain(password: String, keyPairType: SecurityMode): KeyChain {
        // Only SecurityMode.MASTER passes true. Every other type passes false.
        return cryptoManager.newKeyChain(password, keyPairType == SecurityMode.MASTER)
    }

    fun createKeyPair(keyPairType: SecurityMode, keyChain: KeyChain): ApiKeyChainRevision =
        modelConverter.toApiKeyPair(keyChain, keyPairType)

    // Permission flag 32 is required on the vault, otherwise the change is refused.
    fun checkVaultPermission(vaultUUID: String): Boolean {
        // Same flag 32 and error code 9 as checkVaultWritePermission, but looked up by vault UUID.
        val vaultKey = database.recordDao.findVaultByUuid(vaultUUID)
        if (!PermissionFlags.hasFlag(vaultKey?.permissionsMask, 32)) {
            throw PWPermissionException(9, "errorCode = 9")
        }
        return true
    }

    fun requestVaultRecord(uuid: String, vaultUUID: String) {
        // keyPairUUID must be set, or the !! throws before anything is queued. The record uuid
        // goes in as the request id and also in the params.
        networkRequestManager.addRecordRequest(
            RequestType.GET_VAULT_RECORD,
            uuid,
            hashMapOf(
                Pair("vaultUUId", vaultUUID),
                Pair("keypairUuid", keyPairUUID!!),
                Pair("recordUUId", uuid)
            ),
            uuid
        )
    }

    fun hasNoCurrentVault(): Boolean {
        // An empty string counts the same as null, so clearing the key chain with "" reads as
        // having no current key chain.
        return activeVaultUuid.isNullOrEmpty()
    }

    /**
     * Wraps the upsert, which queues POST_RECORDS and starts the sync, in a Single that emits
     * true. Permission failures become errors of the Single.
     */
    fun saveVaultRecord(item: VaultRecord): Single<Boolean> {
        return saveRecordEntity(modelConverter.toRecordSyncItem(item))
    }

    fun buyPurchase(item: Purchase, skipWaitingForSyncToComplete: Boolean): Single<Boolean> {
        return buyItem(modelConverter.toPurchaseItem(item), skipWaitingForSyncToComplete)
    }

    fun getKeyPairsByVault(uuid: String): Array<GaldeNorInfo> {
        return database.settingsDao.getByRecordUuid(uuid)
    }

    // True when there is no banner id or it matches the last viewed banner id.
    fun shouldShowSalesBanner(): Boolean {
        // Example: banner id 7 with 7 saved as last viewed gives true, and with a different saved
        // id gives false. The saved id defaults to 0 when none is stored.
        val id = preferences.salesBannerLiveData.value?.salesBannerId
        if (id != null && id != preferences.getIntPreference("PREF_LAST_SALES_BANNER_VIEWED", 0)) {
            return false
        }
        return true
    }

    /**
     * When skipWaitingForSyncToComplete is false, resyncData is started after the purchase and is
     * not awaited. The Single emits true.
     */
    fun buyItem(item: KSPurchaseItem, skipWaitingForSyncToComplete: Boolean): Single<Boolean> {
        // Purchase errors go through handlePurchaseError instead of reaching the subscriber
        // unchanged.
        return apiManager.buyPurchaseSingle(item)
            .map { onPurchaseProcessed(!skipWaitingForSyncToComplete, it) }
            .onErrorResumeNext { error: Throwable -> handlePurchaseError(error) }
    }

    fun observeKeyPairs(uuid: String): LiveData<Array<GaldeNorInfo>> {
        return database.settingsDao.observeByRecordUuid(uuid)
    }

    fun hasKeyPairForRecord(recordUUID: String): Boolean {
        return database.settingsDao.existsByRecordUuid(recordUUID)
    }

    /**
     * Marks the records as removed locally and queues the removal for the server; rows stay in the
     * database with REMOVED status. Requires a loaded key pair, because the queued request reads
     * keyPairUUID with !!.
     */
    fun softDeleteRecords(records: ArrayList<VaultRecordEntity>, vaultUUID: String): Boolean {
        val vault = database.getRecordDao().findVaultByUuid(vaultUUID)
        if (!PermissionFlags.hasFlag(vault?.permissionsMask, 4)) {
            throw PWPermissionException(3, "errorCode = 3")
        }

        // Each slot is replaced by a REMOVED, IN_PROGRESS copy whose updatedAt is cleared. The
        // same list then goes to the queue, so the request carries the new states.
        records.forEachIndexed { index, vaultRecordEntity ->
            records[index] = vaultRecordEntity.copy(
                vaultRecordEntity.vaultUuid, vaultRecordEntity.uuid, vaultRecordEntity.creatorId,
                vaultRecordEntity.payload, vaultRecordEntity.clientMetadata,
                RecordState.REMOVED.code,
                vaultRecordEntity.createdAt,
                null,
                vaultRecordEntity.revisionId, vaultRecordEntity.categoryId, vaultRecordEntity.typeId,
                StatusCode.IN_PROGRESS.code
            )
            decryptedCache.tertiaryByName.remove(vaultRecordEntity.uuid)
            database.getItemDao().upsert(records[index])
        }

        networkRequestManager.addStringRequest(RequestType.SOFT_DELETE_RECORD, records, hashMapOf(
            "vaultUUId" to vaultUUID,
            "keypairUuid" to keyPairUUID!!
        ), records.map { it.uuid })
        // Runs after the removal, so a selected tag that no active record carries any more
        // triggers the tag-lost broadcast.
        validateCurrentTag()
        return true
    }

    fun getRecordLiveData(uuid: String): LiveData<String?>? {
        return database.getItemDao().observeUuid(uuid)
    }

    fun countKeyChains(): Int {
        return database.getVaultDao().count()
    }

    /**
     * The local access rows are removed only after the server call completes. On an error nothing
     * local changes.
     */
    fun leaveVault(item: Vault): Completable {
        return apiManager.softDeleteVaultRecordCompletable(getPwSign(), keyPairUUID!!, item.vaultUuid)
            .andThen(Completable.fromAction {
                deleteVaultFromDb(item)
            })
    }

    /**
     * Hard deletes the records vault by vault. flatMapSingle does not fix the order of the groups,
     * and one failing group fails the Single after earlier groups were already changed.
     */
    fun groupRecordsByFolder(records: ArrayList<VaultRecord>): Single<Unit> {
        return groupRecordsByVault(records).entries.toObservable()
            .flatMapSingle { entry ->
                Single.fromCallable { hardDeleteRecords(modelConverter.toRecordEntities(entry.value), entry.key) }
            }
            .toList()
            .map {
                collectUploadResults(it)
            }
    }

    /**
     * The record is read through the decrypted cache, and the icon step may upsert it.
     */
    fun getVaultRecords2(uuid: String): Single<Optional<VaultRecord>> {
        return Single.fromCallable {
            findRecordByUuid(uuid)
        }.flatMap {
            loadRecordIconIfMissing(it)
        }
    }

    fun hasKeyChains(): Boolean {
        return database.getVaultDao()
            .getAll().isNotEmpty()
    }

    /**
     * Loads the params and key chains into the crypto module, builds a key chain for the password,
     * converts it to an API revision and uploads it. The server's key chain UUID is emitted, and a
     * failed upload removes the key chain from the crypto facade.
     */
    fun unlockCryptoManager(password: String, keyPairType: SecurityMode): Single<String> {
        return prepareCryptoModule()
            .andThen(Single.fromCallable {
                createKeyChain(password, keyPairType)
            })
            .map {
                createKeyPair(keyPairType, it)
            }
            .flatMap {
                createKeyChain(it)
            }
    }

    fun getVaultInvites(vaultUUID: String): Single<ArrayList<Invite>> {
        return apiManager.getInvitesSingle(getPwSign(), keyPairUUID!!, vaultUUID)
            .map {
                toVaultKeychains(vaultUUID, it)
            }
    }

    /**
     * x only chooses whether 1 or 0 is passed to the API. Both paths store the status, which can
     * log out and throw PWNeedLogoutException, and then apply SyncStatusApplier.
     */
    fun getAccountStatus(x: Boolean): Single<PWAccountStatus> {
        if (
            x
        )
            return apiManager.getAccountStatusSingle(1)
                .map {
                    putAPIAccountStatusToStorage(it)
                }
                .map(SyncStatusApplier(this) as io.reactivex.functions.Function<PWAccountStatus, PWAccountStatus>)
        return apiManager.getAccountStatusSingle(0)
            .map {
                putAPIAccountStatusToStorage(it)
            }
            .map(SyncStatusApplier(this) as io.reactivex.functions.Function<PWAccountStatus, PWAccountStatus>)
    }

    fun resendInvite(vaultUUID: String, inviteId: Long): Single<Invite> {
        return apiManager.resendInviteSingle(getPwSign(), keyPairUUID!!, vaultUUID, inviteId.toString())
            .map {
                convertKeychain(vaultUUID, it)
            }
    }

    /**
     * The PendingIntent from createDateChangedIntent matches the one scheduleDailyAlarm set, so
     * that alarm is the one cancelled.
     */
    fun cancelAlarm() {
        val alarmManager =
            PWApplication.requireInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(createDateChangedIntent())
    }

    fun checkKeyChainsExist(): Single<Boolean> {
        return Single.fromCallable {
            hasKeyChains()
        }
    }

    /**
     * The helper changes this facade's state only through the listener, which sets
     * activeVaultUuid.
     */
    fun changeMasterPassword(currentPassword: String, newPassword: String): Completable {
        return MasterPasswordManager.changeMasterPassword(
            currentPassword, newPassword,
            this, cryptoManager, modelConverter, preferences, apiManager,
            object : MasterPasswordManager.CurrentKeyChainUuidListener {
                override fun onKeyChainUuidSet(uuid: String?) {
                    activeVaultUuid = uuid
                }
            }
        )
    }

    /**
     * Signs the access token with the key chain's key, using an empty string when there is no
     * token. getKcSign calls it only when the token is not empty.
     */
    fun requestKeyChainToken(keyChainUUID: String): String {
        return cryptoManager.signKeyChain(keyChainUUID, sdkApiFacade.accessToken ?: "")
    }

    fun hasKeyPairs(): Boolean {
        return database.getAttachmentDao()
            .getAllUuids().isNotEmpty()
    }

    /**
     * The resync after acceptance is started and not awaited, so the Completable completes right
     * after it starts.
     */
    fun acceptTeamsInvite(inviteUUID: String): Completable {
        return apiManager.teamsInviteAcceptAsync(inviteUUID)
            .andThen(Completable.fromAction {
                resyncData(false)
            })
    }

    fun resetPasswordWithRecoveryKey(
        recoveryKey: String,
        keyChainUuid: String?,
        newPassword: String
    ): Completable {
        return MasterPasswordManager.changePasswordWithRecoveryKey(
            recoveryKey, keyChainUuid, newPassword,
            this, cryptoManager, modelConverter, preferences, apiManager,
            object : MasterPasswordManager.CurrentKeyChainUuidListener {
                override fun onKeyChainUuidSet(uuid: String?) {
                    activeVaultUuid = uuid
                }
            }
        )
    }

    @Throws(PWCryptoModuleException::class, PWCryptoModuleNullException::class)
    fun loadKeyPairAndSave(keyChainUUID: String, setupCrypto: Boolean, saveToPref: Boolean): Optional<Keychain> {
        // A missing key pair row yields an empty Optional; the crypto setup, keyPairUUID and the
        // preference are then left unchanged.
        val keyPairEntity: Optional<Keychain> = database.getAttachmentDao().getByKeychainUuid(keyChainUUID)?.let {
            ExtensionsKt.wrapValue(modelConverter.toServiceKeyChainView(it))
        } ?: Optional(null)

        val keychain = keyPairEntity.value ?: return keyPairEntity

        if (
            setupCrypto
        ) {
            cryptoManager.addServiceKeyChain(modelConverter.toServiceKeyChain(keychain))
        }

        // keyPairUUID is replaced even when setupCrypto is false.
        val kUUID = keychain.keypairUUID
        this.keyPairUUID = kUUID

        if (
            saveToPref
        ) {
            preferences.saveStringPreference("PREF_LAST_KEY_PAIR_PW_UUID", kUUID)
        }
        return keyPairEntity
    }

    /**
     * Each UUID is resolved through findRecordByUuid, which tries the cache first. Nulls are
     * dropped and FacadeListMapper is applied last.
     */
    fun fetchRecords(
        search: String?,
        limit: Int?,
        offset: Int?,
        status: RecordState?
    ):
            Single<ArrayList<VaultRecord>> {
        return Single.fromCallable {
            searchRecordUuids(search, limit, offset, status)
        }
            .flatMapObservable {
                fetchRecordsArray(it)
            }
            .map {
                getRecordByUuid(it)
            }
            .toList()
            .map { toRecordList(it) }
            .map(FacadeListMapper(this) as io.reactivex.functions.Function<ArrayList<VaultRecord>, ArrayList<VaultRecord>>)
    }

    /**
     * Resolves a server version (newItem) against the local row, and returns early when there is
     * no local row. An empty payload takes the status-only branch. Otherwise the resolver merges
     * both versions, and the result chooses between marking a conflict, applying the merge and
     * queueing uploads, or taking the server's revision.
     */
    fun resolveConflictRecord(newItem: VaultRecordEntity) {
        val logMessage = "resolveConflictVaultRecord newItem=$newItem"

        val oldItem =
            database.getItemDao().getByUuid(newItem.uuid) ?: return
        if (newItem.payload.isEmpty()) {
            // The local row's view takes the server's revision id. Both status codes are looked up
            // by value, and first() throws NoSuchElementException for an unknown code.
            val serverItemView: VaultRecord = modelConverter.toRecordDetailView(oldItem) ?: return
            serverItemView.revisionId = newItem.revisionId

            val result = vaultRecordConflictResolver.mergeRecordStatus(
                serverItemView,
                RecordState.values().first { it.code == oldItem.status }, RecordState.values().first { it.code == newItem.status }
            )

            when (result) {
                // The merged status is applied again. ACTIVE restores and then upserts, REMOVED
                // soft deletes and then upserts, and DELETED hard deletes. Each of these queues a
                // request and needs keyPairUUID.
                SyncConflictState.MERGED_NEED_UPLOAD -> when (serverItemView.status) {
                    RecordState.ACTIVE -> {
                        restoreRecord(modelConverter.toRecordSyncItem(serverItemView))
                        upsertRecord(serverItemView)
                    }

                    RecordState.REMOVED -> {
                        deleteRecord(serverItemView)
                        upsertRecord(serverItemView)
                    }

                    RecordState.DELETED -> deleteRecordItem(serverItemView)
                    else -> {}
                }

                // With no conflict, only a DELETED result is written back, and other statuses
                // leave the local row as it is.
                SyncConflictState.NO_CONFLICTS -> if (serverItemView.status == RecordState.DELETED) {
                    upsertRecord(serverItemView)
                }

                else -> throw IllegalArgumentException("Unknown merge result")
            }
        } else {
            // Both rows must convert to views, or the !! throws before anything changes.
            val mergeResult = vaultRecordConflictResolver.tryMergeRecords(
                modelConverter.toRecordDetailView(oldItem)!!,
                modelConverter.toRecordDetailView(newItem)!!
            )

            val mergeLogMessage = "REVISIONS_CONFLICT mergeResult=$mergeResult"

            decryptedCache.tertiaryByName.remove(oldItem.uuid)
            // One unresolved field makes the whole record a conflict. The local row keeps its
            // content with REVISIONS_CONFLICT status, and the server version goes to the conflict
            // table.
            if (mergeResult.mergeStatuses.contains(SyncConflictState.UNRESOLVED)) {
                database.runInTransaction(Runnable {
                    markRevisionsConflict(oldItem, newItem)
                })
                // a reader may have cached the old row again before the conflict was committed
                decryptedCache.tertiaryByName.remove(oldItem.uuid)
                galdeNorManager.addRecordTasksInTransaction(oldItem.uuid)
            } else if (mergeResult.recordStatusMergeStatus == SyncConflictState.MERGED_NEED_UPLOAD ||
                mergeResult.mergeStatuses.contains(SyncConflictState.MERGED_NEED_UPLOAD)
            ) {
                // The conflict row for the merged UUID is dropped before the merged state is
                // applied.
                database.getDeletedDao().delete(mergeResult.merged.recordUuid)
                if (mergeResult.recordStatusMergeStatus == SyncConflictState.MERGED_NEED_UPLOAD) {
                    when (mergeResult.merged.status) {
                        // Example: merged ACTIVE with remote REMOVED queues a restore. Merged
                        // ACTIVE with remote DELETED is upserted here only when no field merge
                        // needs an upload too, because the check below already upserts in that
                        // case.
                        RecordState.ACTIVE -> when (mergeResult.remote.status) {
                            RecordState.REMOVED -> restoreRecord(modelConverter.toRecordSyncItem(mergeResult.merged))
                            RecordState.DELETED -> if (!mergeResult.mergeStatuses.contains(
                                    SyncConflictState.MERGED_NEED_UPLOAD
                                )
                            ) {
                                upsertRecord(mergeResult.merged)
                            }

                            else -> {}
                        }

                        RecordState.REMOVED -> {
                            deleteRecord(mergeResult.merged)
                        }

                        RecordState.DELETED -> {
                            deleteRecordItem(mergeResult.merged)
                        }

                        else -> {}

                    }
                }
                // A field merge that needs an upload ends with one upsert of the merged record,
                // which queues POST_RECORDS.
                if (mergeResult.mergeStatuses.contains(SyncConflictState.MERGED_NEED_UPLOAD)) {
                    upsertRecord(mergeResult.merged)
                }
            } else if (mergeResult.mergeStatuses.contains(SyncConflictState.NO_CONFLICTS)) {
                // The local content stays. Only updatedAt, revisionId and the SUCCESS status come
                // from the server.
                database.getDeletedDao().delete(mergeResult.merged.recordUuid)

                database.getItemDao().upsert(
                    oldItem.copy(
                        oldItem.vaultUuid, oldItem.uuid, oldItem.creatorId, oldItem.payload,
                        oldItem.clientMetadata, oldItem.status, oldItem.createdAt,
                        newItem.updatedAt,
                        newItem.revisionId,
                        oldItem.categoryId, oldItem.typeId,
                        StatusCode.SUCCESS.code
                    )
                )

                galdeNorManager.addRecordTasksInTransaction(oldItem.uuid)
            } else {
                throw IllegalArgumentException("Unknown merge result")
            }
        }
        // Reached on every path that did not return early, so a status change that removes a tag's
        // last active record is reported.
        validateCurrentTag()
    }

    /**
     * The helper updates activeVaultUuid and currentKeyChainRevisionUUID only through these two
     * setters.
     */
    fun checkMasterPassword(masterPassword: String, recoveryKey: String): Single<Boolean> {
        return KeyChainUnlockHelper.INSTANCE.checkMasterPassword(
            masterPassword,
            recoveryKey,
            this,
            cryptoManager,
            modelConverter,
            database,
            preferences,
            object : KeyChainUnlockHelper.CurrentKeyChainUuidSetter {
                override fun setUuid(uuid: String?) {
                    val logMessage = "checkMasterPassword setCurrentKeyChainUUID=$uuid"
                    activeVaultUuid = uuid
                }
            },
            object : KeyChainUnlockHelper.CurrentKeyChainRevisionUuidSetter {
                override fun setRevisionUuid(uuid: String?) {
                    val logMessage = "checkMasterPassword setCurrentKeyChainRevisionUUID=$uuid"
                    currentKeyChainRevisionUUID = uuid
                }
            }
        )
    }

    fun checkKeyPairsExist(): Single<Boolean> {
        return Single.fromCallable {
            hasKeyPairs()
        }
    }

    /**
     * x, y and z are passed through in order. resyncData calls this with (false, manualResync,
     * false).
     */
    fun performSync(x: Boolean, y: Boolean, z: Boolean): Completable {
        return SyncHelper.instance.buildFullSync(x, y, z, this, networkRequestManager, preferences, formJsonUtil, apiManager, sseRequestManager, database, networkUtils, sdkApiFacade, purchaseManager, modelConverter, galdeNorManager)
    }

    /**
     * Flag 32 is checked lazily. getPwSign and keyPairUUID!! are evaluated when the chain is
     * built, before the check runs, so a missing key pair throws to the caller. The reply is
     * stored through updateVaultFromApi.
     */
    fun removeItemFromVault(item: Vault): Completable {
        return Completable.fromCallable { checkVaultWritePermission(item) }
            .andThen(apiManager.restoreVaultSingle(getPwSign(), keyPairUUID!!, item.vaultUuid)
                .map {
                    updateVaultFromApi(it)
                }
                .ignoreElement()
            )
    }

    /**
     * Once the server accepts the decline, the local revision row with vaultId is deleted.
     */
    fun deleteTeamsInvite(inviteUUID: String, vaultId: Long): Completable {
        return apiManager.declineInviteTeamsCompletable(inviteUUID)
            .andThen(Completable.fromAction {
                clearVaultRevisionAsync(vaultId)
            })
    }

    /**
     * Only a missing key pair or a special error resets the session. The reset runs on a new
     * thread because logout throws on the main thread.
     */
    fun handleError(throwable: Throwable?) {
        if (throwable is PWCantFoundKeyPairPWException ||
            ExtensionsKt.isSpecialError(throwable)
        ) {
            Thread {
                onSessionReset()
            }.start()
        }
    }

    /**
     * initCrypto is used twice: it goes to newServiceKeyChain, and it decides whether the uploaded
     * key pair becomes current.
     */
    fun fetchKeyChain(keyChainUUID: String, initCrypto: Boolean): Single<String> {
        return Single.fromCallable {
            getServiceKeyChainTask(keyChainUUID, initCrypto)
        }.flatMap {
            createKeyPair(initCrypto, it)
        }
    }

    fun fetchKeyChainWithVault(keyChainUUID: String, saveToPref: Boolean): Single<Optional<Keychain>> {
        return Single.fromCallable {
            getKeyChainLocal(keyChainUUID, saveToPref)
        }
    }

    /**
     * Errors from filterRecordsByKeyChain, including PWIgnoreThisException, fail the Single after
     * the key chains were already stored.
     */
    fun getKeyChains(): Single<ArrayList<KeyChain2>> {
        return apiManager.getKeyChainsSingle().map { filterRecordsByKeyChain(it) }
    }

    fun declineInvite(inviteUUID: String): Completable {
        return apiManager.deleteTeamsInviteCompletable(inviteUUID)
    }

    /**
     * Cancels running work, resets each UI selection (each setter saves and broadcasts) and clears
     * the caches, plus the keys and UUIDs when wipe is true. It then stops the sync and SSE and
     * empties the request queue, vault, key pair and notification tables and the preferences.
     * Record and key chain rows remain, and logout follows this with clearAllData.
     */
    fun clearSession(wipe: Boolean = false) {
        apiDisposable?.dispose()
        accountSubscription?.dispose()
        setCurrentRootScreen(DashboardSection.UNKNOWN)
        backgroundDisposable?.dispose()
        setCurrentVaultUuid("")
        setCurrentVaultTag("")
        setCurrentObtaDorCategory(PasswordRiskType.UNKNOWN)
        resetState(wipe)
        networkRequestManager.stopSync()
        sseRequestManager.cancelEventSource()
        database.folderDao.clear()
        database.tempDao.clear()
        database.attachmentDao.clear()
        database.syncDao.clear()
        // The restart flag is written after clearAll, so it is kept after the wipe.
        preferences.clearAll(true)
        preferences.saveBooleanPreference("PREF_NEED_RESTART_MAIN_ACTIVITY", true)
    }

    /**
     * Only shows a system notification; nothing is stored.
     */
    fun processPushNotification(pushNotification: PushNotificationData) {
        val data = modelConverter.toSyncRecordView(pushNotification, System.currentTimeMillis())
        val logMessage = "newPushNotification " + pushNotification.notificationId
        NotificationHelper.showNotification(PWApplication.requireInstance(), data)
    }

    /**
     * Sets the record active with sync status in progress before it is restored
     */
    fun markRecordInProgress(item: VaultRecordEntity): Completable {
        val record = item.copy(
            item.vaultUuid, item.uuid, item.creatorId, item.payload, item.clientMetadata,
            RecordState.ACTIVE.code,
            item.createdAt,
            null,
            item.revisionId, item.categoryId, item.typeId,
            StatusCode.IN_PROGRESS.code
        )
        // The work is deferred until subscription. restoreRecords copies the entity again with the
        // same state, checks flag 16, queues RESTORE_RECORD and starts the sync.
        return Completable.fromCallable {
            restoreRecords(arrayListOf(record), record.vaultUuid)
            Unit
        }
    }

    fun leaveTeams(): Completable {
        return apiManager.leaveTeamsCompletable()
    }

    /**
     * Request code 1000 and the fixed action make every call match the same PendingIntent, so
     * cancelAlarm can cancel the alarm set by scheduleDailyAlarm. FLAG_IMMUTABLE is added from API
     * 23 on.
     */
    fun createDateChangedIntent(): PendingIntent {
        val intent = Intent(Intent.ACTION_DATE_CHANGED)
        return PendingIntent.getBroadcast(
            PWApplication.requireInstance(),
            1000,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * loadAll asks for everything from 0. Otherwise it asks from the highest stored record
     * revision. The reply goes through syncApiRecords, which also deletes local vaults that are
     * missing from it.
     */
    fun loadVaultsCompletable(loadAll: Boolean): Completable {
        return Single.fromCallable { if (loadAll) 0 else database.itemDao.getMaxRevisionId() }
            .flatMapCompletable { maxId -> apiManager.getVaultListSingle(getPwSign(), keyPairUUID!!, maxId).map { syncApiRecords(it) }.ignoreElement() }
    }

    fun restoreRecord(item: VaultRecord): Completable {
        return markRecordInProgress(modelConverter.toRecordSyncItem(item))
    }

    fun deleteTeamById(teamId: Long): Completable {
        return apiManager.deleteTeamsMemberCompletable(teamId)
    }

    /**
     * Clears only the decrypted caches, since wipe is false, and then loads the params and key
     * chains into the crypto module again.
     */
    fun reloadCryptoManager(): Completable {
        return Completable.fromAction { resetState(false) }
            .andThen(prepareCryptoModule())
    }

    fun getRecordAsOptional(revisionUUID: Long): Single<Optional<PWNotification>> {
        return Single.fromCallable {
            Optional(modelConverter.toPWNotification(database.syncDao.getById(revisionUUID)))
        }
    }

    fun deleteInvite(inviteUUID: String): Completable {
        return apiManager.teamsInviteAcceptCompletable(inviteUUID)
    }

    /**
     * True while no key chain is unlocked, because activeVaultUuid is null or empty.
     */
    override fun isSynced(): Boolean {
        return hasNoCurrentVault()
    }

    fun countRecords(vaultUUID: String, status: RecordState): Int {
        return database.itemDao.countByVaultAndStatus(vaultUUID, status.code)
    }

    /**
     * Upserts each record, which queues POST_RECORDS and starts the sync. A permission error fails
     * the Single after earlier records were queued. An empty input emits true.
     */
    fun importRecords(records: ArrayList<VaultRecord>): Single<Boolean> {
        return groupRecordsByVault(records).entries.toObservable()
            .flatMapSingle { entry ->
                Single.fromCallable {
                    entry.value.forEach { upsertRecord(it) }
                    true
                }
            }
            .toList()
            .map { results -> results.all { it } }
    }

    fun findUsersByEmail(emails: List<String>): Single<InviteResult> {
        return apiManager.sendTeamsInvitesSingle(InviteEmailsRequest(emails))
    }

    /**
     * The offline sync manager calls this when a queued request finishes. The handler gets this
     * facade and the shared stores, and PWNeedLogoutException can escape from it.
     */
    @Throws(PWNeedLogoutException::class)
    override fun sync(
        makeRequest: ApiRequestRecord,
        processedRequests: ArrayList<ApiRequestRecord>,
        result: DataResponse<*>
    ) {
        VaultSyncResponseHandler.handleRequestComplete(
            makeRequest,
            processedRequests,
            result,
            this,
            preferences,
            database,
            decryptedCache,
            apiManager,
            networkRequestManager,
            modelConverter,
            galdeNorManager
        )
    }

    fun getRecordsByType(type: NotificationType): Array<Notification>? {
        return database.syncDao.getByType(type.key)
    }

    fun getStringsById(id: Int): Array<String> {
        return database.settingsDao.getRecordUuidsByCategory(id)
    }

    fun createVault(keyPairPWUUID: String, name: String, isDefault: Boolean): Single<String> {
        return Single.fromCallable { createKeyPairWithVault(keyPairPWUUID, name, isDefault) }
            .flatMap { data -> createKeyPairPw(keyPairPWUUID, data) }
    }

    fun getTeamsSummary(): Single<TeamInfo> {
        return apiManager.getTeamsSummarySingle()
            .map { modelConverter.toTeamInfoDecrypted(it) }
    }

    fun clearAllData() {
        database.clearAllTables()
        preferences.clearAll(false)
    }

    fun observeRecordsByType(type: NotificationType): LiveData<Array<Notification>?> {
        return database.syncDao.observeByType(type.key)
    }

    fun observeStringsById(id: Int): LiveData<Array<String>?> {
        return database.settingsDao.observeRecordUuidsByCategory(id)
    }

    /**
     * With wipe true, it stops galdeNorManager work, forgets the unlocked key chain, the
     * checkpoint and the key pair, and releases the crypto facade. Both modes clear the decrypted
     * caches and ask for a garbage collection.
     */
    fun resetState(wipe: Boolean) {
        if (wipe) {
            galdeNorManager.stopAll()
            activeVaultUuid = null
            lastCheckpoint = null
            keyPairUUID = null
            cryptoManager.release()
        }
        decryptedCache.clearAll()
        System.gc()
    }

    fun observeNotificationById(id: Long): LiveData<Long?> {
        return database.syncDao.observeById(id)
    }

    fun observeFilteredRecords(
        vaultId: String? = null,
        limit: Int? = null,
        offset: Int? = null,
        state: RecordState?
    ): LiveData<Array<String>> {
        return database.itemDao.observeUuids(vaultId, limit, offset, state)
    }

    fun getAvailableVaults(): Single<List<RevenueItem>> {
        return apiManager.firebaseEventsSingle
    }

    /**
     * Wipes the keys first. An exception from unregistering, for example for a receiver that is
     * not registered, is swallowed, so the alarm is still cancelled.
     */
    fun stopDateChangeListener() {
        resetState(true)
        try {
            PWApplication.requireInstance().unregisterReceiver(dateChangedBR)
        } catch (e: Exception) {
        }
        cancelAlarm()
    }

    /**
     * Goes through markRecordInProgress, so the record is set ACTIVE and a RESTORE_RECORD request
     * is queued.
     */
    fun updateRecord(item: VaultRecord): Completable {
        return Single.fromCallable { modelConverter.toRecordSyncItem(item) }
            .flatMapCompletable { markRecordInProgress(it) }
    }

    /**
     * Shares accountSubscription with the other banner calls, so starting this cancels any of them
     * still running. The result and any error are ignored.
     */
    fun subscribeSaleBanner(saleBannerInfo: SalesBannerInfo) {
        accountSubscription?.dispose()
        accountSubscription =
            apiManager.clickBannerCompletable(saleBannerInfo)
                .compose(RxSchedulers.completableTransformer())
                .subscribe({
                }, {
                })
    }

    fun observeNotificationIds(): LiveData<Array<Long>?> {
        return database.syncDao.getAllIds()
    }

    /**
     * Restarts galdeNorManager's pools before registering, rechecks once right away, starts the
     * expiry thread and schedules the alarm. stopDateChangeListener undoes the receiver and the
     * alarm.
     */
    fun registerDateChangeReceiver() {
        galdeNorManager.restartThreadPools()
        PWApplication.requireInstance().registerReceiver(dateChangedBR, IntentFilter().also { filter ->
            filter.addAction(Intent.ACTION_DATE_CHANGED)
            filter.addAction(Intent.ACTION_TIME_CHANGED)
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        })
        galdeNorManager.recheckAllRecordsAsync()
        galdeNorManager.startExpiredCheckThread()

        scheduleDailyAlarm()
    }

    /**
     * For each record it makes an ACTIVE, IN_PROGRESS copy, checks flag 16 (error 6), evicts the
     * cache entry, upserts and queues galdeNorManager tasks. The list is changed in place, so a
     * failure partway leaves earlier records changed locally with no request queued.
     */
    fun restoreRecords(records: ArrayList<VaultRecordEntity>, vaultUUID: String): Boolean {
        records.forEachIndexed { index, record ->
            records[index] = record.copy(
                record.vaultUuid, record.uuid, record.creatorId, record.payload, record.clientMetadata,
                RecordState.ACTIVE.code,
                record.createdAt,
                null,
                record.revisionId, record.categoryId, record.typeId,
                StatusCode.IN_PROGRESS.code
            )
            val account = database.recordDao.findVaultByUuid(vaultUUID)
            if (!PermissionFlags.hasFlag(account?.permissionsMask, 16)) {
                throw PWPermissionException(6, "errorCode = 6")
            }
            decryptedCache.tertiaryByName.remove(record.uuid)
            database.itemDao.upsert(records[index])
            galdeNorManager.addRecordTasksInTransaction(records[index].uuid)
        }
        // The whole list goes out in one RESTORE_RECORD request, and scheduleSync starts sending
        // it right away.
        networkRequestManager.addStringRequest(
            RequestType.RESTORE_RECORD,
            records,
            hashMapOf("vaultUUId" to vaultUUID, "keypairUuid" to keyPairUUID!!),
            records.map { it.uuid }
        )
        scheduleSync()
        return true
    }

    fun observeTotalCount(): LiveData<Int> {
        return database.syncDao.getUnreadCount()
    }

    fun observeVaultCount(): LiveData<Int?> {
        return database.itemDao.observeUnsyncedCount()
    }

    fun updatePartnerPermission(
        vaultUUID: String,
        inviteId: Long,
        permission: Int
    ): Completable {
        return apiManager.updatePartnerPermissionsCompletable(
            getPwSign(),
            keyPairUUID!!,
            vaultUUID,
            inviteId.toString(),
            PermissionsMaskRequest(permission)
        ).andThen(Completable.fromAction {

        })
    }

    /**
     * Cancels any running resync, then chains the started broadcast, the key chain refresh, the
     * account status refresh and, optionally, the full sync. Success and error both send the ended
     * broadcast, so listeners always see an end, and the error itself is not passed on.
     */
    fun resyncData(keysOnly: Boolean, manualResync: Boolean = false) {
        val logMessage = "resync activeVaultUuid=$activeVaultUuid keysOnly=$keysOnly manualResync=$manualResync"
        apiDisposable?.dispose()
        var completableSync = Completable.fromAction {
            PWApplication.requireInstance().sendBroadcast(Intent(getResyncStartedActionName()).apply {
                `package` = "com.dordezo.passwarden"
            })
        }
            .andThen(getKeyChains().ignoreElement())
            .andThen(getAccountStatus(false).ignoreElement())

        // The per-keychain sync is appended only when a current key chain exists and keysOnly is
        // false. Otherwise only keychains and account status are refreshed.
        if (!hasNoCurrentVault() && !keysOnly) {
            completableSync = completableSync.andThen(performSync(false, manualResync, false))
        }

        apiDisposable = completableSync
            .compose(RxSchedulers.completableTransformer())
            .subscribe({
                PWApplication.requireInstance().sendBroadcast(Intent(getResyncEndedActionName()).apply {
                    `package` = "com.dordezo.passwarden"
                })
            }, {
                PWApplication.requireInstance().sendBroadcast(Intent(getResyncEndedActionName()).apply {
                    `package` = "com.dordezo.passwarden"
                })
            })
    }

    /**
     * Converts the rows directly and does not use the record cache.
     */
    fun getVaultRecords(vaultUUID: String): Single<ArrayList<VaultRecord>> {
        return Single.fromCallable { database.itemDao.getByVault(vaultUUID) }
            .map { it.map { entity -> modelConverter.toRecord(entity) }.toArrayList() }
    }

    fun observeTempRecordIds(): LiveData<Array<String>> {
        return database.tempDao.observeUuids()
    }

    /**
     * Saves the banner on success and saves null on any error. Shares accountSubscription with the
     * other banner calls.
     */
    fun subscribeToVaultUpdates() {
        accountSubscription?.dispose()
        accountSubscription =
            apiManager.salesBannerSingle
                .compose(RxSchedulers.singleTransformer())
                .subscribe({ info ->
                    preferences.saveSalesBanner(info.value)
                }, {
                    preferences.saveSalesBanner(null)
                })
    }

    /**
     * keyPairUUID!! is read inside the callable, so a missing key pair fails the Single instead of
     * throwing to the caller.
     */
    fun changeMasterPassword(
        newPassword: String
    ): Single<Boolean> {
        return Single.fromCallable {
            cryptoManager.changePassword(newPassword, keyPairUUID!!)
            true
        }
    }

    /**
     * includeShared == false keeps only personal vaults, and true or null keeps all of them. UUIDs
     * that resolve to no vault become null and are dropped.
     */
    fun getVaultItems(status: RecordState, includeShared: Boolean?): Single<ArrayList<Vault>> {
        return Single.fromCallable { database.tempDao.getUuidsByStatus(status.code) }
            .flattenAsObservable { it.asList() }
            .map { uuid -> getVault(uuid).toOptional() }
            .toList()
            .map { list -> filterVaults(if (includeShared == false) true else null, list.map { it.value }) }
    }

    fun findVaultItem(uuid: String): Single<Optional<Vault>> {
        return Single.fromCallable { database.tempDao.countByUuid(uuid) }
            .flatMap { count ->
                Single.fromCallable { Optional(if (count > 0) getVault(uuid) else null) }
            }
    }

    /**
     * Disables fingerprint and passcode and wipes the keys in both cases. A mode change also
     * clears the session and asks for a restart. Otherwise the lock screen is requested and only
     * key chains and account status are resynced, because keysOnly is true.
     */
    fun onPasswordChanged(modeChanged: Boolean) {
        val logMessage = "passwordChangedDetected modeChanged=$modeChanged"
        preferences.disableFingerprint()
        preferences.disablePasscode()
        resetState(true)
        if (modeChanged) {
            clearSession()
            PWApplication.requireInstance().sendBroadcast(Intent(ACTION_NEED_RESTART).apply {
                `package` = "com.dordezo.passwarden"
            })
        } else {
            PWApplication.requireInstance().sendBroadcast(Intent(PWLockScreenManager.getLockBroadcastAction()).apply {
                `package` = "com.dordezo.passwarden"
            })
            resyncData(true)
        }
    }

    fun upsertVaultRecord(item: VaultRecordEntity) {
        // The copy always clears updatedAt and sets IN_PROGRESS. Existing rows need flag 16 (error
        // 2) and new rows need flag 1 (error 1). The X-PW-SIGN header is computed now, when the
        // request is queued.
        val record = item.copy(item.vaultUuid, item.uuid, item.creatorId, item.payload, item.clientMetadata, item.status, item.createdAt, null, item.revisionId, item.categoryId, item.typeId, StatusCode.IN_PROGRESS.code)
        val account = database.recordDao.findVaultByUuid(record.vaultUuid)
        val existingRecord = database.itemDao.getByUuid(record.uuid)
        // Updating an existing record and creating a new one need different permissions
        if (!PermissionFlags.hasFlag(account?.permissionsMask, if (existingRecord != null) 16 else 1)) {
            val logMessage = "upsertVaultRecord PWPermissionException vaultUUID=" + record.vaultUuid
            throw PWPermissionException(if (existingRecord != null) 2 else 1, "errorCode = " + (if (existingRecord != null) 2 else 1))
        }
        decryptedCache.tertiaryByName.remove(record.uuid)
        database.itemDao.upsert(record)
        galdeNorManager.addRecordTasksInTransaction(record.uuid)
        networkRequestManager.addRecordRequest(
            RequestType.POST_RECORDS,
            record,
            hashMapOf(
                "X-PW-SIGN" to createRequestSignature(keyPairUUID!!),
                "vaultUUId" to record.vaultUuid,
                "keypairUuid" to keyPairUUID!!
            ),
            modelConverter.toRequestData(record)
        )
        // The queued request is sent right away instead of waiting for the next connectivity
        // change.
        scheduleSync()
    }

    fun patchInvite(vaultUUID: String, inviteId: Long, permission: Int): Single<Invite> {
        return apiManager.patchInviteSingle(
            getPwSign(),
            keyPairUUID!!,
            vaultUUID,
            inviteId.toString(),
            PermissionsMaskRequest(permission)
        ).map { mapAcceptedInvite(vaultUUID, it) }
    }

    /**
     * Update or insert new Record
     */
    fun upsertRecord(item: VaultRecord) {
        upsertVaultRecord(modelConverter.toRecordSyncItem(item))
    }

    /**
     * Signs the access token with the key pair, using an empty string when there is no token.
     */
    fun createRequestSignature(keyPairId: String): String {
        val token = sdkApiFacade.accessToken
        return cryptoManager.signKeyPairPassword(
            keyPairId,
            token ?: ""
        )
    }

    /**
     * Starts the offline queue again.
     */
    override fun onSessionExpired() {
        networkRequestManager.startSync()
    }

    /**
     * Cancels the resync, banner and refresh work, then debounces onNetworkResync. Calls within
     * one second push the 1000 ms delay back, so only the last one runs it.
     */
    override fun onAction() {
        apiDisposable?.dispose()
        accountSubscription?.dispose()
        backgroundDisposable?.dispose()
        mainHandler.removeCallbacks(refreshRunnable)
        mainHandler.postDelayed(refreshRunnable, (1000).toLong())
    }

    /**
     * Only sets the flag. onNetworkResync reads it after the next action.
     */
    override fun onSignedOut() {
        preferences.saveBooleanPreference("PREF_NEED_RESYNC", true)
    }

    /**
     * Passes the values straight to the SSE event helper, together with the stores it updates.
     */
    override fun onCredentialsUpdated(grantedScopes: String,
                                      expiresIn: String,
                                      data: String)
    {
        PWSseEventHelper.INSTANCE.handleSseEvent(grantedScopes,
            expiresIn,
            data,
            this,
            preferences,
            database,
            decryptedCache,
            galdeNorManager)
    }

    /**
     * Returns an empty string unless both the key pair UUID and the access token are non-empty.
     * Callers still pass keyPairUUID!! separately.
     */
    override fun getPwSign(): String {
        val pwApiKey: String
        val sign = "getCurrentPwApiSign currentKeyPairPWUUID=" + keyPairUUID + " sdkApiFacade.accessToken=" + sdkApiFacade.accessToken
        if (!keyPairUUID.isNullOrEmpty() && !sdkApiFacade.accessToken.isNullOrEmpty()) {
            pwApiKey = createRequestSignature(keyPairUUID!!)
            return pwApiKey
        }
        return ""
    }

    override fun getKcSign(): String {
        val kcApiKey: String
        val sign =
            "getCurrentKcApiSign currentKeyChainUUID=" + activeVaultUuid + " sdkApiFacade.accessToken=" + sdkApiFacade.accessToken
        // An empty sign is returned when either the key chain UUID or the access token is missing
        // or empty.
        if (!activeVaultUuid.isNullOrEmpty() && !sdkApiFacade.accessToken.isNullOrEmpty()) {
            kcApiKey = requestKeyChainToken(activeVaultUuid!!)
            return kcApiKey
        }
        return ""
    }

    /**
     * Null or empty tokens are ignored. Otherwise the token is saved and sendFirebaseToken sends
     * it, but only if it differs from the last one sent.
     */
    fun registerFirebaseToken(token: String?) {
        val message = "firebaseTokenReg $token"

        if (token == null || token.isEmpty()) {
            return
        }

        preferences.saveFirebaseToken(token)
        sendFirebaseToken()
    }

    /**
     * Throws IllegalStateException on the main thread. The order is: flag the server logout,
     * cancel subscriptions, SSE, the queue and purchase details, wipe the session, the form cache
     * and all tables and preferences, try the server logout, and broadcast.
     */
    fun logout(cleanData: Boolean = true) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            throw IllegalStateException("Don't use main thread for logout")
        }
        val message = "logout clearAuthData=$cleanData sdkApiFacade.accessToken=" + sdkApiFacade.accessToken
        if (cleanData && !sdkApiFacade.accessToken.isNullOrEmpty()) {
            preferences.saveBooleanPreference("PREF_NEED_EMA_LOGOUT", true)
        }

        apiDisposable?.dispose()
        accountSubscription?.dispose()
        backgroundDisposable?.dispose()
        sseRequestManager.cancelEventSource()
        networkRequestManager.stopSync()
        purchaseManager.clearSkuDetails()

        clearSession(true)

        formJsonUtil.clearCache()

        clearAllData()

        PWApplication.requireInstance().setZendeskIdentity()

        if (cleanData) {
            var error = false
            // Any exception from logOut counts as a failure. Errors from the fallback are
            // swallowed as well, so logout always ends with the broadcast.
            try {
                sdkApiFacade.authorizer.logOut()
            } catch (e: Exception) {
                error = true
            }

            // Falls back to dropping the stored auth data when the server logout fails
            if (error) {
                try {
                    sdkApiFacade.requestTransport.clearAuthData()
                } catch (e: Exception) {
                }

            }
        }

        val intent = Intent(ACTION_LOGOUT_CALLED)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.requireInstance().sendBroadcast(intent)
    }

    /**
     * Logs out, which fails on the main thread, and then saves PREF_REAUTH. It is saved after the
     * wipe, so the wipe does not erase it. Then it broadcasts the reauth action.
     */
    override fun reset() {
        logout()
        preferences.saveBooleanPreference("PREF_REAUTH", true)
        val intent = Intent(NEED_REAUTH_ACTION)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.requireInstance().sendBroadcast(intent)
    }

    fun sendResyncStartedBroadcast() {
        val intent = Intent(RESYNC_STARTED_ACTION)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.requireInstance().sendBroadcast(intent)
    }

    fun clearSyncState() {
        val intent = Intent(RESYNC_ENDED_ACTION)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.requireInstance().sendBroadcast(intent)
    }

    fun declineInvite(inviteToken: String, vaultUuid: Long): Completable {
        // keyPairUUID must be set, or this throws NullPointerException before any request is
        // built. The same holds for the update and vault list calls below.
        return apiManager.declineInviteTokenCompletable(getPwSign(), keyPairUUID!!, inviteToken)
                .andThen(Completable.fromAction {
                    clearVaultRevisionAsync(vaultUuid)
                }).andThen(loadNotifications(false))
    }

    fun getApiDisposable(): Disposable? {
        return apiDisposable
    }

    /**
     * Sends a blocking request on the calling thread. A KSException is caught and dropped, while
     * any other exception propagates.
     */
    fun pushStatistic(eventId: Int, templateId: Int) {
        val msg = "pushStatistic eventId=$eventId templateId=$templateId"
        val params = hashMapOf("event_id" to eventId.toString(),
                "template_id" to templateId.toString())
        val request = sdkApiFacade.requestBuilder.buildAuthRequest("push_statistic", params)
        request.setUseAccessToken(true)
        request.method = KSRequest.METHOD.PUT
        try {
            val result: KSResponse = sdkApiFacade.requestTransport.sendRequest(request)
            val successMsg = "pushStatistic success eventId=$eventId templateId=$templateId " + result.responseMessage
        } catch (e: KSException) {
            val errorMsg = "pushStatistic failed eventId=$eventId templateId=$templateId  with error code: " +
                    e.response.responseCode + ", and error msg " + e.response.responseMessage
        }
    }

    fun updateVaultRemote(vaultId: String, vaultUuid: Long): Completable {
        return apiManager.deleteInviteCompletable(getPwSign(), keyPairUUID!!, vaultId, vaultUuid.toString())
    }

    /**
     * Acts only when nothing has been chosen yet. A saved code that findByCode maps to UNKNOWN
     * falls back to VAULT, and the setter saves and broadcasts the result.
     */
    fun restoreLastRootScreen() {
        if (currentRootScreen == DashboardSection.UNKNOWN) {
            var type = DashboardSection.LOOKUP.findByCode(
                    preferences.getIntPreference("PREF_LAST_ROOT_SCREEN_TYPE", 0))
            if (type == DashboardSection.UNKNOWN) type = DashboardSection.VAULT

            setCurrentRootScreen(type)
        }
    }

    /**
     * Fetches the icon on the IO dispatcher every time, even when the record already has one, and
     * then upserts through applyIconResult.
     */
    fun upsertVaultRecordAsync(item: VaultRecord): Completable {
        return rxSingle(Dispatchers.IO) {
            iconManager.getIcon(item.payload)
        }.flatMapCompletable { result -> applyIconResult(item, result) }
    }

    /**
     * Example: records r1 in A, r2 in B, r3 in A give {A=[r1, r3], B=[r2]}. Order inside a group
     * follows the input, but HashMap gives the groups no order.
     */
    fun groupRecordsByVault(recordsList: ArrayList<VaultRecord>): Map<String, ArrayList<VaultRecord>> {
        val map = HashMap<String, ArrayList<VaultRecord>>()
        for (record in recordsList) {
            map.getOrPut(record.vaultUuid) { ArrayList() }.add(record)
        }
        return map
    }

    fun getGroupRecordUuids(groupUUID: String?): Array<String> {
        return database.settingsDao.getRecordUuidsByGroup(groupUUID)
    }

    @Throws(PWNeedLogoutException::class)
    fun putAPIAccountStatusToStorage(apiStatus: ApiAccountStatus): PWAccountStatus {
        val currentStatus = preferences.loadAccountStatus()
        // Another account's data must not stay in the local storage
        if (currentStatus != null && currentStatus.userId != apiStatus.userId) {
            clearAllData()
        }
        val status: PWAccountStatus = modelConverter.mapAccountStatus(apiStatus)
        preferences.saveAccountStatus(status)
        // An empty key pair list leaves the stored key pairs untouched instead of clearing them.
        if (apiStatus.keyPairs.isNotEmpty()) {
            saveApiEntries(apiStatus.keyPairs)
        }
        // Example: stored last key pair P1 and server current key pair P2 lead to reset() and then
        // PWNeedLogoutException. If either value is empty, the comparison is skipped.
        val lastKeyPairPWUUID = preferences.getStringPreference("PREF_LAST_KEY_PAIR_PW_UUID")
        val lastKeyPairMessage = "putAPIAccountStatusToStorage lastKeyPairPWUUID=$lastKeyPairPWUUID"
        val currentKeyPairMessage = "putAPIAccountStatusToStorage status.currentKeyPairUUID=" + status.currentKeyPairUuid
        // A changed key pair makes the stored keys useless, so the user has to sign in again
        if (!lastKeyPairPWUUID.isNullOrEmpty() && !status.currentKeyPairUuid.isNullOrEmpty()
                && lastKeyPairPWUUID != status.currentKeyPairUuid) {
            reset()
            throw PWNeedLogoutException("")
        }
        return status
    }

    fun observeRecord(recordUUID: String, type: Int): LiveData<GaldeNorInfo> {
        return database.settingsDao.observeByRecordUuidAndCategory(recordUUID, type)
    }

    /**
     * The list is stored through syncApiRecords, which deletes local vaults missing from it, and
     * the primary cache is rebuilt from it.
     */
    fun getVaults(mode: Int): Single<ArrayList<Vault>> {
        return apiManager.getVaultListSingle(getPwSign(), keyPairUUID!!, mode)
                .map { items -> saveAndDecryptVaults(items) }
    }

    /**
     * Deletes and then inserts by UUID, so a re-uploaded key pair replaces its old row. The two
     * steps are not in one transaction.
     */
    fun putApiEntryToStorage(uuid: String, apiEntry: ApiKeyPair): KeyChainEntry {
        database.attachmentDao.deleteByUuid(uuid)
        val entity: KeyChainEntry = modelConverter.mapEntry(uuid, apiEntry)
        database.attachmentDao.insert(entity)
        return entity
    }

    fun updateRecordEntity(item: VaultRecordEntity): Completable {
        return Completable.fromCallable { upsertVaultRecord(item) }
    }

    /**
     * Sends ids only when something is unread, then marks every local row read. The local step
     * runs only after the server call succeeds.
     */
    fun syncRemoteSettings(): Completable {
        return Single.fromCallable { collectNotificationsToSend() }
                .flatMapCompletable { json -> sendPendingNotifications(json) }
                .andThen(CompletableSource { completableObserver -> markAllNotificationsSent(completableObserver) })
    }

    fun observeRecords(): LiveData<Array<CategoryCount>> {
        return database.settingsDao.getCategoryCounts()
    }

    fun getItemCount(): Int {
        return database.itemDao.count()
    }

    fun acceptAll(): Completable {
        return Completable.fromAction { galdeNorManager.checkExpiredRecordsInTransaction() }
    }

    fun sendSaleBannerInfo(saleBannerInfo: SalesBannerInfo) {
        accountSubscription?.dispose()
        accountSubscription = apiManager.viewBannerCompletable(saleBannerInfo)
                .compose(RxSchedulers.completableTransformer())
                .subscribe({ }, { error -> logError(error) })
    }

    fun observeRecordList(): LiveData<Array<CategoryCount>> {
        return database.settingsDao.getCategoryCounts()
    }

    fun observeItemUuids(): LiveData<Array<String>> {
        return database.itemDao.observeUuids(null, null, null, null)
    }

    fun putApiKeychainToStorage(apiItem: ApiKeyChain): KeyChain2 {
        val item: KeyChain2 = modelConverter.mapKeychain(apiItem)
        database.vaultDao.insert(item)
        // The old revision key rows are replaced all together, and then the current revision is
        // upserted on top. Unlike putApiKeychainsToStorage, this is not wrapped in a transaction.
        database.tagDao.replaceAll(modelConverter.mapKeychainKeys(apiItem.keychainUuid, apiItem.oldRevisions))
        // The current revision is stored only when the server sent it.
        if (apiItem.currentRevision != null) {
            database.tagDao.upsert(modelConverter.toKeychainKeyEntity(apiItem.keychainUuid, apiItem.currentRevision))
        }
        return item
    }

    fun observeSecondaryRecords(): LiveData<Array<CategoryCount>> {
        return database.keyDao.observeCategoryCounts()
    }

    /**
     * Flag 64 is checked lazily, so a refusal fails the Single before uploadVaultItem reads
     * keyPairUUID.
     */
    fun checkVaultAccess(item: Vault): Single<Boolean> {
        return Single.fromCallable { checkManageVaultPermission(item) }
                .flatMap { allowed -> uploadVaultItem(item, allowed) }
    }

    fun syncRemoteState(): Completable {
        return Single.fromCallable { collectAllNotifications() }
                .flatMapCompletable { json -> removeAllNotifications(json) }
                .andThen(CompletableSource { completableObserver -> clearNotifications(completableObserver) })
    }

    /**
     * Conversion happens outside the transaction, and all writes happen inside one, so a failed
     * write leaves the previous key chains in place.
     */
    fun putApiKeychainsToStorage(apiItems: ArrayList<ApiKeyChain>): ArrayList<KeyChain2> {
        val items: ArrayList<KeyChain2> = modelConverter.mapKeychains(apiItems)
        database.runInTransaction {
            saveKeychains(items, apiItems)
        }
        return items
    }

    fun getAccountInfo(account: String): Single<JsonArray> {
        return apiManager.getGaldeNorSingle(account)
    }

    // Collects the tag names of the given records, or of all active records of the vault
    fun getRecordTagNames(vaultUuid: String?, recordUuids: Array<String>?): HashSet<String> {
        // With explicit UUIDs, missing records are skipped and their status is not checked. The
        // set keeps names as they are, including case, while validateCurrentTag compares them
        // ignoring case.
        val tagLists: List<List<Tag>> = if (recordUuids != null) {
            recordUuids.mapNotNull { optionalRecord(it).value?.payload?.tags }
        } else {
            database.itemDao.queryUuids(vaultUuid, null, null, RecordState.ACTIVE)
                    .mapNotNull { optionalRecord(it).value }
                    .map { it.payload.tags }
        }
        val names = HashSet<String>()
        for (tags in tagLists) {
            for (tag in tags) {
                names.add(tag.name)
            }
        }
        return names
    }

    /**
     * Converts a one-element list and inserts its only member.
     */
    fun putApiGroupToStorage(vaultUuid: String, apiItem: Account2): VaultMember {
        val item: VaultMember = modelConverter.toFolders(vaultUuid, arrayListOf(apiItem))[0]
        database.revisionDao.insert(item)
        return item
    }

    /**
     * Replaces every stored key pair with the converted list.
     */
    fun saveApiEntries(apiItems: ArrayList<ApiKeyPair>): ArrayList<KeyChainEntry> {
        val list: ArrayList<KeyChainEntry> = modelConverter.toEntryEntities(apiItems)
        database.attachmentDao.replaceAll(list)
        return list
    }

    fun restoreObtaDorCategory() {
        if (currentObtaDorCategory == PasswordRiskType.UNKNOWN) {
            setCurrentObtaDorCategory(PasswordRiskType.LOOKUP.findByCode(preferences.getIntPreference("PREF_LAST_SEC_DASH_INFO", 0)))
        }
    }

    fun acceptInvite(inviteToken: String, vaultId: Long): Completable {
        // keyPairUUID!! is read when this method is called, not on subscribe, so a null key pair
        // throws here instead of reaching the stream's error path.
        return apiManager.patchInviteTokenSingle(getPwSign(), keyPairUUID!!, inviteToken)
            .map { saveApiRecord(it) }
            .flatMapCompletable { selectVaultAndSendNotification(vaultId, it) }
            .andThen(loadNotifications(false))
    }

    fun deleteNotification(id: Long): Completable {
        val ids = JsonArray()
        ids.add(id)
        return apiManager.getNotificationIdsSingle(getPwSign(), keyPairUUID!!, ids)
            .map { r -> deleteNotificationsInTransaction(r) }
            .ignoreElement()
    }

    fun getRecordIds(vaultUUID: String?, recordsIDs: Array<String>?): Single<HashSet<String>> {
        return Single.fromCallable { getRecordTagNames(vaultUUID, recordsIDs) }
    }

    /**
     * Deletes all member rows of the vault before inserting the new ones, so members missing from
     * the reply disappear. The byIdCache entries for the listed members are evicted.
     */
    private fun updateFolders(vaultUuid: String, folders: ArrayList<Account2>): ArrayList<VaultMember> {
        database.revisionDao.deleteByVaultUuid(vaultUuid)
        val result: ArrayList<VaultMember> = modelConverter.toFolders(vaultUuid, folders)
        for (info in folders) {
            decryptedCache.byIdCache.remove(info.id)
        }
        database.revisionDao.upsertAll(result)
        return result
    }

    /**
     * An empty tag is first restored from PREF_LAST_TAG, with null becoming empty, and that saves
     * and broadcasts again even when the value is unchanged. If no active record carries the tag,
     * ignoring case, the tag-lost broadcast is sent. The tag itself is not cleared.
     */
    fun validateCurrentTag() {
        var last: String? = preferences.getStringPreference("PREF_LAST_TAG")
        if (currentVaultTag.length == 0) {
            if (last == null) {
                last = ""
            }
            setCurrentVaultTag(last)
        }

        if (currentVaultTag.length == 0) {
            return
        }

        val tagName = currentVaultTag
        if (getRecordTagNames(null, null).none { s -> s.equals(tagName, true) }) {
            PWApplication.requireInstance().sendBroadcast(Intent(PWFacade.ACTION_CURRENT_TAG_LOST).apply {
                setPackage("com.dordezo.passwarden")
            })
        }
    }

    fun deleteRecordItem(item: VaultRecord) {
        markRecordDeleted(modelConverter.toRecordSyncItem(item))
    }

    /**
     * Sends this single id through removeAllNotifications. No local row is changed.
     */
    fun clearNotifications(id: Long): Completable {
        return Single.fromCallable { collectNotification(id) }
            .flatMapCompletable { jsonArray -> removeAllNotifications(jsonArray) }
    }

    fun clearVaultRevision(id: Long) {
        database.revisionDao.deleteById(id)
    }

    /**
     * Counts the tags of active records whose vault is also ACTIVE. countTags shows an example.
     */
    fun getVaultRecordsMap(vaultUUID: String?): Single<HashMap<String, Int>> {
        return fetchRecords(vaultUUID, null, null, RecordState.ACTIVE)
            .map { r -> collectActiveTags(r) }
            .map { r -> countTags(r) }
    }

    private fun deleteRecordAsync(record: VaultRecordEntity): Single<Boolean> {
        val item = record.copy(
            record.vaultUuid, record.uuid, record.creatorId, record.payload, record.clientMetadata,
            RecordState.DELETED.code,
            record.createdAt,
            null,
            record.revisionId, record.categoryId, record.typeId,
            StatusCode.IN_PROGRESS.code
        )
        return Single.fromCallable { markRecordDeleted(item) }
    }

    /**
     * After the server removes the member, a GET_VAULT request for the vault is queued.
     */
    fun deletePartner(vaultUUID: String, userId: Long): Completable {
        return apiManager.deletePartnerCompletable(getPwSign(), keyPairUUID!!, vaultUUID, java.lang.Long.toString(userId))
            .andThen(Completable.fromAction { requestVaultSync(vaultUUID) })
    }

    fun deleteItemAsync(item: VaultRecord): Single<Boolean> {
        return deleteRecordAsync(modelConverter.toRecordSyncItem(item))
    }

    /**
     * Groups the records by source vault and moves every group into the one target vault. Emits
     * true only if each group returns true, and one failure fails the Single.
     */
    fun moveRecordsToVault(records: ArrayList<VaultRecord>, vault: Vault): Single<Boolean> {
        return groupRecordsByVault(records).entries.toObservable()
            .flatMapSingle { r -> moveRecordsOfEntry(vault, r) }
            .toList()
            .map { r -> allTrue(r) }
    }

    /**
     * The returned list holds every converted entity, including ones the DAO helper found invalid
     * and deleted.
     */
    fun convertApiItems(apiItems: ArrayList<ApiVaultRecord>): ArrayList<VaultRecordEntity> {
        val dbItems: ArrayList<VaultRecordEntity> = modelConverter.toVaultRecordEntities(apiItems)
        val addObtaDorTask = ArrayList<VaultRecordEntity>()
        // Two separate transactions. The first fills addObtaDorTask while storing records, and the
        // second reads it, so they must stay in this order.
        database.runInTransaction {
            saveRecordEntities(dbItems, addObtaDorTask)
        }
        database.runInTransaction {
            addRecordsToGaldeNor(addObtaDorTask)
        }
        return dbItems
    }

    fun ensureCurrentVault(attemptRecovery: Boolean) {
        // Does nothing without an access token, or while a vault is already current.
        if (sdkApiFacade.accessToken.isNullOrEmpty()) {
            return
        }
        if (currentVaultUUID.length != 0) {
            return
        }
        val preVaultUUID = preferences.getStringPreference("PREF_LAST_VAULT_UUID")
        // A saved uuid equal to the all-vaults item is used directly without reading the vault
        // table. That path skips validateCurrentTag.
        if (preVaultUUID != AppConstants.allVaultsItem.vaultUuid) {
            val vaultUuids = database.tempDao.getVaultUuids()
            if (vaultUuids.isEmpty()) {
                return
            }
            for (vaultUuid in vaultUuids) {
                // UUIDs that have no row are skipped.
                val fetchedVault = database.tempDao.getVaultByUuid(vaultUuid)
                if (fetchedVault == null) {
                    continue
                }
                val vault: Vault = modelConverter.toVaultView(fetchedVault)
                // With no saved uuid, the personal vault is picked; otherwise only an exact uuid
                // match is picked.
                if (preVaultUUID == null || preVaultUUID.length == 0) {
                    if (vault.isPersonal) {
                        setCurrentVaultUuid(vault.vaultUuid)
                        break
                    }
                } else if (vault.vaultUuid == preVaultUUID) {
                    setCurrentVaultUuid(vault.vaultUuid)
                    break
                }
            }

            if (currentVaultUUID.length == 0 && vaultUuids.isNotEmpty()) {
                // The recursion is bounded. The retry passes true and the saved uuid is cleared,
                // so it picks the personal vault or falls back to the all-vaults item.
                if (attemptRecovery) {
                    setCurrentVaultUuid(AppConstants.allVaultsItem.vaultUuid)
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
            record.vaultUuid, record.uuid, record.creatorId, record.payload, record.clientMetadata,
            RecordState.DELETED.code,
            record.createdAt,
            null,
            record.revisionId, record.categoryId, record.typeId,
            StatusCode.IN_PROGRESS.code
        )
        // Requires flag 8 on the vault, otherwise PWPermissionException code 4, before the cache
        // or the row is touched.
        val link = database.recordDao.findVaultByUuid(prepared.vaultUuid)
        if (!PermissionFlags.hasFlag(link?.permissionsMask, 8)) {
            throw PWPermissionException(4, "errorCode = 4")
        }
        decryptedCache.tertiaryByName.remove(prepared.uuid)
        database.itemDao.updateRecord(prepared)
        if (prepared.clientMetadata == null) {
            // Never uploaded: drop the pending upload and soft delete tasks instead of deleting on the server
            val pushName = networkRequestManager.buildDataId(prepared)
            database.folderDao.deleteByTypeAndDataId(RequestType.POST_RECORDS, pushName)
            database.folderDao.deleteByTypeAndDataId(RequestType.SOFT_DELETE_RECORD, pushName)
        } else {
            // Requires keyPairUUID; it is read after the local row has already been updated.
            networkRequestManager.addRecordRequest(RequestType.HARD_DELETE_RECORD, prepared, hashMapOf(Pair("vaultUUId", prepared.vaultUuid), Pair("keypairUuid", keyPairUUID!!)), prepared.uuid)
        }
        validateCurrentTag()
        return true
    }

    /**
     * Unlike the vault and tag setters, this broadcast has no package set.
     */
    fun setCurrentRootScreen(value: DashboardSection) {
        currentRootScreen = value
        preferences.saveIntPreference("PREF_LAST_ROOT_SCREEN_TYPE", value.code)
        PWApplication.requireInstance().sendBroadcast(Intent(PWFacade.ROOT_SCREEN_CHANGED_ACTION))
    }

    /**
     * Always saves and broadcasts, even when the value is unchanged.
     */
    fun setCurrentVaultUuid(value: String) {
        currentVaultUUID = value
        preferences.saveStringPreference("PREF_LAST_VAULT_UUID", value)
        val intent = Intent(PWFacade.VAULT_CHANGED_ACTION)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.requireInstance().sendBroadcast(intent)
    }

    fun setCurrentVaultTag(value: String) {
        currentVaultTag = value
        preferences.saveStringPreference("PREF_LAST_TAG", value)
        val intent = Intent(PWFacade.ACTION_CURRENT_TAG_CHANGED)
        intent.setPackage("com.dordezo.passwarden")
        PWApplication.requireInstance().sendBroadcast(intent)
    }

    private fun deleteRecordCompletable(record: VaultRecordEntity): Completable {
        val item = record.copy(
            record.vaultUuid, record.uuid, record.creatorId, record.payload, record.clientMetadata,
            RecordState.DELETED.code,
            record.createdAt,
            null,
            record.revisionId, record.categoryId, record.typeId,
            StatusCode.IN_PROGRESS.code
        )
        return Completable.fromCallable { markRecordDeleted(item) }
    }

    fun deleteItemCompletable(item: VaultRecord): Completable {
        return deleteRecordCompletable(modelConverter.toRecordSyncItem(item))
    }

    /**
     * If a conflict row exists, it takes the server's timestamps and revision and goes through
     * resolveConflictRecord as the incoming version. Otherwise the local row takes them along with
     * SUCCESS. With vaultPersistenceBridge set, queueRecordSync gets the row as it was before this
     * update.
     */
    fun onRecordPostSuccessApi(apiItem: RecordResponse, vaultPersistenceBridge: Boolean) {
        val updatedConflict = database.deletedDao.getConflictByUuid(apiItem.recordUuid)?.let {
            it.copy(it.vaultUuid, it.uuid, it.creatorId, it.payload, it.clientMetadata, it.status,
                apiItem.createdAtMs,
                apiItem.updatedAtMs,
                apiItem.revisionId,
                it.categoryId, it.typeId)
        }
        if (updatedConflict != null) {
            resolveConflictRecord(modelConverter.conflictToRecord(updatedConflict))
        } else {
            if (vaultPersistenceBridge) {
                networkRequestManager.queueRecordSync(database.itemDao.getByUuid(apiItem.recordUuid), apiItem.revisionId)
            }
            val updated = database.itemDao.getByUuid(apiItem.recordUuid)?.let {
                it.copy(it.vaultUuid, it.uuid, it.creatorId, it.payload, it.clientMetadata, it.status,
                    apiItem.createdAtMs,
                    apiItem.updatedAtMs,
                    apiItem.revisionId,
                    it.categoryId, it.typeId,
                    StatusCode.SUCCESS.code)
            }
            if (updated != null) {
                database.itemDao.updateRecord(updated)
                decryptedCache.tertiaryByName.remove(updated.uuid)
            }
        }
    }

    fun setCurrentObtaDorCategory(value: PasswordRiskType) {
        currentObtaDorCategory = value
        preferences.saveIntPreference("PREF_LAST_SEC_DASH_INFO", value.code)
        PWApplication.requireInstance().sendBroadcast(Intent(PWFacade.ACTION_CURRENT_SEC_DASH_CAT_CHANGED))
    }

    /**
     * In order: refuse a password that already opens a key chain, create a PARANOID key chain,
     * create a key pair for it that is not made current, share each given vault with that key
     * pair, fetch the client params, and emit the new key chain UUID.
     */
    fun validateNewPassword(password: String, vaults: ArrayList<Vault>): Single<String> {
        val type = SecurityMode.PARANOID
        return compareNewPassword(password)
            .flatMap { r -> generateKeyPairAfterCheck(password, type) }
            .flatMap { r -> fetchKeyPairUuids(r) }
            .flatMap { r -> shareVaults(vaults, r) }
            .flatMap { r -> loadClientParamsFor(r) }
    }

    /**
     * Cancels first, so at most one alarm with this PendingIntent is pending, then sets one exact
     * alarm at the time computed on the tomorrow calendar.
     */
    fun scheduleDailyAlarm() {
        cancelAlarm()
        val alarmManager = PWApplication.requireInstance().getSystemService("alarm") as AlarmManager
        val tomorrow = Calendar.getInstance()
        tomorrow.add(6, 1)
        ExtensionsKt.truncateToDay(tomorrow)
        tomorrow.set(14, 5)
        alarmManager.setExact(0, tomorrow.getTimeInMillis(), createDateChangedIntent())
    }

    /**
     * On a cache miss the row is read and converted. A missing row yields null.
     */
    fun getVault(uuid: String): Vault? {
        return decryptedCache.primaryByName.getOrPut(uuid) {
            val entity = database.tempDao.getVaultByUuid(uuid)
            if (entity != null) modelConverter.toVaultView(entity) else null
        }
    }

    fun saveApiRecord(apiItem: VaultInfo): VaultEntity {
        // accountVault!! throws before any key is added or any cache or row is changed.
        cryptoManager.addVaults(ExtensionsKt.singletonArrayList(modelConverter.toVaultKey(apiItem, apiItem.accountVault!!)))
        // Only this vault's primary entry is evicted, while the other caches are cleared
        // completely, because the same transaction rewrites members, records and access entries.
        // The vault key is already registered if a write below fails.
        val updated: VaultEntity = modelConverter.toVaultEntity(apiItem)
        decryptedCache.primaryByName.remove(updated.uuid)
        decryptedCache.byIdCache.clear()
        decryptedCache.tertiaryByName.clear()
        decryptedCache.secondaryByName.clear()
        database.runInTransaction { saveVaultData(updated, apiItem) }
        return updated
    }

    fun getVaultOptional(uuid: String): Single<Optional<Vault>> {
        return Single.fromCallable { getVault(uuid).toOptional() }
    }

    fun syncApiRecords(apiItems: ArrayList<VaultInfo>): ArrayList<VaultEntity> {
        // Every item needs accountVault. One null accountVault throws here, before any key, cache
        // or row is changed.
        val rawItems = apiItems.map { item -> modelConverter.toVaultKey(item, item.accountVault!!) }
        cryptoManager.addVaults(ExtensionsKt.listToArrayList(rawItems))
        val newTitles: ArrayList<VaultEntity> = modelConverter.toVaultEntities(apiItems)
        decryptedCache.primaryByName.clear()
        decryptedCache.byIdCache.clear()
        decryptedCache.tertiaryByName.clear()
        decryptedCache.secondaryByName.clear()

        // A manual transaction: the deletes, upserts and per-vault writes commit together only
        // when setTransactionSuccessful is reached. Any exception rolls them back, but the keys
        // were already added and the caches cleared above.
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
                val filtered = newTitles.firstOrNull { matcher -> matcher.uuid == vault.vaultUuid }
                // DELETED vaults keep their row but skip members, records and access.
                if (filtered != null && filtered.status == RecordState.DELETED.code) {
                    continue
                }

                val folders = vault.partners
                if (folders != null) {
                    updateFolders(vault.vaultUuid, folders)
                }
                val records = vault.records
                if (records != null) {
                    convertApiItems(records)
                }
                val access = vault.accountVault
                if (access != null) {
                    saveVaultAccess(vault.vaultUuid, access)
                }
            }
            database.setTransactionSuccessful()
            return newTitles
        } finally {
            database.endTransaction()
        }
    }

    /**
     * keyPairUUID!! and getPwSign() run when this method is called, not on subscribe, so a missing
     * key pair throws to the caller instead of reaching the Single's error path.
     */
    fun fetchInviteKeyPair(
        vaultUUID: String,
        invite: Invite
    ): Single<Invite> =
        apiManager.getInviteKeyPairSingle(
            getPwSign(),
            keyPairUUID!!,
            invite.inviteId.toString()
        ).flatMap { keyPair -> acceptInvite(vaultUUID, invite, keyPair) }
            .map {
                // Updating the invite vault is a side effect inside map. The emitted invite
                // passes through unchanged.
                onInviteAccepted(vaultUUID, it)
                it
            }

    fun observeRecordById(uuid: String): LiveData<String> =
        database.itemDao.observeUuid(uuid)

    fun observeVaultById(uuid: String): LiveData<String> =
        database.tempDao.observeUuid(uuid)

    /**
     * lastRevisionId is read now, when the request is queued. keyPairUUID!! throws before anything
     * is queued.
     */
    fun requestVaultSync(vaultUUID: String) {
        networkRequestManager.addRecordRequest(
            RequestType.GET_VAULT, vaultUUID,
            hashMapOf(
                "vaultUUId" to vaultUUID,
                "keypairUuid" to keyPairUUID!!,
                "lastRevisionId" to database.itemDao.getMaxRevisionIdForVault(vaultUUID).toString(),
                "showRecords" to "1"
            ),
            vaultUUID
        )
    }

    fun moveRecordAsync(
        item: VaultRecord,
        oldVault: String,
        newVault: Vault
    ): Single<String> {
        // The copy is marked SUCCESS before the server replies. The old UUID and vault are passed
        // separately to the move request.
        val newRecord = item.copy(
            newVault.vaultUuid, item.recordUuid, item.creatorId, item.payload, item.clientMetadata,
            item.status, item.createdAt, item.updatedAt, item.revisionId,
            StatusCode.SUCCESS
        )

        // Unlike moveRecords, this calls the server directly and changes the local rows only after
        // it succeeds.
        return apiManager.moveRecordsSingle(
            getPwSign(),
            keyPairUUID!!,
            ExtensionsKt.singletonArrayList(modelConverter.toApiRecordRequest(newRecord, item.recordUuid, oldVault))
        ).map { replaceRecordAndSync(newRecord, item, ArrayList()) }
    }

    /**
     * Always converts and overwrites the secondary cache entry. findVaultByUuid calls this on
     * every lookup, so each lookup converts again.
     */
    fun cacheVault(vaultAccount: VaultAccount): AccountVault =
        modelConverter.toVaultKey(vaultAccount).also {
            decryptedCache.secondaryByName.put(it.vaultUUID, it)
        }

    fun cacheVaultEntity(entity: VaultEntity): Vault =
        modelConverter.toVaultView(entity).also {
            decryptedCache.primaryByName.put(it.vaultUuid, it)
        }

    /**
     * Each vault group goes to updateVaultRecordsAsync, which soft deletes it. The result is true
     * only if every group returns true.
     */
    fun checkRecordFolders(records: ArrayList<VaultRecord>): Single<Boolean> =
        groupRecordsByVault(records).entries.toObservable()
            .flatMapSingle { entry -> updateVaultRecordsAsync(entry) }
            .toList()
            .map { results -> allTrue(results) }

    /**
     * True when any of these holds: no key pairs, no key chains, no records, or no PREF_JSON or
     * PREF_CLIENT_PARAMS.
     */
    fun needsClientSetup(): Boolean {
        return !(hasKeyPairs() && hasKeyChains() && getItemCount() != 0
                && !preferences.getStringPreference("PREF_JSON").isNullOrEmpty()
                && !preferences.getStringPreference("PREF_CLIENT_PARAMS").isNullOrEmpty())
    }

    fun observeRecordCount(): LiveData<Int> =
        database.folderDao.observeCount()

    fun observeFolder(uuid: String): LiveData<String> =
        database.tempDao.observeUuid(uuid)

    /** The record's conflicting remote version in the conflict table, null once it is resolved. */
    fun observeConflictById(uuid: String): LiveData<String> =
        database.deletedDao.observeUuid(uuid)

    /**
     * The all-vaults item has its own icon. Shared means more than one member row, and paranoid
     * means the metadata value reads true through toBoolean. Example: paranoid with 2 members
     * gives the shared paranoid icon.
     */
    @DrawableRes
    fun getVaultIconRes(vaultUUID: String): Int {
        if (vaultUUID == AppConstants.allVaultsItem.vaultUuid) {
            return R.drawable.ic_all_items
        }

        val vault = findVaultByUuid(vaultUUID)
        val isShared = database.revisionDao.countByVaultUuid(vaultUUID) > 1
        return if (vault?.clientMetadata?.get("paranoid")?.toBoolean() == true) {
            if (isShared) R.drawable.ic_vault_shared_paranoid else R.drawable.ic_vault_paranoid
        } else {
            if (isShared) R.drawable.ic_vault_shared else R.drawable.ic_vault
        }
    }

    /**
     * Every email is invited with READ_ONLY access.
     */
    fun sendVaultInvites(
        vaultUUID: String,
        emails: ArrayList<String>
    ): Single<ArrayList<ApiInvite>> {
        return apiManager.postInvitesSingle(getPwSign(), keyPairUUID!!, vaultUUID,
            ExtensionsKt.listToArrayList(emails.map { InviteRequest(it, AccessLevel.READ_ONLY.value) })
        ).map {
            it
        }
    }

    fun sendFirebaseToken() {
        val token = preferences.getFirebaseToken()
        if (token.isNullOrEmpty()) return
        val lastSentToken = preferences.getLastSentFirebaseToken()
        if (token == lastSentToken) return
        // Returns early when the token is empty, already sent, there is no access token, or reauth
        // is pending. Otherwise it sends a blocking PUT on the calling thread and saves the token
        // as sent only on success.
        if (sdkApiFacade.accessToken == null || preferences.getBooleanPreference("PREF_REAUTH")) return
        val params = hashMapOf("token" to token)
        val request = sdkApiFacade.requestBuilder.buildAuthRequest(
            "add_firebase_token", params
        )
        request.useAccessToken = true
        request.method = KSRequest.METHOD.PUT
        try {
            sdkApiFacade.requestTransport.sendRequest(request)
            preferences.saveLastSentFirebaseToken(token)
        } catch (e: KSException) {
            // The token is not marked as sent, so a later call tries again
        }
    }

    fun getKeyChainManager(): AnalyticsLogger = analyticsHelper

    /**
     * The key chain revision UUID set by checkMasterPassword, or null before that.
     */
    fun getSessionToken(): String? {
        return currentKeyChainRevisionUUID
    }

    /**
     * Clears the whole primary cache and fills it with these vaults only.
     */
    fun replaceFolders(vaults: ArrayList<VaultEntity>): ArrayList<Vault> {
        val list: ArrayList<Vault> = modelConverter.toVaults(vaults)
        decryptedCache.primaryByName.clear()
        list.forEach { decryptedCache.primaryByName[it.vaultUuid] = it }
        return list
    }

    /**
     * Needs flag 4 (error 3). It does what softDeleteRecords does, but for one record with its own
     * queued request.
     */
    fun softDeleteRecord(record: VaultRecordEntity): Boolean {
        record.copy(
            record.vaultUuid, record.uuid, record.creatorId, record.payload, record.clientMetadata,
            RecordState.REMOVED.code,
            record.createdAt,
            null,
            record.revisionId, record.categoryId, record.typeId,
            StatusCode.IN_PROGRESS.code
        ).let { entity ->
            val accessRights =
                database.recordDao.findVaultByUuid(entity.vaultUuid).let { it?.permissionsMask }
            if (!PermissionFlags.hasFlag(accessRights, 4)) throw PWPermissionException(3, "errorCode = 3")

            decryptedCache.tertiaryByName.remove(entity.uuid)
            database.itemDao.upsert(entity)
            networkRequestManager.addRecordRequest(
                RequestType.SOFT_DELETE_RECORD, entity, hashMapOf(
                    "vaultUUId" to entity.vaultUuid,
                    "keypairUuid" to keyPairUUID!!
                ),
                entity.uuid
            )
        }
        validateCurrentTag()
        return true
    }

    fun softDeleteRecordAsync(record: VaultRecordEntity): Single<Boolean> {
        val item = record.copy(
            record.vaultUuid, record.uuid, record.creatorId, record.payload, record.clientMetadata,
            RecordState.REMOVED.code,
            record.createdAt,
            null,
            record.revisionId, record.categoryId, record.typeId,
            StatusCode.IN_PROGRESS.code
        )
        return Single.fromCallable { softDeleteRecord(item) }
    }

    fun hardDeleteRecords(list: ArrayList<VaultRecordEntity>, vaultUuid: String): Boolean {
        // Flag 8 is checked once for the whole list before any change, with error 4. Every record,
        // including ones whose pending upload was just dropped, goes into the one
        // HARD_DELETE_RECORD request.
        val link = database.recordDao.findVaultByUuid(vaultUuid)
        if (!PermissionFlags.hasFlag(link?.permissionsMask, 8)) {
            throw PWPermissionException(4, "errorCode = 4")
        }
        list.forEachIndexed { i, entity ->
            list[i] = entity.copy(
                entity.vaultUuid, entity.uuid, entity.creatorId, entity.payload, entity.clientMetadata,
                RecordState.DELETED.code,
                entity.createdAt,
                null,
                entity.revisionId, entity.categoryId, entity.typeId,
                StatusCode.IN_PROGRESS.code
            )

            decryptedCache.tertiaryByName.remove(entity.uuid)

            database.itemDao.upsert(list[i])

            // A record that was never uploaded also has POST_RECORDS and SOFT_DELETE_RECORD
            // operations queued under the same operation key; they are dropped.
            if (entity.clientMetadata == null) {
                val syncOperation = networkRequestManager.buildDataId(entity)
                database.folderDao.deleteByTypeAndDataId(RequestType.POST_RECORDS, syncOperation)
                database.folderDao.deleteByTypeAndDataId(RequestType.SOFT_DELETE_RECORD, syncOperation)
            }
        }
        networkRequestManager.addStringRequest(
            RequestType.HARD_DELETE_RECORD, list, hashMapOf(
                "vaultUUId" to vaultUuid, "keypairUuid" to keyPairUUID!!
            ),
            list.map { it.uuid }
        )
        validateCurrentTag()
        return true
    }

    /**
     * Goes to softDeleteRecord, which sets the REMOVED state, not to the hard delete.
     */
    fun deleteRecord(item: VaultRecord): Boolean {
        return softDeleteRecord(modelConverter.toRecordSyncItem(item))
    }

    fun prepareCryptoModule(): Completable {
        // Client params are requested only when none are stored yet
        val completable = if (preferences.getStringPreference("PREF_CLIENT_PARAMS").isNullOrEmpty()) {
            syncClientParams()
        } else {
            Completable.complete()
        }
        // The order matters: the params must be stored before loadClientParams reads them with !!,
        // and the crypto module is initialised before the key chains are added.
        return completable
            .andThen(CompletableSource { loadClientParams(it) })
            .andThen(addKeyChainsToCryptoModule())
    }

    fun observeRecordOptional(uuid: String): Single<Optional<VaultRecord>> =
        Single.fromCallable { optionalRecord(uuid) }

    fun findRecordOptional(uuid: String): Single<Optional<VaultRecord>> =
        Single.fromCallable { optionalRecordFromDatabase(uuid) }

    /**
     * Tries the cache first. On a miss the row is converted and cached.
     */
    fun findRecordByUuid(uuid: String): VaultRecord =
        decryptedCache.tertiaryByName.getOrPut(uuid) {
            modelConverter.toRecord(database.itemDao.getByUuid(uuid))
        }

    /**
     * A null or empty UUID returns null without a lookup. A found entry is converted and cached
     * again each time.
     */
    fun findVaultByUuid(vaultUuid: String?): AccountVault? {
        if (vaultUuid.isNullOrEmpty()) return null
        return database.recordDao.findVaultByUuid(vaultUuid)?.let {
            cacheVault(it)
        }
    }

    fun deleteVaultAsync(item: Vault): Single<Boolean> =
        Single.fromCallable { checkVaultDeletePermission(item) }
            .flatMap { deleteVaultRemotely(item) }

    /**
     * Creates the default vault named PERSONAL_VAULT and makes it current, which saves it and
     * broadcasts.
     */
    fun createPersonalVault(keyPairPWUUID: String): Single<String> {
        return createVault(keyPairPWUUID, "PERSONAL_VAULT", true)
            .map {
                applyCurrentVault(it)
                it
            }
    }

    /**
     * Built in memory only. The category and record type are looked up in the form repository, and
     * the tags are stored as a JSON string in the components map.
     */
    fun createDefaultRecord(vaultUUID: String): VaultRecord {
        return VaultRecord(
            vaultUUID, AppConstants.INSTANCE.createRandomUuid(),
            RecordState.ACTIVE,
            Payload(
                formJsonUtil.getCategoryById(3),

                formJsonUtil.getRecordType(12),

                hashMapOf(
                    "title" to ResourceStrings.getStringById(R.string.DEFAULT_RECORD_TITLE),

                    "notes" to ResourceStrings.getStringById(R.string.DEFAULT_RECORD_TEXT),

                    "tags" to GsonProvider.INSTANCE.createGson(false)
                        .toJson(arrayListOf(Tag(ResourceStrings.getStringById(R.string.DEFAULT_TAG))))
                )
            )
        )
    }

    /**
     * Renames the vault when its row exists. Otherwise it creates a non-default vault under the
     * current key pair, and the given UUID is not used for the new vault.
     */
    @SuppressLint("CheckResult")
    fun createVault(vaultUUID: String, name: String): Single<String> {
        return Single.fromCallable { database.tempDao.countByUuid(vaultUUID) > 0 }
            .flatMap { if (it) renameVault(vaultUUID, name, it) else createVault(keyPairUUID!!, name, false) }
    }

    fun addKeyChainsToCryptoModule(): Completable {
        return Completable.fromAction {
            loadKeyChainsFromDb()
        }
    }

    /**
     * Disposing the previous subscription keeps only one refresh running. There is no observeOn,
     * so the SSE restart and handleRefreshError run on the computation scheduler.
     */
    override fun refreshToken() {
        backgroundDisposable?.dispose()
        backgroundDisposable = Single.fromCallable { updateUserInfo(Unit) }
            .subscribeOn(Schedulers.computation())
            .subscribe({
                restartSse(it)
            }, {
                handleRefreshError(it)
            })
    }

    fun getActiveVaultUuid(): String? =
        activeVaultUuid

    // Fetches the crypto module's client params from the server and stores them.
    private fun syncClientParams(): Completable {
        return apiManager.getClientParamsSingle()
            .map { saveClientParams(it) }
            .ignoreElement()
    }

    // Stores the vault's access entry for the current key pair; the cached copy is dropped first.
    private fun saveVaultAccess(vaultUuid: String, access: KeyPairAccess) {
        decryptedCache.secondaryByName.remove(vaultUuid)
        database.recordDao.upsertVault(modelConverter.toVaultAccount(vaultUuid, access))
    }

    private fun saveRecordEntity(item: VaultRecordEntity): Single<Boolean> {
        return Single.fromCallable {
            upsertVaultRecord(item)
            true
        }
    }

    // Queued requests are sent at once rather than waiting for the next connectivity change.
    private fun scheduleSync() {
        networkRequestManager.startSync()
    }

    // The local record, or an empty Optional when no row exists.
    private fun optionalRecord(uuid: String): Optional<VaultRecord> {
        return (if (database.itemDao.getByUuid(uuid) != null) findRecordByUuid(uuid) else null).toOptional()
    }

    // The conflicting remote version of the record, kept in the conflict table.
    private fun optionalRecordFromDatabase(uuid: String): Optional<VaultRecord> {
        val conflict = database.deletedDao.getConflictByUuid(uuid)
        return (if (conflict != null) modelConverter.toRecord(modelConverter.conflictToRecord(conflict)) else null).toOptional()
    }

    /**
     * Marks the notification as read on the server and locally. An unknown id sends nothing.
     */
    fun sendNotification(notificationId: Long): Completable {
        return Single.fromCallable { collectNotification(notificationId) }
            .flatMapCompletable { sendNotificationPayloads(it) }
    }

    /**
     * Fetches the notifications newer than the stored ones, or all of them on a full refresh.
     */
    fun loadNotifications(fullRefresh: Boolean): Completable {
        return Single.fromCallable { getRevisionOrZero(fullRefresh) }
            .flatMapCompletable { syncRecordsSince(fullRefresh, it) }
    }

    /**
     * Fetches the sales banner and keeps it in the preferences.
     */
    fun loadSalesBanner(): Completable {
        return apiManager.salesBannerSingle.map { saveKeyChainInfo(it) }.ignoreElement()
    }

    /**
     * Fails with PWPasswordExistException when the new password already opens a key chain.
     */
    fun compareNewPassword(newPassword: String): Single<Boolean> {
        return Single.fromCallable { checkPasswordNotExists(newPassword) }
    }

    fun getActiveVaultIds(): LiveData<Array<String>> {
        return database.tempDao.observeNewUuids()
    }

    fun getRemovedVaultIds(): LiveData<Array<String>> {
        return database.tempDao.observeStatusOneUuids()
    }

    fun getVaultPartners(vaultUuid: String): Single<ArrayList<Partner>> {
        return Single.fromCallable { getVaultItems(vaultUuid) }
            .map { wrapVaultsList(it) }
    }

    /**
     * Deletes the vault for good on the server; the returned vault is stored like any other.
     */
    fun deleteVault(item: Vault): Single<Boolean> {
        return Single.fromCallable { checkVaultDeletePermission(item) }
            .flatMap {
                apiManager.hardDeleteVaultSingle(getPwSign(), keyPairUUID!!, item.vaultUuid)
                    .map { onVaultDeleted(it) }
            }
    }

    /**
     * Restores the records vault by vault; one failed vault fails the whole Single.
     */
    fun restoreRecords(records: ArrayList<VaultRecord>): Single<Boolean> {
        return groupRecordsByVault(records).entries.toObservable()
            .flatMapSingle { entry -> Single.fromCallable { restoreRecords(modelConverter.toRecordEntities(entry.value), entry.key) } }
            .toList()
            .map { allTrue(it) }
    }

    /**
     * Fetches the vault again from the server, stores it and emits the decrypted copy.
     */
    fun reloadVault(vaultUuid: String): Single<Optional<Vault>> {
        return Single.fromCallable { getRevisionId(vaultUuid) }
            .flatMap { apiManager.getVaultsSingle(getPwSign(), keyPairUUID!!, vaultUuid, it) }
            .map { saveAndDecryptVault(it) }
    }

    /**
     * Keeps the local version of a conflicting record: it is uploaded on the conflict's revision,
     * then the conflict row is dropped.
     */
    fun saveRecordOnline(item: VaultRecord): Completable {
        return Single.fromCallable { upsertForceVaultRecord(item) }
            .flatMapCompletable { upsertRecordCompletable(item, it) }
    }

    // An account without stored user info counts as verified.
    fun isAccountVerified(): Boolean {
        return preferences.loadKsAccountStatus()?.isConfirmed ?: true
    }
}
