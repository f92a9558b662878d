package com.dordezo.passwarden.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.shared.common.icons.result.IconResult
import app.billing.AnalyticsLogger
import app.billing.CacheHolder
import app.billing.CryptoFacade
import app.billing.DataMapper
import app.billing.IconManager
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.billing.VaultRecordMerger
import app.shared.passwords.data.model.api.ApiAccountStatus
import app.shared.passwords.data.model.api.ApiKeyChain
import app.shared.passwords.data.model.api.ApiKeyPair
import app.shared.passwords.data.model.api.Keychain
import app.shared.passwords.data.model.api.NewKeyChain
import account.api.model.VaultInfo
import app.shared.passwords.data.model.api.VaultRecord
import app.vault.db.VaultRecordEntity
import app.model.enums.DashboardSection
import app.model.enums.PasswordRiskType
import app.model.enums.StatusCode
import app.shared.passwords.data.model.ui.AccountStatus
import app.keychain.model.AccountVault
import app.shared.passwords.data.model.ui.RecordItem
import app.keychain.model.Vault
import app.shared.passwords.data.model.ui.VaultKeychain
import app.network.AuthHeaderInterceptor
import app.network.AuthListener
import app.network.OfflineSyncManager
import app.network.SseManager
import app.network.SyncService
import app.network.VaultApi
import app.galdenor.GaldeNorManager
import app.util.ActionCallback
import app.util.Optional
import app.util.VaultDataRepository
import app.util.toArrayList
import app.util.toOptional
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.passwarden.cryptomodule.ServiceKeyChain
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.utils.NetworkUtils
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

/**
 * Acts as sync service, auth listener, action callback and request signer at once, and registers
 * itself with the network, SSE and connectivity helpers when it is constructed.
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

    companion object {
        /**
         * Each action is prefixed with the class's simple name, so this one reads
         * "PWFacade.NEED_REAUTH".
         */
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
    }

    private var apiDisposable: Disposable? = null
    private var backgroundDisposable: Disposable? = null
    private var passphrase: String? = null
    private var cachedValue: String? = null
    var keyPairUuid: String? = null
    private var accountSubscription: Disposable? = null

    private val LOG_TAG = PWFacade::class.java.simpleName

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Property initializers run in declaration order. The fields declared below this block are not
     * yet set while these registrations run, so a callback fired synchronously from them would see
     * those fields unset.
     */
    init {
        networkRequestManager.setListener(this)
        sseRequestManager.setListener(this)
        networkUtils.addListener(this)
        apiManager.initHttpClient(this)
        sseRequestManager.buildHttpClient(this)
    }

    private var currentSelection: DashboardSection = DashboardSection.UNKNOWN
    private var currentVaultUuid = ""
    private var currentTagUuid = ""
    private var currentObtaDorCategory = PasswordRiskType.UNKNOWN

    private val dateChangedBR = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            galdeNorManager.onDateChanged()
        }
    }

    private val refreshRunnable = Runnable { refresh() }

    private fun loadKeyChainsFromDb() {
        // Every vault row in the database is converted through its view model and added to the
        // crypto manager's key chains.
        cryptoManager.addKeyChains(modelConverter.toKeyChains(modelConverter.toKeyChainViews(database.vaultDao.getAll())))
    }

    private fun createKeyChain(newKeyChain: NewKeyChain): Single<String> {
        return apiManager.createKeyChain(newKeyChain)
            .map { apiKeyChain: ApiKeyChain ->
                saveKeyChain(apiKeyChain)
                apiKeyChain.uuid
            }
            .retryWhen { errors ->
                // Roll back the local key chain and pass the error on instead of retrying
                errors.flatMap { error: Throwable ->
                    cryptoManager.removeKeyChain(newKeyChain.uuid)
                    Flowable.error<Any>(error)
                }
            }
    }

    private fun renameVault(vaultUUID: String, name: String, result: Boolean): Single<String> {
        // Both the vault and the current key pair must exist. The !! checks throw inside the
        // operators, and RxJava turns that into an error of the returned Single rather than a
        // crash.
        return Single.zip(
            getVault(vaultUUID),
            Single.fromCallable { getAccountVault(vaultUUID) },
            BiFunction { vault: Optional<Vault>, accountVault: AccountVault ->
                Pair(vault.value!!, accountVault)
            })
            .flatMap { pair: Pair<Vault, AccountVault> ->
                apiManager.updateVault(getPwSign(), keyPairUuid!!,
                    modelConverter.toApiVault(Pair(pair.first.copy(name = name), pair.second)))
            }
            .map { vaultInfo: VaultInfo ->
                saveVaultInfo(vaultInfo)
                // Emits the uuid the server returned after the updated vault info has been saved
                // locally.
                vaultInfo.uuid
            }
    }

    private fun syncVaultRecordTask(item: VaultRecordEntity): Boolean {
        return syncVaultRecord(item)
    }

    private fun onPurchaseProcessed(needResync: Boolean, result: Boolean): Boolean {
        if (needResync) {
            resync()
        }
        // Always reports success; a resync is started only when needResync is true.
        return true
    }

    private fun deleteVaultFromDb(item: Vault) {
        database.recordDao.deleteByVaultUuid(item.uuid)
    }

    private fun collectUploadResults(results: List<*>) {
        // Every result must be a Boolean; evaluation stops at the first false one
        results.all { it as Boolean }
    }

    /**
     * Only a KSException with response code 341 is turned into success. Any other error, including
     * one of a different type, is passed on unchanged.
     */
    private fun handlePurchaseError(error: Throwable): Single<Boolean> {
        // A 341 response code counts as success
        return if (error is KSException && error.response.responseCode == 341) Single.just(true) else Single.error(error)
    }

    private fun getVaultRecordTask(uuid: String): RecordItem {
        return getVaultRecord(uuid)
    }

    private fun isAccountStateValidTask(): Boolean {
        return isAccountStateValid()
    }

    private fun getServiceKeyChainTask(keyChainUUID: String, flag: Boolean): ServiceKeyChain {
        return cryptoManager.getServiceKeyChain(keyChainUUID, flag)
    }

    private fun saveVaultRecordsEntry(entry: Map.Entry<String, ArrayList<VaultRecord>>): Single<Boolean> {
        val (key, value) = entry
        // fromCallable defers the save until subscription, so it runs on the subscriber's
        // scheduler and a thrown exception becomes an error of the Single.
        return Single.fromCallable { saveVaultRecords(modelConverter.toVaultRecordEntities(value), key) }
    }

    private fun toVaultKeychains(vaultUUID: String, keychains: ArrayList<Keychain>): ArrayList<VaultKeychain> {
        return keychains.map { modelConverter.toVaultKeychain(vaultUUID, it) }.toArrayList()
    }

    // Fetches the record's icon when it has none yet and stores it in the record
    private fun loadRecordIconIfMissing(record: RecordItem): Single<Optional<RecordItem>> {
        val icon = record.data.fields["icon"]
        // Both a null and an empty icon count as missing, so only records without an icon trigger
        // a network fetch.
        if (icon.isNullOrEmpty()) {
            return rxSingle(Dispatchers.IO) { iconManager.fetchIcon(record.data) }
                .map { result ->
                    when (result) {
                        is IconResult.Success -> {
                            // The caller's record is changed in place and then persisted. The
                            // Single always emits a present Optional, whether or not the fetch
                            // succeeded.
                            record.data.fields["icon"] = result.data.icon
                            updateVaultRecord(record)
                            record.toOptional()
                        }
                        is IconResult.Failure -> record.toOptional()
                    }
                }
        }
        return Single.just(record.toOptional())
    }

    /**
     * Key pair uploads are signed with getKcSign, while vault updates use getPwSign.
     */
    private fun createKeyPair(setAsCurrent: Boolean, keyPair: ServiceKeyChain): Single<String> {
        val keyPairPW: ApiKeyPair = modelConverter.toApiKeyPair(keyPair)
        return apiManager.uploadKeyPair(getKcSign(), keyPairPW)
            .map { uploaded: ApiKeyPair ->
                saveKeyPair(uploaded)
                // The key pair is saved before it becomes current, so keyPairUuid never points at
                // a key pair that has not been stored.
                if (setAsCurrent) {
                    keyPairUuid = uploaded.uuid
                }
                uploaded.uuid
            }
            .retryWhen { errors ->
                errors.flatMap { error: Throwable -> onKeyPairUploadError(keyPairPW, error) }
            }
    }

    private fun convertKeychain(vaultUUID: String, keychain: Keychain): VaultKeychain {
        return modelConverter.toVaultKeychain(vaultUUID, keychain)
    }

    private fun toAccountStatus(status: ApiAccountStatus): AccountStatus {
        return handleAccountStatus(status)
    }

    /**
     * The local row is kept and flagged, and the incoming version is stored separately, so both
     * revisions remain available.
     */
    private fun markRevisionsConflict(currentDbVaultRecord: VaultRecordEntity, newItem: VaultRecordEntity) {
        database.itemDao.updateRecord(currentDbVaultRecord.copy(statusCode = StatusCode.REVISIONS_CONFLICT.value))
        database.deletedDao.insertConflict(modelConverter.toConflictRecord(newItem))
    }

    private fun isVaultStateValidTask(): Boolean {
        return isVaultStateValid()
    }

    /**
     * Passes the status through unchanged and stores the SDK's current user info as a side effect.
     */
    private fun saveUserInfo(status: AccountStatus): AccountStatus {
        preferences.saveKsAccountStatus(sdkApiFacade.accountManager.userInfo)
        return status
    }

    private fun resyncTask() {
        resync()
    }
}
