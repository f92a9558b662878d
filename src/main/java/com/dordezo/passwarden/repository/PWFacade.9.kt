package com.dordezo.passwarden.repository

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import app.billing.AccessLevel
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.CacheHolder
import app.secure.core.data.ItemMapper
import app.secure.core.data.PwManager
import app.billing.VaultRecordMerger
import app.secure.core.data.model.api.Invite
import account.api.model.InviteRequest
import app.vault.db.VaultAccount
import app.vault.db.VaultEntity
import app.vault.db.VaultRecordEntity
import app.keychain.model.AccountVault
import app.secure.core.data.model.domain.RecordPayload
import app.keychain.model.Vault
import account.api.model.VaultInfo
import app.keychain.model.VaultRecord
import app.model.enums.DashboardSection
import app.model.enums.RecordState
import app.model.enums.StatusCode
import app.network.AuthHeaderInterceptor
import app.secure.core.data.sync.OfflineSyncListener
import app.network.OfflineSyncManager
import app.secure.core.data.sync.OnAuthListener
import app.secure.core.data.sync.PasswardenApi
import app.network.RequestType
import app.network.SseManager
import app.util.AppConstants
import app.util.GsonProvider
import app.secure.core.util.IActionCallback
import app.util.Optional
import app.secure.core.util.RecordHelper
import app.util.ResourceStrings
import io.reactivex.schedulers.Schedulers
import app.util.ExtensionsKt.listToArrayList as toJsonArrayBody
import app.util.ExtensionsKt.singletonArrayList as toJsonBody
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest
import com.dordezo.passwarden.R
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag
import com.dordezo.passwarden.utils.NetworkUtils
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable

/**
 * Session state (active vault, session token, key pair UUID) is nullable. Every method that reads
 * keyPairUuid with !! throws a NullPointerException when it is unset.
 */
class PWFacade : OnAuthListener, OfflineSyncListener, IActionCallback, AuthHeaderInterceptor.SignProvider {

    companion object {
        @JvmField
        val NEED_REAUTH_ACTION = "${PWFacade::class.java.simpleName}.NEED_REAUTH"

        fun getRootScreenChangedAction(): String = rootScreenChangedAction
        fun getObtaDorCatChangedAction(): String = obtaDorCatChangedAction
        fun getTagChangedAction(): String = tagChangedAction
        fun getTagLostAction(): String = tagLostAction
        fun getVaultChangedAction(): String = vaultChangedAction
        fun getLogoutAction(): String = logoutAction
        fun getNeedReauthActionName(): String = needReauthActionName
        fun getNeedRestartActionName(): String = needRestartActionName
        fun getResyncEndedActionName(): String = resyncEndedName
        fun getResyncStartedActionName(): String = resyncStartedAction
    }

    private var syncDisposable: Disposable? = null
    private var backgroundDisposable: Disposable? = null
    private var activeVaultUuid: String? = null
    private var sessionToken: String? = null
    private var keyPairUuid: String? = null
    val preferences: PreferencesManager
    private val recordHelper: RecordHelper
    private val apiManager: PasswardenApi
    private val database: PWDatabase
    private val itemMapper: ItemMapper
    val cache: CacheHolder
    private val syncManager: OfflineSyncManager
    private val sdkApiFacade: KSFacade
    private val networkUtils: NetworkUtils
    private val sseManager: SseManager
    private val keyChainManager: PwManager
    private val recordMerger: VaultRecordMerger
    private val LOG_TAG: String
    private var dashboardSection: DashboardSection? = null
    private var savedState: String? = null
    private val dateChangedBR: BroadcastReceiver
    private val pendingRunnable: Runnable

    /**
     * keyPairUuid!! and getPwSign() run when this method is called, not on subscribe, so a missing
     * key pair throws to the caller instead of reaching the Single's error path.
     */
    fun fetchInviteKeyPair(
        vaultUUID: String,
        invite: VaultInfo
    ): Single<VaultInfo> =
        apiManager.getInviteKeyPair(
            getPwSign(),
            keyPairUuid!!,
            invite.keyPairId.toString()
        ).flatMap { keyPair -> acceptInviteWithKeyPair(this, vaultUUID, invite, keyPair) }
            .map {
                // Updating the invite vault is a side effect inside map. The emitted VaultInfo
                // passes through unchanged.
                updateInviteVault(this, vaultUUID, it)
                it
            }

    fun observeRecordById(uuid: String): LiveData<String> =
        database.itemDao.observeUuid(uuid)

    /**
     * lastRevisionId is read from the database on the calling thread and sent as a string.
     */
    fun requestVaultSync(vaultUUID: String) {
        syncManager.sync(
            RequestType.GET_VAULT, vaultUUID,
            hashMapOf(
                "vaultUUId" to vaultUUID,
                "keypairUuid" to keyPairUuid!!,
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
        val deviceId = AppConstants.getDeviceId()

        // The copy is marked SUCCESS and stamped with this device's ID before the server replies.
        // The old UUID and vault are passed separately to the move request.
        val newRecord = item.copy(
            vaultUUId = newVault.uuid,
            lastUpdateDeviceId = deviceId,
            status = StatusCode.SUCCESS
        )

        return apiManager.moveRecordAsync(
            getPwSign(),
            keyPairUuid!!,
            toJsonBody(itemMapper.toMoveRequest(newRecord, item.uuid, oldVault))
        ).map { onRecordMoved(this, newRecord, item, it) }
    }

    fun cacheVault(vaultAccount: VaultAccount): AccountVault =
        itemMapper.getVaultInfo(vaultAccount).also {
            cache.accountVaults().put(it.uuid, it)
        }

    fun cacheVaultEntity(entity: VaultEntity): Vault =
        itemMapper.toVault(entity).also {
            cache.vaults().put(it.uuid, it)
        }

    /**
     * The checks run per folder entry and are collected with toList, so one failed check fails the
     * whole Single.
     */
    fun checkRecordFolders(records: ArrayList<VaultRecord>): Single<Boolean> =
        createFolderMap(records).entries.toObservable()
            .flatMapSingle { entry -> checkFolderEntry(this, entry) }
            .toList()
            .map { results -> allTrue(results) }

    /**
     * Returns true if any one is missing: key pairs, key chains, a non-zero record count,
     * PREF_JSON, or PREF_CLIENT_PARAMS.
     */
    fun needsClientSetup(): Boolean {
        return !(hasKeyPairs() && hasKeyChains() && getRecordsCount() != 0
                && !preferences.getStringPreference("PREF_JSON").isNullOrEmpty()
                && !preferences.getStringPreference("PREF_CLIENT_PARAMS").isNullOrEmpty())
    }

    fun observeRecordCount(): LiveData<Int> =
        database.folderDao.observeCount()

    fun observeFolder(uuid: String): LiveData<String> =
        database.tempDao.observeUuid(uuid)

    @DrawableRes
    fun getVaultIconRes(vaultUUID: String): Int {
        // The all-items pseudo-vault is matched before any database lookup.
        if (vaultUUID == AppConstants.allVaultsItem.uuid) {
            return R.drawable.ic_all_items
        }

        val vault = findVaultByUuid(vaultUUID)
        // A vault counts as shared only with more than one member, so a single-member vault gets
        // the plain icon. An unknown vault gets the non-paranoid icons.
        val isShared = database.revisionDao.countByVaultUuid(vaultUUID) > 1
        return if (vault?.isParanoid == true) {
            if (isShared) R.drawable.ic_vault_shared_paranoid else R.drawable.ic_vault_paranoid
        } else {
            if (isShared) R.drawable.ic_vault_shared else R.drawable.ic_vault
        }
    }

    fun sendVaultInvites(
        vaultUUID: String,
        emails: ArrayList<String>
    ): Single<ArrayList<Invite>> {
        // All emails go in one request, and each invite gets the read-only access level.
        return apiManager.postInvitesAsync(getPwSign(), keyPairUuid!!, vaultUUID,
            toJsonArrayBody(emails.map { InviteRequest(email = it, permissionLevel = AccessLevel.READ_ONLY.value) })
        ).map {
            it
        }
    }

    /**
     * The token is sent only when it is non-empty, differs from the last sent one, an auth token
     * exists, and no reauth is pending.
     */
    fun sendFirebaseToken() {
        val token = preferences.getFirebaseToken()
        if (token.isNullOrEmpty()) return
        val lastSentToken = preferences.getLastSentFirebaseToken()
        if (token == lastSentToken) return
        if (sdkApiFacade.accessToken == null || preferences.getBooleanPreference("PREF_REAUTH")) return
        val params = hashMapOf("token" to token)
        val request = sdkApiFacade.requestBuilder.buildAuthRequest(
            "add_firebase_token", params
        )
        request.useAccessToken = true
        request.method = KSRequest.METHOD.PUT
        try {
            // Only KSException is caught. The last-sent token is stored only after the request
            // returns without throwing.
            sdkApiFacade.requestTransport.sendRequest(request)
            preferences.saveLastSentFirebaseToken(token)
        } catch (e: KSException) {
            // The token is not marked as sent, so a later call tries again
        }
    }

    fun getKeyChainManager(): PwManager = keyChainManager

    fun getSessionToken(): String? {
        return sessionToken
    }

    /**
     * The cache is cleared first, so vaults missing from the argument are dropped. If two entries
     * share a UUID, the later one wins.
     */
    fun replaceFolders(vaults: ArrayList<VaultEntity>): ArrayList<Vault> {
        val list = itemMapper.toVaults(vaults)
        cache.vaults().clear()
        list.forEach { cache.vaults()[it.uuid] = it }
        return list
    }

    fun softDeleteRecord(record: VaultRecordEntity): Boolean {
        record.copy(
            state = RecordState.REMOVED.value,
            updateDate = null,
            status = StatusCode.IN_PROGRESS.value
        ).let { entity ->
            val accessRights =
                database.recordDao.findVaultByUuid(entity.vaultUUId).let { it?.accessRights }
            // The permission check runs before any cache, database or sync change, so a refused
            // delete leaves everything as it was.
            if (!PermissionFlags.hasFlag(accessRights, 4)) throw PWPermissionException(3)

            // Removing the cache entry makes the next findRecordByUuid reload the REMOVED row from
            // the database.
            cache.records().remove(entity.uuid)
            database.itemDao.upsert(entity)
            syncManager.sync(
                RequestType.SOFT_DELETE_RECORD, entity, hashMapOf(
                    "vaultUUId" to entity.vaultUUId,
                    "keypairUuid" to keyPairUuid!!
                ),
                entity.uuid
            )
        }
        hideKeyPairStub()
        return true
    }

    fun softDeleteRecordAsync(record: VaultRecordEntity): Single<Boolean> {
        val item = record.copy(
            state = RecordState.REMOVED.value,
            updateDate = null,
            status = StatusCode.IN_PROGRESS.value
        )
        // The REMOVED copy is made right away, but the deletion runs only on subscribe.
        return Single.fromCallable { deleteVaultRecord(this, item) }
    }

    /**
     * Each list element is replaced in place, so the caller's list holds the DELETED copies
     * afterwards. One HARD_DELETE_RECORD sync covers the whole list, even when the list is empty.
     */
    fun hardDeleteRecords(list: ArrayList<VaultRecordEntity>, vaultUuid: String): Boolean {
        list.forEachIndexed { i, entity ->
            list[i] = entity.copy(
                state = RecordState.DELETED.value,
                updateDate = null,
                status = StatusCode.IN_PROGRESS.value
            )

            cache.records().remove(entity.uuid)

            database.itemDao.upsert(list[i])

            // A record with no serverId also gets POST_RECORDS and SOFT_DELETE_RECORD operations
            // under the same operation key.
            if (entity.serverId == null) {
                val syncOperation = syncManager.getOperationKey(entity)
                database.folderDao.deleteByTypeAndDataId(RequestType.POST_RECORDS, syncOperation)
                database.folderDao.deleteByTypeAndDataId(RequestType.SOFT_DELETE_RECORD, syncOperation)
            }
        }
        syncManager.sync(
            RequestType.HARD_DELETE_RECORD, list, hashMapOf(
                "vaultUUId" to vaultUuid, "keypairUuid" to keyPairUuid!!
            ),
            list.map { it.uuid }
        )
        hideKeyPairStub()
        return true
    }

    fun deleteRecord(item: VaultRecord): Boolean {
        return softDeleteRecord(itemMapper.toRecordEntity(item))
    }

    /**
     * The steps run in order: stored or fetched client params are saved, then applied, then key
     * chains are added. Key chains are added only when the chain reaches that step, not when this
     * method builds it.
     */
    fun prepareCryptoModule(): Completable {
        // Client params are requested only when none are stored yet
        val completable = if (preferences.getStringPreference("PREF_CLIENT_PARAMS").isNullOrEmpty()) {
            apiManager.getKSClientParams()
                .map { saveClientParams(this, it) }
                .ignoreElement()
        } else {
            Completable.complete()
        }
        return completable
            .andThen(CompletableSource { applyClientParams(this, it) })
            .andThen(addKeyChainsToCryptoModule())
    }

    fun observeRecordOptional(uuid: String): Single<Optional<VaultRecord>> =
        Single.fromCallable { optionalRecord(this, uuid) }

    fun findRecordOptional(uuid: String): Single<Optional<VaultRecord>> =
        Single.fromCallable { optionalRecordFromDatabase(this, uuid) }

    /**
     * A record loaded from the database stays cached until a delete path removes it.
     */
    fun findRecordByUuid(uuid: String): VaultRecord =
        cache.records().getOrPut(uuid) {
            itemMapper.toRecord(database.itemDao.getByUuid(uuid))
        }

    /**
     * A null or empty UUID returns null without a query. A found vault overwrites any cached
     * entry.
     */
    fun findVaultByUuid(vaultUuid: String?): AccountVault? {
        if (vaultUuid.isNullOrEmpty()) return null
        return database.recordDao.findVaultByUuid(vaultUuid)?.let {
            cacheVault(it)
        }
    }

    /**
     * The permission check runs only on subscribe, and its result is passed to removeVault.
     */
    fun deleteVaultAsync(item: Vault): Single<Boolean> =
        Single.fromCallable { checkVaultDeletePermission(this, item) }
            .flatMap { removeVault(this, item, it) }

    fun createPersonalVault(keyPairPWUUID: String): Single<String> {
        return newVault(keyPairPWUUID = keyPairPWUUID, name = "PERSONAL_VAULT", true)
            .map {
                onPersonalVaultCreated(this, it)
                it
            }
    }

    fun createDefaultRecord(vaultUUID: String): VaultRecord {
        return VaultRecord(
            vaultUUID, AppConstants.getDeviceId(),
            RecordState.ACTIVE,
            RecordPayload(
                recordHelper.getDefaultType(3),

                recordHelper.getDefaultIcon(12),

                hashMapOf(
                    "title" to ResourceStrings.getStringById(R.string.DEFAULT_RECORD_TITLE),

                    "notes" to ResourceStrings.getStringById(R.string.DEFAULT_RECORD_TEXT),

                    "tags" to GsonProvider.INSTANCE.createGson(false)
                        .toJson(arrayListOf(Tag(ResourceStrings.getStringById(R.string.DEFAULT_TAG))))
                )
            )
        )
    }

    @SuppressLint("CheckResult")
    fun createVault(vaultUUID: String, name: String): Single<String> {
        return Single.fromCallable { isVaultStored(this, vaultUUID) }
            .flatMap { createVaultIfMissing(this, vaultUUID, name, it) }
    }

    fun addKeyChainsToCryptoModule(): Completable {
        return Completable.fromAction {
            addKeyChains(this)
        }
    }

    /**
     * Disposing the previous subscription keeps only one refresh running. There is no observeOn,
     * so syncUserInfo and handleSyncError run on the computation scheduler.
     */
    override fun refreshToken() {
        backgroundDisposable?.dispose()
        backgroundDisposable = Single.fromCallable { getSelf(this) }
            .map { saveAccountInfo(this, it) }
            .subscribeOn(Schedulers.computation())
            .subscribe({
                syncUserInfo(this, it)
            }, {
                handleSyncError(this, it)
            })
    }

    fun getActiveVaultUuid(): String? =
        activeVaultUuid
}
