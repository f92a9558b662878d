/*
 * Runs a full vault sync as one RxJava Completable. buildFullSync assembles it on the singleton
 * instance; the other steps are static and receive every dependency as an argument. The chain
 * waits for the local folder rows to drain, refreshes the account status and the form JSON schema,
 * and opens server events. It then prepares crypto, loads the key pair and vaults, and creates a
 * personal vault with a default record when none exists. After that it pushes stored records,
 * waits again, loads notifications when behind, and finally clears the resync flags. Failures go
 * to retryWhen; handleSyncError maps each one to a recovery path, an IOException,
 * PWIgnoreThisException or the original error.
 */
package app.billing;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.repository.exceptions.PWAPIException;
import com.dordezo.passwarden.repository.exceptions.PWCantFoundKeyPairPWException;
import com.dordezo.passwarden.repository.exceptions.PWIgnoreThisException;
import com.dordezo.passwarden.repository.exceptions.PWNoInternetForSyncException;
import com.dordezo.passwarden.repository.exceptions.PWSyncException;
import com.dordezo.passwarden.utils.NetworkUtils;

import account.api.model.ApiError;
import account.api.model.RecordResponse;
import app.vault.db.VaultRecordEntity;
import app.keychain.model.Keychain;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.Vault;
import app.keychain.model.VaultRecord;
import app.network.OfflineSyncManager;
import app.network.SseManager;
import app.network.VaultApi;
import app.galdenor.GaldeNorManager;
import app.util.ErrorMessages;
import app.util.Optional;
import app.util.ExtensionsKt;
import app.util.VaultDataRepository;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import kotlin.Unit;
import kotlin.collections.ArraysKt;

import org.reactivestreams.Publisher;

@SuppressWarnings("ResultOfMethodCallIgnored")
public final class SyncHelper {
    /**
     * Single shared instance; the static steps reach the non-static startSync, waitForLocalRecords
     * and buildFullSync through it.
     */
    public static final SyncHelper instance = new SyncHelper();

    public static final String LOG_TAG = SyncHelper.class.getSimpleName();
    
    private SyncHelper() {
    }
    
    /**
     * Forwards unchanged to handleRetry; its Flowable-to-Publisher shape is the one retryWhen
     * expects of a handler.
     */
    public static Publisher startSyncChecked(
            boolean syncEnabled,
            PWFacade facade,
            boolean disposeResync,
            boolean offlineMode,
            OfflineSyncManager networkRequestManager,
            PreferencesManager preferencesManager,
            VaultDataRepository formJsonUtil,
            VaultApi apiManager,
            SseManager sseRequestManager,
            PWDatabase database,
            NetworkUtils networkUtils,
            KSFacade sdkApiFacade,
            PurchaseManager purchaseManager,
            DataMapper modelConverter,
            GaldeNorManager galdeNorManager,
            Flowable it
    ) {
        return handleRetry(
                syncEnabled,
                facade,
                disposeResync,
                offlineMode,
                networkRequestManager,
                preferencesManager,
                formJsonUtil,
                apiManager,
                sseRequestManager,
                database,
                networkUtils,
                sdkApiFacade,
                purchaseManager,
                modelConverter,
                galdeNorManager,
                it
        );
    }
    
    /**
     * Forwards to restartSync, which receives the PWAccountStatus argument but does not read it.
     */
    public static CompletableSource startSync2(
            boolean disposeResync,
            boolean offlineMode,
            PWFacade facade,
            OfflineSyncManager networkRequestManager,
            PreferencesManager preferencesManager,
            VaultDataRepository formJsonUtil,
            VaultApi apiManager,
            SseManager sseRequestManager,
            PWDatabase database,
            NetworkUtils networkUtils,
            KSFacade sdkApiFacade,
            PurchaseManager purchaseManager,
            DataMapper modelConverter,
            GaldeNorManager galdeNorManager,
            PWAccountStatus it
    ) {
        return restartSync(
                disposeResync,
                offlineMode,
                facade,
                networkRequestManager,
                preferencesManager,
                formJsonUtil,
                apiManager,
                sseRequestManager,
                database,
                networkUtils,
                sdkApiFacade,
                purchaseManager,
                modelConverter,
                galdeNorManager,
                it
        );
    }
    
    /**
     * Assembles the sync without starting it; apart from the eager calls noted below, nothing runs
     * until the result is subscribed. syncEnabled is only handed to SessionInitializer. In
     * handleSyncError it decides whether a missing key pair leads to the recovery path or to an
     * IOException.
     */
    public final Completable buildFullSync(
            boolean disposeResync,
            boolean syncEnabled,
            boolean offlineMode,
            PWFacade facade,
            OfflineSyncManager networkRequestManager,
            PreferencesManager preferencesManager,
            VaultDataRepository formJsonUtil,
            VaultApi apiManager,
            SseManager sseRequestManager,
            PWDatabase database,
            NetworkUtils networkUtils,
            KSFacade sdkApiFacade,
            PurchaseManager purchaseManager,
            DataMapper modelConverter,
            GaldeNorManager galdeNorManager
    ) {
        // Cancels the facade's current API subscription before a new sync is built; a null
        // disposable means there is nothing to cancel.
        if (disposeResync) {
            io.reactivex.disposables.Disposable disposable = facade.getApiDisposable();
            if (disposable != null) {
                disposable.dispose();
            }
        }
        
        String logMessage = "loadAllUserInfo disposeResync=" + disposeResync;
        
        // Runs when buildFullSync is called, not on subscribe, so a retryWhen resubscription of
        // the returned Completable does not repeat it.
        startSync(networkRequestManager);
        
        // Preparation phase, strictly in order. checkSyncNeeded blocks until the folder count
        // reaches 0, and fetchSyncStatus refreshes the account status. updateJsonSchema may
        // download a new schema, updateForms completes at once, startNotifications opens the event
        // source, and then the crypto module is prepared.
        Completable bStartSync = Single
                .just(Unit.INSTANCE)
                .flatMap((Unit it) -> checkSyncNeeded(
                        database,
                        networkRequestManager,
                        networkUtils,
                        preferencesManager,
                        it
                ))
                .flatMap((Integer ok) -> fetchSyncStatus(
                        facade, ok
                ))
                // Load the form JSON schema from the server if its version changed
                .flatMapCompletable((Boolean ok) -> updateJsonSchema(
                                preferencesManager,
                                formJsonUtil,
                                apiManager,
                                ok
                        )
                )
                .andThen(
                        (CompletableObserver it) -> updateForms(formJsonUtil, it)
                )
                .andThen(
                        (CompletableObserver it) -> startNotifications(
                                sseRequestManager,
                                facade,
                                preferencesManager,
                                sdkApiFacade,
                                it
                        )
                )
                .andThen(
                        facade.prepareCryptoModule()
                );

        // Arguments to andThen are built immediately, so facade.prepareCryptoModule(),
        // facade.fetchKeyChainWithVault(...) and waitForLocalRecords(...) are called during
        // assembly. A null active vault UUID makes requireNonNull throw from buildFullSync itself,
        // outside retryWhen. Retries resubscribe these same sources rather than calling the facade
        // again. The final wait's Integer is what flatMapCompletable hands to
        // loadNotificationsIfNeeded.
        return bStartSync
                .andThen(
                        facade.fetchKeyChainWithVault(Objects.requireNonNull(facade.getActiveVaultUuid()), false)
                                .map(
                                        (it) -> requireKeyPair(it)
                                )
                                .flatMap(
                                        (it) -> loadVaults(
                                                facade,
                                                offlineMode,
                                                preferencesManager,
                                                database,
                                                it
                                        )
                                )
                                .flatMapCompletable(
                                        (vaults) -> ensurePersonalVault(
                                                facade,
                                                database,
                                                modelConverter,
                                                galdeNorManager,
                                                apiManager,
                                                vaults
                                        )
                                )
                )
                .andThen(
                        Single.fromCallable(
                                () -> loadRecordUuids(database)
                        )
                        .flatMapCompletable(
                                (uuids) -> submitPendingRecords(
                                        database,
                                        facade,
                                        networkRequestManager,
                                        networkUtils,
                                        preferencesManager,
                                        uuids
                                )
                        )
                        .andThen(
                                waitForLocalRecords(
                                        database,
                                        networkRequestManager,
                                        networkUtils,
                                        preferencesManager
                                )
                        )
                )
                .flatMapCompletable(count -> loadNotificationsIfNeeded(preferencesManager, database, offlineMode, facade, count))

                // Mark current state as 'in sync'
                .andThen((CompletableObserver it) -> completeSync(preferencesManager, database, facade, galdeNorManager, it))
                .doOnError(e -> onSyncError(e))

                .retryWhen(
                        new SessionInitializer(
                                syncEnabled,
                                facade,
                                disposeResync,
                                offlineMode,
                                networkRequestManager,
                                preferencesManager,
                                formJsonUtil,
                                apiManager,
                                sseRequestManager,
                                database,
                                networkUtils,
                                sdkApiFacade,
                                purchaseManager,
                                modelConverter,
                                galdeNorManager
                        )
                );
    }
    
    /**
     * Delegates to OfflineSyncManager.startSync(); the static steps call it through instance.
     */
    public final void startSync(OfflineSyncManager networkRequestManager) {
        networkRequestManager.startSync();
    }
    
    /**
     * Polls countFolders about once a second until isSyncQueueEmpty returns true, then emits that
     * last count, which is 0. Example: polls seeing 2, 1 and 0 give three predicate checks and a
     * result of 0. An exception thrown by the predicate ends the wait with that error.
     */
    public final Single<Integer> waitForLocalRecords(
            PWDatabase database,
            OfflineSyncManager networkRequestManager,
            NetworkUtils networkUtils,
            PreferencesManager preferencesManager
    ) {
        return Single.fromCallable(
                () -> countFolders(database)
        )
        .repeatWhen(
                it -> delayRepeat(it)
        )
        .takeUntil((Integer count) -> isSyncQueueEmpty(networkRequestManager, networkUtils, preferencesManager, count))
        .lastOrError();
    }

    /**
     * Row count of the folder DAO; the waiting loops treat any non-zero value as work still
     * pending.
     */
    public static final Integer countFolders(PWDatabase database) {
        return database.getFolderDao().getCount();
    }

    /**
     * Each completion of the polled Single becomes a resubscription one second later.
     */
    public static final Publisher delayRepeat(Flowable it) {
        return it.delay(1L, TimeUnit.SECONDS);
    }

    /**
     * The checks run in order. With rows left and the sync manager idle, PWSyncException is
     * thrown; with rows left and no network, PWNoInternetForSyncException. A set PREF_REAUTH flag
     * throws PWAPIException(503, ApiError 1002) even when the count is 0. Otherwise the result is
     * true only for a count of 0. Example: count 3, manager busy, network up and flag clear return
     * false, so another poll follows.
     */
    public static final boolean isSyncQueueEmpty(
            OfflineSyncManager networkRequestManager,
            NetworkUtils networkUtils,
            PreferencesManager preferencesManager,
            Integer count) throws PWAPIException, PWNoInternetForSyncException, PWSyncException {
        String logMessage = "loadAllUserInfo takeUntil " + count.intValue();

        if (count > 0) {
            if (networkRequestManager.isSyncIdle()) {
                throw new PWSyncException("Can't sync");
            }
        }

        if (count > 0 && !networkUtils.isNetworkConnected()) {
            throw new PWNoInternetForSyncException();
        }

        if (preferencesManager.getBooleanPreference("PREF_REAUTH")) {
            throw new PWAPIException(503,
                    null,
                    kotlin.collections.CollectionsKt.arrayListOf(new ApiError[]{new ApiError(1002, "Your session has expired")}));
        }

        return count == 0;
    }

    /**
     * The Unit argument only satisfies flatMap; this starts the first wait for the folder count to
     * reach 0.
     */
    public static final SingleSource<Integer> checkSyncNeeded(
            PWDatabase database,
            OfflineSyncManager networkRequestManager,
            NetworkUtils networkUtils,
            PreferencesManager preferencesManager,
            Unit it) {
        return instance.waitForLocalRecords(
                database,
                networkRequestManager,
                networkUtils,
                preferencesManager
        );
    }

    /**
     * Ignores the incoming count and the contents of the status; the step only needs
     * getAccountStatus(false) to succeed, after which mapStatusToTrue yields TRUE.
     */
    public static final SingleSource<Boolean> fetchSyncStatus(
            PWFacade facade,
            Integer it) {
        return facade.getAccountStatus(false)
                .map(
                        status -> mapStatusToTrue(status)
                );
    }

    public static final Boolean mapStatusToTrue(PWAccountStatus it) {
        return Boolean.TRUE;
    }

    /**
     * Reads the account status back from preferences, not from the previous step, and
     * requireNonNull throws if none is stored. Equal schema versions fetch nothing. Otherwise the
     * schema for the server's version is downloaded and saved, and only completion is passed on.
     */
    public static final CompletableSource updateJsonSchema(
            PreferencesManager preferencesManager,
            VaultDataRepository formJsonUtil,
            VaultApi apiManager,
            Boolean it) {
        PWAccountStatus accountStatus = Objects.requireNonNull(preferencesManager.loadAccountStatus());

        if (!Objects.equals(
                accountStatus.getSchemaCurrentVersion(),
                formJsonUtil.getVersion())) {
            return apiManager
                    .getJsonSchemeSingle(accountStatus.getSchemaCurrentVersion())
                    .map(schema -> saveJsonSchema(preferencesManager, formJsonUtil, schema))
                    .ignoreElement();
        }

        return Completable.complete();
    }

    /**
     * When schema.isJsonNull() is true, nothing is stored and the cache is kept, but TRUE is still
     * returned. Otherwise the schema's string form goes under PREF_JSON before the cache is
     * cleared.
     */
    public static final Boolean saveJsonSchema(
            PreferencesManager preferencesManager,
            VaultDataRepository formJsonUtil,
            JsonElement schema) {
        if (!schema.isJsonNull()) {
            preferencesManager
                    .saveStringPreference(
                            "PREF_JSON",
                            schema.toString()
                    );
            formJsonUtil.clearCache();
        }

        String logMessage = "getJsonSchemaAsync " + schema;
        return Boolean.TRUE;
    }

    /**
     * Completes the observer straight away, so control passes on with no work.
     */
    public static final void updateForms(
            VaultDataRepository formJsonUtil,
            CompletableObserver it) {
        it.onComplete();
    }

    /**
     * Runs synchronously on subscribe: connects the server event source, sends the Firebase token,
     * and saves the KS user info only when none is stored yet. Any failure is rethrown unwrapped
     * instead of going to it.onError, and onComplete is then not reached.
     */
    public static final void startNotifications(
            SseManager sseRequestManager,
            PWFacade facade,
            PreferencesManager preferencesManager,
            KSFacade sdkApiFacade,
            CompletableObserver it) {
        try {
            sseRequestManager.connectEventSource();

            facade.sendFirebaseToken();

            if (preferencesManager.loadKsAccountStatus() == null) {
                preferencesManager.saveKsAccountStatus(sdkApiFacade.getAccountManager().getUserInfo());
            }
            it.onComplete();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The Optional's value is cast to Keychain. An empty Optional becomes
     * PWCantFoundKeyPairPWException, the error handleSyncError treats specially.
     */
    public static final Keychain requireKeyPair(Optional it) throws PWCantFoundKeyPairPWException {
        Keychain keychain = (Keychain) it.getValue();
        if (keychain == null) {
            throw new PWCantFoundKeyPairPWException();
        }

        return keychain;
    }

    /**
     * The keychain only shows that a key pair was found; it is not read here.
     */
    public static final SingleSource<ArrayList<Vault>> loadVaults(
            PWFacade facade,
            boolean offlineMode,
            PreferencesManager preferencesManager,
            PWDatabase database,
            Keychain it) {
        int count = 0;

        // The count passed to getVaults is 0 in offline mode or while
        // PREF_RESYNC_FROM_ZERO_REVISION is set, and the local item count otherwise. completeSync
        // clears that flag, so the next online run uses the item count.
        if (!offlineMode && !preferencesManager.getBooleanPreference("PREF_RESYNC_FROM_ZERO_REVISION")) {
            count = database.getItemDao().count();
        }

        return facade.getVaults(count);
    }

    /**
     * Picks the first vault flagged personal; later personal vaults are ignored.
     */
    public static final CompletableSource ensurePersonalVault(
            PWFacade facade,
            PWDatabase database,
            DataMapper modelConverter,
            GaldeNorManager galdeNorManager,
            VaultApi apiManager,
            ArrayList<Vault> items) {
        Vault v = null;
        for (Vault vault : items) {
            if (vault.isPersonal()) {
                v = vault;
                break;
            }
        }

        // With no personal vault, one is created under the key pair UUID (requireNonNull throws if
        // that UUID is null), postDefaultRecord follows, and its Unit result is dropped.
        if (v == null) {
            return facade.createPersonalVault(Objects.requireNonNull(facade.getKeyPairUUID()))
                    .flatMap(
                            uuid -> postDefaultRecord(facade, database, modelConverter, galdeNorManager, apiManager, uuid)
                    )
                    .ignoreElement();
        }

        // A personal vault exists, so the facade's restore and validate calls run synchronously
        // and the step completes at once.
        facade.restoreLastRootScreen();
        facade.ensureCurrentVault(false);
        facade.validateCurrentTag();
        facade.restoreObtaDorCategory();
        return Completable.complete();
    }

    /**
     * The new vault's UUID arrives as it, while the record's vault is taken from
     * facade.getCurrentVaultUUID() at call time. The record is stored locally as a sync item and
     * registered with galdeNorManager before it is posted as a one-item list. Each returned
     * RecordResponse is then applied through the facade.
     */
    public static final SingleSource<Unit> postDefaultRecord(
            PWFacade facade,
            PWDatabase database,
            DataMapper modelConverter,
            GaldeNorManager galdeNorManager,
            VaultApi apiManager,
            String it) {
        VaultRecord newRecord = facade.createDefaultRecord(facade.getCurrentVaultUUID());
        database.getItemDao()
                .insertRecord(modelConverter.toRecordSyncItem(newRecord));
        galdeNorManager.addRecordTasksInTransaction(newRecord.getRecordUuid());

        return apiManager
                .postRecordsSingle(
                        facade.getPwSign(),
                        Objects.requireNonNull(facade.getKeyPairUUID()),
                        facade.getCurrentVaultUUID(),
                        ExtensionsKt.singletonArrayList(modelConverter.toRecordCreatePayload(newRecord))
                )
                .map(
                        (items) -> applyRecordResponses(facade, items)
                );
    }

    /**
     * Hands each response to onRecordPostSuccessApi with false; an empty list does nothing.
     */
    public static final Unit applyRecordResponses(
            PWFacade facade,
            ArrayList<RecordResponse> items) {
        for (RecordResponse item : items) {
            facade.onRecordPostSuccessApi(item, false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Called inside Single.fromCallable, so this database read runs on subscribe, not during
     * assembly.
     */
    public static final String[] loadRecordUuids(PWDatabase database) {
        String[] recordsUUIDs = database.getItemDao().getAllUuids();
        return recordsUUIDs;
    }

    /**
     * An empty array completes at once, with no sync start and no extra wait.
     */
    public static final CompletableSource submitPendingRecords(
            PWDatabase database,
            PWFacade facade,
            OfflineSyncManager networkRequestManager,
            NetworkUtils networkUtils,
            PreferencesManager preferencesManager,
            String[] it) {
        CompletableSource result = Completable.complete();

        if (it.length != 0) {
            // Every UUID goes through submitRecord; flatMapSingle may run them concurrently, and
            // toList waits for all. After that the sync manager is started and the folder count is
            // awaited again. Example: three UUIDs give three submitRecord calls, one startSync and
            // one wait.
            result = Observable.fromIterable(ArraysKt.asList(it))
                    .flatMapSingle(
                            recordsUUID -> submitRecord(database, facade, recordsUUID)
                    )
                    .toList()
                    .map(
                            x -> onRecordsSubmitted(networkRequestManager, x)
                    )
                    .flatMap(
                            x -> waitAfterSubmit(database, networkRequestManager, networkUtils, preferencesManager, x)
                    )
                    .ignoreElement();

        }

        return result;
    }

    /**
     * A UUID with no stored entity counts as done and yields TRUE without any call. Otherwise TRUE
     * follows the facade's update of the entity, and an error from that update passes through.
     */
    public static final SingleSource<Boolean> submitRecord(
            PWDatabase database,
            PWFacade facade,
            String recordsUUID) {
        SingleSource<Boolean> itemSingle;

        VaultRecordEntity item = database.getItemDao().getByUuid(recordsUUID);
        if (item != null) {
            itemSingle = facade.updateRecordEntity(item)
                    .toSingleDefault(Boolean.TRUE);
        } else {
            itemSingle = Single.just(Boolean.TRUE);
        }

        return itemSingle;
    }

    /**
     * The result list is not used beyond its size; the only effect is one startSync call after
     * every submission finished.
     */
    public static final Unit onRecordsSubmitted(
            OfflineSyncManager networkRequestManager,
            List it) {
        String logMessage = "loadAllUserInfo canCreateNewRecord " + it.size();

        instance.startSync(networkRequestManager);
        return Unit.INSTANCE;
    }

    /**
     * Same wait as checkSyncNeeded, run after startSync was called again.
     */
    public static final SingleSource<Integer> waitAfterSubmit(
            PWDatabase database,
            OfflineSyncManager networkRequestManager,
            NetworkUtils networkUtils,
            PreferencesManager preferencesManager,
            Unit it) {
        return instance.waitForLocalRecords(
                database,
                networkRequestManager,
                networkUtils,
                preferencesManager
        );
    }

    /**
     * The incoming count is ignored, and with no stored account status nothing is loaded.
     */
    public static final CompletableSource loadNotificationsIfNeeded(
            PreferencesManager preferencesManager,
            PWDatabase database,
            boolean offlineMode,
            PWFacade facade,
            Integer it) {
        PWAccountStatus status = preferencesManager.loadAccountStatus();
        if (status == null) {
            return Completable.complete();
        }

        int lastNotificationId = status.getLastNotificationId();
        int maxLocalId = database.getSyncDao().getMaxId();
        String logMessage = "lastNotificationId = " + lastNotificationId + " maxLocalId = " + maxLocalId;


        // Example: a last notification id of 120 against a local maximum of 100 loads. A last id
        // of 100 against 120, or a last id of 0, is skipped unless offlineMode is set.
        if (offlineMode || (lastNotificationId > 0 && lastNotificationId > maxLocalId)) {
            return facade.loadNotifications(true);
        }

        return Completable.complete();
    }

    /**
     * Reached only after every earlier step succeeded. Clearing both resync flags makes the next
     * loadVaults use the local item count. Then deleted local records are purged, vault updates
     * are subscribed, and both galdeNorManager checks start before completion.
     */
    public static final void completeSync(
            PreferencesManager preferencesManager,
            PWDatabase database,
            PWFacade facade,
            GaldeNorManager galdeNorManager,
            CompletableObserver it) {
        preferencesManager.saveBooleanPreference("PREF_NEED_RESYNC", false);
        preferencesManager.saveBooleanPreference("PREF_RESYNC_FROM_ZERO_REVISION", false);
        database.clearDeletedRecords();
        facade.subscribeToVaultUpdates();
        galdeNorManager.recheckAllRecordsAsync();
        galdeNorManager.startExpiredCheckThread();

        it.onComplete();
    }

    // Nothing is done with the error here; the retry handler deals with it.
    public static final void onSyncError(Throwable it) {
    }

    /**
     * Turns each incoming Throwable into the Publisher chosen by handleSyncError and merges the
     * results; every dependency is passed through unchanged.
     */
    public static final Publisher handleRetry(
            boolean syncEnabled,
            PWFacade facade,
            boolean disposeResync,
            boolean offlineMode,
            OfflineSyncManager networkRequestManager,
            PreferencesManager preferencesManager,
            VaultDataRepository formJsonUtil,
            VaultApi apiManager,
            SseManager sseRequestManager,
            PWDatabase database,
            NetworkUtils networkUtils,
            KSFacade sdkApiFacade,
            PurchaseManager purchaseManager,
            DataMapper modelConverter,
            GaldeNorManager galdeNorManager,
            Flowable it
    ) {
        return it.flatMap(
                (io.reactivex.functions.Function<Throwable, Publisher>) e -> handleSyncError(
                        syncEnabled,
                        facade,
                        disposeResync,
                        offlineMode,
                        networkRequestManager,
                        preferencesManager,
                        formJsonUtil,
                        apiManager,
                        sseRequestManager,
                        database,
                        networkUtils,
                        sdkApiFacade,
                        purchaseManager,
                        modelConverter,
                        galdeNorManager,
                        e
                )
        );
    }

    /**
     * Four cases in order. A missing key pair with syncEnabled false is logged, and the account
     * status is fetched and handed to UnlockChainMapper. A missing key pair with syncEnabled true
     * becomes an IOException, so a run built by restartSync, which forces true, cannot take the
     * first branch. Otherwise, if the facade reports being synced, PWIgnoreThisException replaces
     * the error; any other error passes on unchanged.
     */
    public static final Publisher handleSyncError(
            boolean syncEnabled,
            PWFacade facade,
            boolean disposeResync,
            boolean offlineMode,
            OfflineSyncManager networkRequestManager,
            PreferencesManager preferencesManager,
            VaultDataRepository formJsonUtil,
            VaultApi apiManager,
            SseManager sseRequestManager,
            PWDatabase database,
            NetworkUtils networkUtils,
            KSFacade sdkApiFacade,
            PurchaseManager purchaseManager,
            DataMapper modelConverter,
            GaldeNorManager galdeNorManager,
            Throwable e
    ) {
        boolean isKeyPairMissing = e instanceof PWCantFoundKeyPairPWException;

        if (isKeyPairMissing && !syncEnabled) {
            PWApplication application = PWApplication.Companion.getInstance();
            // A throwable that is not an Exception is logged as null.
            Exception exceptionForLog =
                    (e instanceof Exception) ? ((Exception)e) : null;
            ErrorMessages.logError(
                    application,
                    exceptionForLog,
                    LOG_TAG
            );

            // toFlowable emits no items, only completion or the error.
            return facade.getAccountStatus(false)
                    .flatMapCompletable(new UnlockChainMapper(disposeResync,
                            offlineMode,
                            facade,
                            networkRequestManager,
                            preferencesManager,
                            formJsonUtil,
                            apiManager,
                            sseRequestManager,
                            database,
                            networkUtils,
                            sdkApiFacade,
                            purchaseManager,
                            modelConverter,
                            galdeNorManager))
                    .toFlowable();
        }
        else if (isKeyPairMissing) {
            return Flowable.error(new IOException(""));
        }
        else if(facade.isSynced() == Boolean.TRUE) {
            return Flowable.error(new PWIgnoreThisException());
        }
        else {
            return Flowable.error(e);
        }

    }

    /**
     * Builds a fresh full sync with syncEnabled forced to true; the account status argument is not
     * read.
     */
    public static final CompletableSource restartSync(
            boolean disposeResync,
            boolean offlineMode,
            PWFacade facade,
            OfflineSyncManager networkRequestManager,
            PreferencesManager preferencesManager,
            VaultDataRepository formJsonUtil,
            VaultApi apiManager,
            SseManager sseRequestManager,
            PWDatabase database,
            NetworkUtils networkUtils,
            KSFacade sdkApiFacade,
            PurchaseManager purchaseManager,
            DataMapper modelConverter,
            GaldeNorManager galdeNorManager,
            PWAccountStatus it
    ) {
        // After get successful fetchAccountStatus
        return instance.buildFullSync(
                disposeResync,
                true,
                offlineMode,
                facade,
                networkRequestManager,
                preferencesManager,
                formJsonUtil,
                apiManager,
                sseRequestManager,
                database,
                networkUtils,
                sdkApiFacade,
                purchaseManager,
                modelConverter,
                galdeNorManager);
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
