package com.dordezo.passwarden.repository

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.LiveData
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWNeedLogoutException
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.utils.NetworkUtils
import account.api.model.DataResponse
import account.api.model.InviteEmailsRequest
import account.api.model.InviteResult
import account.api.model.PermissionsMaskRequest
import account.api.model.RevenueItem
import app.billing.AnalyticsLogger
import app.billing.CacheHolder
import app.billing.CryptoFacade
import app.billing.ModelConverter
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.VaultSyncResponseHandler
import app.keychain.model.PWNotification
import app.keychain.model.RecordSummary
import app.keychain.model.SalesBannerInfo
import app.keychain.model.TeamInfo
import app.keychain.model.Vault
import app.keychain.model.VaultItem
import app.keychain.model.VaultRecord
import app.model.enums.DashboardSection
import app.model.enums.NotificationType
import app.model.enums.PasswordRiskType
import app.model.enums.RecordState
import app.model.enums.StatusCode
import app.network.AuthHeaderInterceptor
import app.network.AuthListener
import app.network.OfflineSyncManager
import app.network.RequestType
import app.network.SseManager
import app.network.SyncService
import app.network.VaultApi
import app.push.PushNotificationData
import app.galdenor.GaldeNorManager
import app.util.ActionCallback
import app.util.NotificationHelper
import app.util.Optional
import app.util.RxSchedulers
import app.util.VaultDataRepository
import app.vault.db.ApiRequestRecord
import app.vault.db.Notification
import app.vault.db.VaultRecordEntity
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.toObservable

class PWFacade(
    val preferences: PreferencesManager,
    val cryptoManager: CryptoFacade,
    val vaultDataRepository: VaultDataRepository,
    val apiManager: VaultApi,
    val database: PWDatabase,
    val itemMapper: ModelConverter,
    val cache: CacheHolder,
    val syncManager: OfflineSyncManager,
    val ksFacade: KSFacade,
    val networkUtils: NetworkUtils,
    val settingsStore: SseManager,
    val analyticsLogger: AnalyticsLogger,
    val recordStore: GaldeNorManager
) : SyncService,
    AuthListener, ActionCallback, AuthHeaderInterceptor.SignProvider {

    companion object {
        private val ACTION_LOGOUT_CALLED = PWFacade::class.java.simpleName + ".LOGOUT_CALLED"
        private val ACTION_NEED_RESTART = PWFacade::class.java.simpleName + ".NEED_RESTART"
        private val ACTION_CURRENT_TAG_CHANGED = PWFacade::class.java.simpleName + ".CURRENT_TAG_CHANGED"
        private val ACTION_CURRENT_TAG_LOST = PWFacade::class.java.simpleName + ".CURRENT_TAG_LOST"
        private val ACTION_CURRENT_SEC_DASH_CAT_CHANGED =
            PWFacade::class.java.simpleName + ".CURRENT_SEC_DASH_CAT_CHANGED"

        fun getRootScreenChangedAction(): String {
            return ACTION_ROOT_SCREEN_CHANGED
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
            return ACTION_CURRENT_VAULT_CHANGED
        }

        fun getLogoutAction(): String {
            return ACTION_LOGOUT_CALLED
        }

        fun getNeedReauthActionName(): String {
            return ACTION_NEED_REAUTH
        }

        fun getNeedRestartActionName(): String {
            return ACTION_NEED_RESTART
        }

        fun getResyncEndedActionName(): String {
            return ACTION_RESYNC_ENDED
        }

        fun getResyncStartedActionName(): String {
            return ACTION_RESYNC_STARTED
        }
    }

    var accountSubscription: Disposable? = null
    var backgroundDisposable: Disposable? = null
    var currentKeyChainUUID: String? = null
    var lastCheckpoint: String? = null
    var keyPairUUID: String? = null
    var apiDisposable: Disposable? = null
    val LOG_TAG: String = PWFacade::class.java.simpleName
    lateinit var currentSelection: DashboardSection

    private val dateChangedBR = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            recordStore.recheckAllRecordsAsync()
        }
    }

    fun clearSession() {
        // Subscriptions are disposed and syncing stopped before the tables are cleared, so no
        // pending callback or queued request writes into the emptied database.
        apiDisposable?.dispose()
        accountSubscription?.dispose()
        setCurrentRootScreen(DashboardSection.UNKNOWN)
        backgroundDisposable?.dispose()
        setCurrentVaultUuid("")
        setCurrentVaultTag("")
        setCurrentObtaDorCategory(PasswordRiskType.UNKNOWN)
        resetState(false)
        syncManager.stopSync()
        settingsStore.cancelEventSource()
        database.folderDao.clear()
        database.tempDao.clear()
        database.attachmentDao.clear()
        database.syncDao.clear()
        preferences.clearAll(true)
        // This is written after clearAll(true) so the restart flag survives the preference wipe.
        preferences.saveBooleanPreference("PREF_NEED_RESTART_MAIN_ACTIVITY", true)
    }

    fun processPushNotification(pushNotification: PushNotificationData) {
        val data = itemMapper.toSyncRecordView(pushNotification, System.currentTimeMillis())
        val logMessage = "newPushNotification " + data.notificationId
        NotificationHelper.showNotification(PWApplication.instance, data)
    }

    /**
     * Sets the record active with sync status in progress before it is restored
     */
    fun markRecordInProgress(item: VaultRecordEntity): Completable {
        val record = item.copy(
            status = RecordState.ACTIVE.code,
            updatedAt = null,
            syncStatus = StatusCode.IN_PROGRESS.code
        )
        // The restore runs only when the Completable is subscribed, and on whatever thread
        // subscribes it.
        return Completable.fromCallable {
            restoreRecords(arrayListOf(record), record.vaultUuid)
            Unit
        }
    }

    fun leaveTeams(): Completable {
        return apiManager.leaveTeamsCompletable()
    }

    fun createDateChangedIntent(): PendingIntent {
        val intent = Intent(Intent.ACTION_DATE_CHANGED)
        return PendingIntent.getBroadcast(
            PWApplication.instance,
            1000,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun loadVaultsCompletable(loadAll: Boolean): Completable {
        // With loadAll, revision 0 asks the server for everything. Otherwise the request starts at
        // the highest locally stored revision, e.g. 42, so only newer changes come back.
        return Single.fromCallable { if (loadAll) 0 else database.itemDao.getMaxRevisionId() }
            .flatMapCompletable { maxId -> apiManager.vaultRecordsAsync(maxId).ignoreElement() }
    }

    fun restoreRecord(item: VaultRecord): Completable {
        return markRecordInProgress(itemMapper.toRecordSyncItem(item))
    }

    fun deleteTeamById(teamId: Long): Completable {
        return apiManager.deleteTeamsMemberCompletable(teamId)
    }

    fun reloadCryptoManager(): Completable {
        // This clears cached data but keeps the keychain ids, then initialises the crypto manager
        // again.
        return Completable.fromAction { resetState(false) }
            .andThen(initCryptoManager())
    }

    fun getRecordAsOptional(revisionUUID: Long): Single<Optional<PWNotification>> {
        return Single.fromCallable {
            Optional(itemMapper.toPWNotification(database.syncDao.getById(revisionUUID)))
        }
    }

    fun deleteInvite(inviteUUID: String): Completable {
        return apiManager.teamsInviteAcceptCompletable(inviteUUID)
    }

    override fun isSynced(): Boolean {
        return hasNoCurrentVault()
    }

    fun countRecords(vaultUUID: String, status: RecordState): Int {
        return database.itemDao.countByVaultAndStatus(vaultUUID, status.code)
    }

    fun importRecords(records: ArrayList<VaultRecord>): Single<Boolean> {
        // Each folder group is upserted in its own Single. The callable always yields true, so a
        // permission failure arrives as an error, not as false.
        return createFolderMap(records).entries.toObservable()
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

    @Throws(PWNeedLogoutException::class)
    override fun sync(
        makeRequest: ApiRequestRecord,
        processedRequests: ArrayList<ApiRequestRecord>,
        result: DataResponse<out Any>
    ) {
        VaultSyncResponseHandler.handleRequestComplete(
            makeRequest,
            processedRequests,
            result,
            this,
            preferences,
            database,
            cache,
            apiManager,
            syncManager,
            itemMapper,
            recordStore
        )
    }

    fun getRecordsByType(type: NotificationType): Array<Notification>? {
        return database.syncDao.getByType(type.key)
    }

    fun getStringsById(id: Int): Array<String>? {
        return database.settingsDao.getRecordUuidsByCategory(id)
    }

    fun createVault(keyPairPWUUID: String, name: String, isShared: Boolean): Single<String> {
        return Single.fromCallable { cryptoManager.createVaultKeys(keyPairPWUUID, name, isShared) }
            .flatMap { data -> apiManager.createVaultAsync(keyPairPWUUID, data.first, data.second) }
    }

    fun getTeamsSummary(): Single<TeamInfo> {
        return apiManager.teamsSummaryAsync()
            .map { itemMapper.toTeamInfoDecrypted(it) }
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
     * wipe=false only empties the in-memory cache. wipe=true also stops the dashboard workers,
     * forgets the keychain, checkpoint and keypair ids, and releases the crypto keys. System.gc()
     * is only a hint to the runtime.
     */
    fun resetState(wipe: Boolean) {
        if (wipe) {
            recordStore.stopAll()
            currentKeyChainUUID = null
            lastCheckpoint = null
            keyPairUUID = null
            cryptoManager.release()
        }
        cache.clearAll()
        System.gc()
    }

    fun observeNotificationById(id: Long): LiveData<Long?> {
        return database.syncDao.observeById(id)
    }

    fun observeFilteredRecords(
        vaultId: String?,
        limit: Int?,
        offset: Int?,
        state: RecordState?
    ): LiveData<Array<String>?> {
        return database.itemDao.observeUuids(vaultId, limit, offset, state)
    }

    fun getAvailableVaults(): Single<List<RevenueItem>> {
        return apiManager.firebaseEventsSingle
    }

    fun stopDateChangeListener() {
        resetState(true)
        // unregisterReceiver throws if the receiver is not registered. The exception is swallowed
        // so this method can run more than once.
        try {
            PWApplication.instance.unregisterReceiver(dateChangedBR)
        } catch (e: Exception) {
        }
        cancelAlarm()
    }

    fun updateRecord(item: VaultRecord): Completable {
        return Single.fromCallable { itemMapper.toRecordSyncItem(item) }
            .flatMapCompletable { markRecordInProgress(it) }
    }

    fun subscribeSaleBanner(saleBannerInfo: SalesBannerInfo) {
        accountSubscription?.dispose()
        // accountSubscription is shared with subscribeToVaultUpdates, so starting either one
        // cancels the other. Success and error are both ignored here.
        accountSubscription =
            apiManager.clickBanner2(saleBannerInfo)
                .compose(RxSchedulers.completableTransformer())
                .subscribe({
                }, {
                })
    }

    fun observeNotificationIds(): LiveData<Array<Long>?> {
        return database.syncDao.getAllIds()
    }

    fun registerDateChangeReceiver() {
        // Thread pools are restarted first because stopDateChangeListener stops them through
        // resetState(true) → stopAll().
        recordStore.restartThreadPools()
        // Date, time and time-zone changes all trigger a full recheck, because the checks compare
        // against the current clock.
        PWApplication.instance.registerReceiver(dateChangedBR, IntentFilter().also { filter ->
            filter.addAction(Intent.ACTION_DATE_CHANGED)
            filter.addAction(Intent.ACTION_TIME_CHANGED)
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        })
        recordStore.recheckAllRecordsAsync()
        recordStore.startExpiredCheckThread()

        scheduleDailyAlarm()
    }

    /**
     * Every record is rewritten in place, so the caller's list ends up holding the ACTIVE /
     * IN_PROGRESS copies, and those copies are what get queued. The permission check runs inside
     * the loop, but it always reads the same vault, so it either fails on the first record before
     * anything is written or never fails. A missing restore flag (16) throws
     * PWPermissionException(6).
     */
    fun restoreRecords(records: ArrayList<VaultRecordEntity>, vaultUUID: String): Boolean {
        records.forEachIndexed { index, record ->
            records[index] = record.copy(
                status = RecordState.ACTIVE.code,
                updatedAt = null,
                syncStatus = StatusCode.IN_PROGRESS.code
            )
            val account = database.recordDao.findVaultByUuid(vaultUUID)
            if (!PermissionFlags.hasFlag(account?.permissionsMask, 16)) {
                throw PWPermissionException(6)
            }
            cache.records.remove(record.uuid)
            database.itemDao.upsert(records[index])
            recordStore.recheckRecord(records[index].uuid)
        }
        syncManager.addRequests(
            RequestType.RESTORE_RECORD,
            records,
            hashMapOf("vaultUUId" to vaultUUID, "keypairUuid" to keyPairUUID!!),
            records.map { it.uuid }
        )
        scheduleSync()
        return true
    }

    fun observeTotalCount(): LiveData<Int?> {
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
        // Unlike changeMasterPassword, keyPairUUID!! here is evaluated when the Completable is
        // built, so a null value throws synchronously.
        return apiManager.updatePartnerPermissionsCompletable(
            getPwSign(),
            keyPairUUID!!,
            vaultUUID,
            inviteId.toString(),
            PermissionsMaskRequest(permission)
        ).andThen(Completable.fromAction {

        })
    }

    fun resyncData(keysOnly: Boolean, manualResync: Boolean = false) {
        val logMessage = "resync currentKeyChainUUID=$currentKeyChainUUID keysOnly=$keysOnly manualResync=$manualResync"
        // Disposing the previous chain means only one resync runs at a time. A cancelled run never
        // sends its RESYNC_ENDED broadcast.
        apiDisposable?.dispose()
        var completableSync = Completable.fromAction {
            PWApplication.instance.sendBroadcast(Intent(getResyncStartedActionName()).apply {
                // Setting the package limits delivery to receivers inside this application.
                `package` = "com.dordezo.passwarden"
            })
        }
            .andThen(getKeyChains().ignoreElement())
            .andThen(fetchAccountStatus().ignoreElement())

        // The per-keychain sync is appended only when a current vault exists and keysOnly is
        // false. Otherwise only keychains and account status are refreshed.
        if (!hasNoCurrentVault() && !keysOnly) {
            completableSync = completableSync.andThen(buildKeyChainSync(false, manualResync = manualResync))
        }

        apiDisposable = completableSync
            .compose(RxSchedulers.completableTransformer())
            .subscribe({
                // The end broadcast is sent on both success and error, so a listener that saw
                // RESYNC_STARTED always gets a matching end unless the chain is disposed.
                PWApplication.instance.sendBroadcast(Intent(getResyncEndedActionName()).apply {
                    `package` = "com.dordezo.passwarden"
                })
            }, {
                PWApplication.instance.sendBroadcast(Intent(getResyncEndedActionName()).apply {
                    `package` = "com.dordezo.passwarden"
                })
            })
    }

    fun getVaultRecords(vaultUUID: String): Single<ArrayList<RecordSummary>> {
        return Single.fromCallable { database.itemDao.getByVault(vaultUUID) }
            .map { itemMapper.toRecordSummariesDecrypted(it.toCollection(ArrayList())) }
    }

    fun observeTempRecordIds(): LiveData<Array<String>?> {
        return database.tempDao.observeUuids()
    }

    fun subscribeToVaultUpdates() {
        accountSubscription?.dispose()
        accountSubscription =
            apiManager.salesBannerSingle
                .compose(RxSchedulers.singleTransformer())
                .subscribe({ info ->
                    preferences.saveSalesBanner(info.value)
                }, {
                    // A failed fetch clears the stored banner instead of keeping stale data.
                    preferences.saveSalesBanner(null)
                })
    }

    fun changeMasterPassword(
        newPassword: String
    ): Single<Boolean> {
        // keyPairUUID!! runs inside the callable, so a missing keypair surfaces as onError rather
        // than being thrown at the call site.
        return Single.fromCallable {
            cryptoManager.changePassword(newPassword, keyPairUUID!!)
            true
        }
    }

    fun getVaultItems(status: RecordState, includeShared: Boolean?): Single<ArrayList<VaultItem>> {
        return Single.fromCallable { database.tempDao.getUuidsByStatus(status.code) }
            .flattenAsObservable { it.asList() }
            .map { uuid -> itemMapper.toVaultItem(uuid) }
            .toList()
            .map { list -> list.toCollection(ArrayList()) }
    }

    fun findVaultItem(uuid: String): Single<Optional<VaultItem>> {
        return Single.fromCallable { database.tempDao.countByUuid(uuid) }
            .flatMap { count ->
                Single.fromCallable { Optional(if (count > 0) itemMapper.toVaultItem(uuid) else null) }
            }
    }

    fun onPasswordChanged(modeChanged: Boolean) {
        val logMessage = "passwordChangedDetected modeChanged=$modeChanged"
        // Fingerprint and passcode unlock are turned off and keys released before deciding between
        // restart and relock.
        preferences.disableFingerprint()
        preferences.disablePasscode()
        resetState(true)
        // If the mode changed, the whole session is cleared and the app restarts. Otherwise the
        // app is locked and only keys are resynced (keysOnly = true).
        if (modeChanged) {
            clearSession()
            PWApplication.instance.sendBroadcast(Intent(ACTION_NEED_RESTART).apply {
                `package` = "com.dordezo.passwarden"
            })
        } else {
            PWApplication.instance.sendBroadcast(Intent(PWLockScreenManager.getLockBroadcastAction()).apply {
                `package` = "com.dordezo.passwarden"
            })
            resyncData(true)
        }
    }

    fun upsertVaultRecord(item: VaultRecordEntity) {
        val record = item.copy(updatedAt = null, syncStatus = StatusCode.IN_PROGRESS.code)
        val account = database.recordDao.findVaultByUuid(record.vaultUuid)
        val existingRecord = database.itemDao.getByUuid(record.uuid)
        // Updating an existing record and creating a new one need different permissions
        if (!PermissionFlags.hasFlag(account?.permissionsMask, if (existingRecord != null) 16 else 1)) {
            val logMessage = "upsertVaultRecord PWPermissionException vaultUUID=" + record.vaultUuid
            throw PWPermissionException(if (existingRecord != null) 2 else 1)
        }
        // Any cached copy under this uuid is dropped before the row is rewritten.
        cache.records.remove(record.uuid)
        database.itemDao.upsert(record)
        recordStore.checkRecord(record)
        syncManager.addRequest(
            RequestType.POST_RECORDS,
            record,
            hashMapOf(
                "X-PW-SIGN" to createRequestSignature(keyPairUUID!!),
                "vaultUUId" to record.vaultUuid,
                "keypairUuid" to keyPairUUID!!
            ),
            itemMapper.toRequestData(record)
        )
        scheduleSync()
    }

    fun patchInvite(vaultUUID: String, inviteId: Long, permission: Int): Single<Vault> {
        return apiManager.patchInviteAsync(
            getPwSign(),
            keyPairUUID!!,
            vaultUUID,
            inviteId.toString(),
            PermissionsMaskRequest(permission)
        ).map { itemMapper.toVaultDecrypted(vaultUUID, it) }
    }

    /**
     * Update or insert new Record
     */
    fun upsertRecord(item: VaultRecord) {
        upsertVaultRecord(itemMapper.toRecordSyncItem(item))
    }

    fun createRequestSignature(keyPairId: String): String {
        val token = ksFacade.accessToken
        return cryptoManager.signKeyPairPassword(
            keyPairId,
            token ?: ""
        )
    }
}
