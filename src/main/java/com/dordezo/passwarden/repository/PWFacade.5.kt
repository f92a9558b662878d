package com.dordezo.passwarden.repository

import android.app.AlarmManager
import android.content.Context
import android.os.Handler
import android.provider.ContactsContract
import androidx.lifecycle.LiveData
import app.billing.AnalyticsLogger
import app.billing.CacheHolder
import app.billing.CryptoFacade
import app.billing.FacadeListMapper
import app.billing.KeyChainUnlockHelper
import app.billing.MasterPasswordManager
import app.pw.core.data.ModelConverter
import app.billing.PermissionFlags
import app.billing.PreferencesManager
import app.billing.PurchaseManager
import app.billing.SyncConflictState
import app.billing.SyncHelper
import app.billing.SyncStatusApplier
import app.billing.VaultRecordMerger
import app.vault.db.KeyChain2
import app.vault.db.VaultRecordEntity
import app.model.enums.RecordState
import app.model.enums.SecurityMode
import app.pw.core.data.model.enums.SortType
import app.model.enums.StatusCode
import app.pw.core.data.model.view.Invite
import app.keychain.model.Keychain
import app.keychain.model.PWAccountStatus
import app.keychain.model.Vault
import app.keychain.model.VaultRecord
import app.network.AuthListener
import app.network.OfflineSyncManager
import app.network.RequestType
import app.pw.core.data.network.SignManager
import app.network.SseManager
import app.network.SyncService
import app.network.VaultApi
import app.galdenor.GaldeNorManager
import app.util.ActionCallback
import app.util.Optional
import app.util.VaultDataRepository
import app.util.ExtensionsKt.isSpecialError
import app.util.ExtensionsKt.wrapValue
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.passwarden.app.PWApplication
import com.dordezo.passwarden.repository.db.PWDatabase
import com.dordezo.passwarden.repository.exceptions.PWCantFoundKeyPairPWException
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleException
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleNullException
import com.dordezo.passwarden.repository.exceptions.PWPermissionException
import com.dordezo.passwarden.utils.NetworkUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable

class PWFacade :
    SyncService,
    AuthListener,
    ActionCallback,
    SignManager.SignProvider {

    companion object {

        /**
         * Each action is prefixed with the class's simple name, so ACTION_LOGOUT_CALLED is
         * "PWFacade.LOGOUT_CALLED". Renaming the class changes every action string.
         */
        @JvmField
        val ACTION_LOGOUT_CALLED: String =
            PWFacade::class.java.simpleName + ".LOGOUT_CALLED"
        @JvmField
        val ACTION_NEED_RESTART: String = PWFacade::class.java.simpleName + ".NEED_RESTART"
        @JvmField
        val RESYNC_STARTED_ACTION: String =
            PWFacade::class.java.simpleName + ".RESYNC_STARTED"
        @JvmField
        val RESYNC_ENDED_ACTION: String = PWFacade::class.java.simpleName + ".RESYNC_ENDED"
        @JvmField
        val ROOT_SCREEN_CHANGED_ACTION: String =
            PWFacade::class.java.simpleName + ".CURRENT_ROOT_SCREEN_CHANGED"
        @JvmField
        val VAULT_CHANGED_ACTION: String =
            PWFacade::class.java.simpleName + ".CURRENT_VAULT_CHANGED"
        @JvmField
        val ACTION_CURRENT_SEC_DASH_CAT_CHANGED: String =
            PWFacade::class.java.simpleName + ".CURRENT_SEC_DASH_CAT_CHANGED"

    }

    private var currentKeyChainRevisionUUID: String? = null
    private var currentKeyChainUUID: String? = null

    private val preferences: PreferencesManager
    private val cryptoManager: CryptoFacade
    private val authHolder: VaultDataRepository
    private val apiManager: VaultApi
    private val database: PWDatabase
    private val itemMapper: ModelConverter
    private val cache: CacheHolder
    private val syncManager: OfflineSyncManager
    private val ksFacade: KSFacade
    private val networkUtils: NetworkUtils
    private val settingsStore: SseManager
    private val purchaseManager: PurchaseManager
    private val keyChainManager: AnalyticsLogger
    private val mergeManager: VaultRecordMerger
    private val recordStore: GaldeNorManager

    private val logTag: String
    private val handler: Handler

    private var currentSortType: SortType? = null

    var currentUserUUID: String? = null

    /**
     * Only this class can change it, so outside code sees the vault selected here.
     */
    var currentVaultUUID: String? = null
        private set

    /**
     * Marks the records as removed locally and queues the removal for the server; rows stay in the
     * database with REMOVED status. Requires a loaded key pair, because the queued request reads
     * currentKeyChainUUID with !!.
     */
    fun softDeleteRecords(records: ArrayList<VaultRecordEntity>, vaultUUID: String): Boolean {
        val vault = database.getRecordDao().findVaultByUuid(vaultUUID)
        // Mask bit 4 gates removal; without it nothing is written and PWPermissionException(3) is
        // thrown.
        if (!PermissionFlags.hasFlag(vault?.permissionsMask, 4)) {
            throw PWPermissionException(3)
        }

        // Replaces each element of the caller's list in place, so after the call the caller holds
        // the REMOVED copies, and those same copies are what gets queued.
        records.forEachIndexed { index, vaultRecordEntity ->
            records[index] = vaultRecordEntity.copy(
                status = RecordState.REMOVED.code,
                updatedAt = null,
                syncStatus = StatusCode.IN_PROGRESS.code
            )
            // Drops the cached entry so a later read cannot return the pre-removal record.
            cache.tertiaryByName.remove(vaultRecordEntity.uuid)
            database.getItemDao().upsert(records[index])
        }

        // The last argument lists the uuids of the records carried by the request, in the same
        // order as the records.
        syncManager.addStringRequest(RequestType.SOFT_DELETE_RECORD, records, hashMapOf(
            "vaultUUId" to vaultUUID,
            "keypairUuid" to currentKeyChainUUID!!
        ), records.map { it.uuid })
        validateCurrentTag()
        return true
    }

    fun getRecordLiveData(uuid: String): LiveData<String?>? {
        return database.getItemDao().observeUuid(uuid)
    }

    fun countKeyChains(): Int {
        return database.getVaultDao().count()
    }

    fun leaveVault(item: Vault): Completable {
        return apiManager.leaveVaultAsync(pwSign, currentKeyChainUUID!!, item.vaultUuid)
            .andThen(Completable.fromAction {
                deleteRecordFromDb(item)
            })
    }

    fun groupRecordsByFolder(records: ArrayList<VaultRecord>): Single<Unit> {
        return createFolderMap(records).entries.toObservable()
            .flatMapSingle { entry ->
                saveVaultGroup(entry)
            }
            .toList()
            .map {
                combineResults(it)
            }
    }

    fun getVaultRecords2(uuid: String): Single<Optional<VaultRecord>> {
        ContactsContract.CommonDataKinds.Callable()
        return Single.fromCallable {
            findRecordByUuid(uuid)
        }.flatMap {
            loadRecordIcon(it)
        }
    }

    fun hasKeyChains(): Boolean {
        return database.getVaultDao()
            .getAll().isNotEmpty()
    }

    fun unlockCryptoManager(password: String, keyPairType: SecurityMode): Single<String> {
        return initCryptoManager()
            .andThen(Single.fromCallable {
                createKeyChain(password, keyPairType)
            })
            .map {
                createKeyPair(keyPairType, it)
            }
            .flatMap {
                refreshKeyChain(it)
            }
    }

    fun getVaultInvites(vaultUUID: String): Single<ArrayList<Invite>> {
        return apiManager.getInvitesAsync(pwSign, currentKeyChainUUID!!, vaultUUID)
            .map {
                convertVaultRecords(vaultUUID, it)
            }
    }

    fun getAccountStatus(x: Boolean): Single<PWAccountStatus> {
        // The flag only selects the argument passed to getAccountStatusSingle, 1 when true and 0
        // when false; both paths map the result the same way.
        if (
            x
        )
            return apiManager.getAccountStatusSingle(1)
                .map {
                    processAccountStatus(it)
                }
                .map(SyncStatusApplier(this))
        return apiManager.getAccountStatusSingle(0)
            .map {
                processAccountStatus(it)
            }
            .map(SyncStatusApplier(this))
    }

    fun resendInvite(vaultUUID: String, inviteId: Long): Single<Invite> {
        return apiManager.resendInviteAsync(pwSign, currentKeyChainUUID!!, vaultUUID, inviteId.toString())
            .map {
                toInviteDecrypted(vaultUUID, it)
            }
    }

    fun cancelAlarm() {
        val alarmManager =
            PWApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // AlarmManager.cancel only removes alarms whose intent matches the one from
        // createDateChangedIntent.
        alarmManager.cancel(createDateChangedIntent())
    }

    fun checkKeyChainsExist(): Single<Boolean> {
        return Single.fromCallable {
            isKeyChainsExist()
        }
    }

    fun changeMasterPassword(currentPassword: String, newPassword: String): Completable {
        return MasterPasswordManager.changeMasterPassword(
            currentPassword, newPassword,
            this, cryptoManager, itemMapper, preferences, apiManager,
            object : MasterPasswordManager.CurrentKeyChainUuidListener {
                override fun onKeyChainUuidSet(uuid: String?) {
                    currentKeyChainUUID = uuid
                }
            }
        )
    }

    fun requestKeyChainToken(keyChainUUID: String): String {
        // When accessToken is null the key chain is still signed, with an empty token string in
        // its place.
        return cryptoManager.signKeyChain(keyChainUUID, ksFacade.accessToken ?: "")
    }

    fun hasKeyPairs(): Boolean {
        return database.getAttachmentDao()
            .getAll().isNotEmpty()
    }

    fun acceptTeamsInvite(inviteUUID: String): Completable {
        return apiManager.teamsInviteAcceptAsync(inviteUUID)
            .andThen(Completable.fromAction {
                refreshVaultOnResume()
            })
    }

    fun resetPasswordWithRecoveryKey(
        recoveryKey: String,
        keyChainUuid: String?,
        newPassword: String
    ): Completable {
        return MasterPasswordManager.changePasswordWithRecoveryKey(
            recoveryKey, keyChainUuid, newPassword,
            this, cryptoManager, itemMapper, preferences, apiManager,
            object : MasterPasswordManager.CurrentKeyChainUuidListener {
                override fun onKeyChainUuidSet(uuid: String?) {
                    currentKeyChainUUID = uuid
                }
            }
        )
    }

    @Throws(PWCryptoModuleException::class, PWCryptoModuleNullException::class)
    fun loadKeyPairAndSave(keyChainUUID: String, setupCrypto: Boolean, saveToPref: Boolean): Optional<Keychain> {
        // A missing key pair row yields an empty Optional; the crypto setup, currentKeyChainUUID
        // and the preference are then left unchanged.
        val keyPairEntity = database.getAttachmentDao().getByKeychainUuid(keyChainUUID)?.let {
            wrapValue(itemMapper.toServiceKeyChainView(it))
        } ?: Optional(null)

        val keychain = keyPairEntity.value ?: return keyPairEntity

        if (
            setupCrypto
        ) {
            cryptoManager.addServiceKeyChain(itemMapper.toServiceKeyChain(keychain))
        }

        val kUUID = keychain.keypairUuid
        // Set even when saveToPref is false, so the in-memory key pair can differ from the one
        // remembered in preferences.
        this.currentKeyChainUUID = kUUID

        if (
            saveToPref
        ) {
            // Stores the key pair UUID under PREF_LAST_KEY_PAIR_PW_UUID.
            preferences.saveStringPreference("PREF_LAST_KEY_PAIR_PW_UUID", kUUID)
        }
        return keyPairEntity
    }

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
            .map(FacadeListMapper(this))
    }

    fun resolveConflictRecord(newItem: VaultRecordEntity) {
        val logMessage = "resolveConflictVaultRecord newItem=$newItem"

        val oldItem =
            database.getItemDao().getByUuid(newItem.uuid) ?: return
        // An empty payload means only the status changed, so only the record state is merged, not
        // the content.
        if (newItem.payload.isEmpty()) {
            // Built from the local row, but it carries the incoming revisionId so a later upload
            // is based on the newer revision.
            val serverItemView = itemMapper.toRecordDetailView(oldItem) ?: return
            serverItemView.databaseRevisionId = newItem.revisionId

            val result = mergeManager.mergeRecordStatus(
                serverItemView,
                RecordState.fromCode(oldItem.status), RecordState.fromCode(newItem.status)
            )

            // Only MERGED_NEED_UPLOAD and NO_CONFLICTS are handled; any other result throws, with
            // nothing written.
            when (result) {
                SyncConflictState.MERGED_NEED_UPLOAD -> when (serverItemView.status) {
                    RecordState.ACTIVE -> {
                        upsertRecordItem(serverItemView)
                        upsertRecord(serverItemView)
                    }

                    RecordState.REMOVED -> {
                        deleteRecord(serverItemView)
                        upsertRecord(serverItemView)
                    }

                    RecordState.DELETED -> deleteRecordItem(serverItemView)
                    else -> {}
                }

                // With no conflict, the incoming status is only written locally when the merged
                // status is DELETED.
                SyncConflictState.NO_CONFLICTS -> if (serverItemView.status == RecordState.DELETED) {
                    upsertRecord(serverItemView)
                }

                else -> throw IllegalArgumentException("Unknown merge result")
            }
        } else {
            val mergeResult = mergeManager.tryMergeRecords(
                itemMapper.toRecordDetailView(oldItem)!!,
                itemMapper.toRecordDetailView(newItem)!!
            )

            val mergeLogMessage = "REVISIONS_CONFLICT mergeResult=$mergeResult"

            // Invalidated before any branch writes, so no branch leaves a cached copy of the old
            // content.
            cache.tertiaryByName.remove(oldItem.uuid)
            // UNRESOLVED is tested first, so it wins even when other fields merged and need an
            // upload.
            if (mergeResult.mergeStatuses.contains(SyncConflictState.UNRESOLVED)) {
                database.runInTransaction(Runnable {
                    resolveRevisionConflict(oldItem, newItem)
                })
                recordStore.addRecordTasksInTransaction(oldItem.uuid)
            } else if (mergeResult.recordStatusMergeStatus == SyncConflictState.MERGED_NEED_UPLOAD ||
                mergeResult.mergeStatuses.contains(SyncConflictState.MERGED_NEED_UPLOAD)
            ) {
                // The merged record is written again below, so any entry for it in the deleted
                // table is removed first.
                database.getDeletedDao().delete(mergeResult.merged.recordUuid)
                if (mergeResult.recordStatusMergeStatus == SyncConflictState.MERGED_NEED_UPLOAD) {
                    when (mergeResult.merged.status) {
                        RecordState.ACTIVE -> when (mergeResult.remote.status) {
                            RecordState.REMOVED -> upsertRecordItem(mergeResult.merged)
                            // Skipped when field merges also need an upload, because the check
                            // after this block already calls upsertRecord; this avoids uploading
                            // twice.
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
                if (mergeResult.mergeStatuses.contains(SyncConflictState.MERGED_NEED_UPLOAD)) {
                    upsertRecord(mergeResult.merged)
                }
            } else if (mergeResult.mergeStatuses.contains(SyncConflictState.NO_CONFLICTS)) {
                // Content is identical on both sides: the local row keeps its data, takes the
                // incoming updatedAt and revisionId, and is marked SUCCESS.
                database.getDeletedDao().delete(mergeResult.merged.recordUuid)

                database.getItemDao().upsert(
                    oldItem.copy(
                        updatedAt = newItem.updatedAt,
                        revisionId = newItem.revisionId,
                        syncStatus = StatusCode.SUCCESS.code
                    )
                )

                recordStore.addRecordTasksInTransaction(oldItem.uuid)
            } else {
                // Reached when no merge status is UNRESOLVED, MERGED_NEED_UPLOAD or NO_CONFLICTS.
                throw IllegalArgumentException("Unknown merge result")
            }
        }
        validateCurrentTag()
    }

    fun checkMasterPassword(masterPassword: String, recoveryKey: String): Single<Boolean> {
        return KeyChainUnlockHelper.checkMasterPassword(
            masterPassword,
            recoveryKey,
            this,
            cryptoManager,
            itemMapper,
            database,
            preferences,
            object : KeyChainUnlockHelper.CurrentKeyChainUuidSetter {
                override fun setUuid(uuid: String?) {
                    val logMessage = "checkMasterPassword setCurrentKeyChainUUID=$uuid"
                    currentKeyChainUUID = uuid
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
            isKeyPairsPWExist()
        }
    }

    /**
     * The three flags are passed to SyncHelper.buildFullSync unchanged; this facade adds no sync
     * logic of its own.
     */
    fun performSync(x: Boolean, y: Boolean, z: Boolean): Completable {
        return SyncHelper.buildFullSync(x, y, z, this, syncManager, preferences, authHolder, apiManager, settingsStore, database, networkUtils, ksFacade, purchaseManager, itemMapper, recordStore)
    }

    fun removeItemFromVault(item: Vault): Completable {
        return Completable.fromCallable { checkVaultWritePermission(item) }
            .andThen(apiManager.restoreVaultSingle(pwSign, currentKeyChainUUID!!, item.vaultUuid)
                .map {
                    updateVaultFromApi(it)
                }
                .ignoreElement()
            )
    }

    fun deleteTeamsInvite(inviteUUID: String, vaultId: Long): Completable {
        return apiManager.teamsInviteDeclineCompletable(inviteUUID)
            .andThen(Completable.fromAction {
                clearVaultRevisionAsync(vaultId)
            })
    }

    /**
     * Only a missing key pair or an isSpecialError error resets the session; any other throwable,
     * including null, is ignored.
     */
    fun handleError(throwable: Throwable?) {
        if (throwable is PWCantFoundKeyPairPWException ||
            isSpecialError(throwable)
        ) {
            // The reset runs on a new thread so the calling thread is not blocked, and this method
            // returns before the reset finishes.
            Thread {
                onSessionReset()
            }.start()
        }
    }

    fun fetchKeyChain(keyChainUUID: String, initCrypto: Boolean): Single<String> {
        return Single.fromCallable {
            loadServiceKeyChain(keyChainUUID, initCrypto)
        }.flatMap {
            setupKeyPair(initCrypto, it)
        }
    }

    fun fetchKeyChainWithVault(keyChainUUID: String, saveToPref: Boolean): Single<Optional<Keychain>> {
        return Single.fromCallable {
            getKeyChain(keyChainUUID, saveToPref)
        }
    }

    fun getKeyChains(): Single<ArrayList<KeyChain2>> {
        return apiManager.getKeyChainsAsync().map { filterRecordsByKeyChain(it) }
    }

    fun declineInvite(inviteUUID: String): Completable {
        return apiManager.deleteTeamsInviteCompletable(inviteUUID)
    }

}
