/*
 * Drives the security dashboard root screen by keeping three per-category count maps and a total
 * rate, filling them from facade LiveData streams and Rx loads, and telling the attached view to
 * redraw. When a view attaches, the presenter observes the three LiveData sources with the view's
 * lifecycle owner and registers a package broadcast receiver, which onViewDestroy unregisters.
 * Info and task counts are copied straight into reusedCounts and strengthCounts. A change in
 * active record ids starts a per-record load whose results are counted into breachCounts. The
 * change paths end in refreshTotalRate, which fetches the rate from GaldeNorManager, stores it and
 * calls updateTotalRate, while the LiveData callbacks drop their data while the lock screen is
 * locked.
 */
package com.dordezo.passwarden.ui.screens.galdenor.root;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.galdenor.GaldeNorManager;
import app.vault.db.CategoryCount;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.VaultRecord;
import app.model.enums.DashboardSection;
import app.model.enums.PasswordRiskType;
import app.model.enums.RecordState;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.galdenor.root.ObtaDorRootUpdates;
import app.galdenor.root.ObtaDorRootView;
import app.util.ExtensionsKt;
import app.util.MasterPasswordDialog;
import app.util.Optional;
import app.util.ResourceStrings;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class ObtaDorRootPresenter
extends BasePresenter<ObtaDorRootUpdates>
implements ObtaDorRootView {

    /**
     * Checked first by each LiveData callback; while it reports locked, incoming data is dropped
     * and the maps keep their previous contents.
     */
    public final PWLockScreenManager lockScreenManager;

    /**
     * Category id to count, rebuilt from infosLiveData by onInfosChanged; setFilter reads it to
     * decide whether a category has anything to show, and getReusedCounts hands out this same
     * instance.
     */
    public final HashMap<Integer, Integer> reusedCounts;

    /**
     * Category id to count, rebuilt from tasksLiveData by onTasksChanged and returned by reference
     * from getPasswordStrengthCounts.
     */
    public final HashMap<Integer, Integer> strengthCounts;

    /**
     * PasswordRiskType code to the number of issue-bearing active records in that category;
     * replaced by countRecordsByCategory and emptied when the active id list is empty.
     */
    public final HashMap<Integer, Integer> breachCounts;

    /**
     * Created once in the constructor but only observed in onViewAttach, so no callback runs
     * before a view with a lifecycle owner attaches.
     */
    public final LiveData<CategoryCount[]> infosLiveData;

    public final Observer<CategoryCount[]> infosObserver;

    public final LiveData<CategoryCount[]> tasksLiveData;

    public final Observer<CategoryCount[]> tasksObserver;

    /**
     * Active records with every other filter left null; each emission starts a fresh breach count
     * through onVaultIdsChanged.
     */
    public final LiveData<String[]> vaultIdsLiveData;

    public final Observer<String[]> vaultIdsObserver;

    /**
     * Last value delivered by GaldeNorManager.getTotalRate; stays 0 until the first successful
     * refresh and is read through getTotalCount.
     */
    public int totalRate;

    /**
     * The load started by the latest loadRecordsFromDb call; it is disposed before a new load
     * starts, so a superseded id list stops instead of finishing after the newer one.
     */
    public Disposable vaultRecordsDisposable;

    public final MasterPasswordDialog dialogProvider;

    /**
     * Registered on the application context in onViewAttach and unregistered in onViewDestroy; the
     * two calls must stay paired.
     */
    public final BroadcastReceiver totalRateReceiver;

    public final GaldeNorManager galdeNorManager;

    /**
     * The observer lambdas only forward to the static handlers with this presenter, so all state
     * changes happen in those handlers.
     */
    public ObtaDorRootPresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager, PWLockScreenManager lockScreenManager, MasterPasswordDialog dialogProvider, GaldeNorManager galdeNorManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.lockScreenManager = lockScreenManager;
        this.dialogProvider = dialogProvider;
        this.galdeNorManager = galdeNorManager;
        this.infosLiveData = facade.observeRecords();
        this.tasksLiveData = facade.observeSecondaryRecords();
        this.vaultIdsLiveData = facade.observeFilteredRecords(null, null, null, RecordState.ACTIVE);
        this.reusedCounts = new HashMap<Integer, Integer>();
        this.infosObserver = infos -> ObtaDorRootPresenter.onInfosChanged(this, infos);
        this.strengthCounts = new HashMap<Integer, Integer>();
        this.tasksObserver = tasks -> ObtaDorRootPresenter.onTasksChanged(this, tasks);
        this.breachCounts = new HashMap<Integer, Integer>();
        this.vaultIdsObserver = ids -> ObtaDorRootPresenter.onVaultIdsChanged(this, ids);
        // Recalculates the total rate when the watched companion app package changes.
        this.totalRateReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                String packageName;
                String LOG_TAG = ObtaDorRootPresenter.this.getTag();
                String dataString = intent.getDataString();
                if (dataString != null) {
                    packageName = StringsKt.replace(dataString, "package:", "", false);
                } else {
                    packageName = null;
                }
                LOG_TAG = ObtaDorRootPresenter.this.getTag();
                String LOG_MSG = "totalRateNeedCalcBroadcastReceiver onReceive packageName=" + packageName;
                // Case-sensitive, null-tolerant comparison against one fixed package name; any
                // other installed or removed package is ignored.
                if (StringsKt.equals(packageName, "com.example.tunnel", false)) {
                    ObtaDorRootPresenter.onPackageChanged(ObtaDorRootPresenter.this);
                }
            }
        };
    }

    @Override
    public void showError() {
        String[] ids = this.vaultIdsLiveData.getValue();
        if (ids == null) return;
        CompositeDisposable disposables = this.getDisposables();
        if (disposables == null) return;
        disposables.add(Observable.fromIterable(ArraysKt.asList(ids)).flatMapSingle(id -> ObtaDorRootPresenter.loadRecordOptionalForTasks(this, id)).toList().map(list -> ObtaDorRootPresenter.addRecordTasks(this, list)).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(list -> ObtaDorRootPresenter.onRecordsProcessed(list), e -> ObtaDorRootPresenter.onTasksRecordsError(this, e)));
    }

    @Override
    public void setFilter(PasswordRiskType category) {
        if (category != PasswordRiskType.VULNERABLE && category != PasswordRiskType.COMPROMISED || this.isEmpty()) {
            Object count = this.getReusedCounts().get(category.getCode());
            if (((Number) (count == null ? Integer.valueOf(0) : count)).intValue() <= 0) return;
            // The category and root section are stored on the facade before routing, so the items
            // screen can read them when it opens.
            this.getFacade().setCurrentObtaDorCategory(category);
            this.getFacade().setCurrentRootScreen(DashboardSection.SECURITY_DASHBOARD);
            ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)this.getView();
            if (obtaDorRootUpdates == null) return;
            Router router = obtaDorRootUpdates.getBaseRouter();
            if (router == null) return;
            router.showObtaDorItems();
            return;
        }
        this.hideLoading();
    }

    @Override
    public void hideLoading() {
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)this.getView();
        if (obtaDorRootUpdates == null) return;
        BaseActivity baseActivity = obtaDorRootUpdates.getBaseActivity();
        if (baseActivity == null) return;
        ResourceStrings strings = ResourceStrings.INSTANCE;
        MasterPasswordDialog.showAlertDialogWithDefaults(this.dialogProvider, baseActivity, false, strings.getStringById(R.string.EXTENDED_PROTECTION_DIALOG_TITLE), strings.getStringById(R.string.EXTENDED_PROTECTION_DIALOG_TEXT), strings.getStringById(R.string.ENABLE), (dialog, which) -> ObtaDorRootPresenter.onEnableConfirmed(this, dialog, which), false, null, null, false, null, null, false, null, null, null, null, 131010, null);
    }

    @Override
    public boolean isEmpty() {
        return this.getPreferencesManager().getBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED");
    }

    @Override
    public HashMap<Integer, Integer> getPasswordStrengthCounts() {
        return this.strengthCounts;
    }

    @Override
    public void showContent() {
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)this.getView();
        if (obtaDorRootUpdates == null) return;
        Router router = obtaDorRootUpdates.getBaseRouter();
        if (router == null) return;
        router.showAllIssuesList();
    }

    @Override
    public HashMap<Integer, Integer> getBreachCounts() {
        return this.breachCounts;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshTotalRate();
    }

    public final void refreshTotalRate() {
        // Each call starts a separate request, so several can be in flight and the last one to
        // complete sets totalRate; without the composite disposable nothing is requested.
        CompositeDisposable disposables = this.getDisposables();
        if (disposables == null) return;
        disposables.addAll(this.galdeNorManager.getTotalRate().compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(result -> ObtaDorRootPresenter.onTotalRateChanged(this, result), e -> ObtaDorRootPresenter.onTotalRateError(this, e)));
    }

    public final void acceptGaldeNor() {
        // A null or unpaid account status opens the purchase screen and saves nothing. A paid
        // account starts acceptAll and refreshes the rate straight away, without waiting for
        // acceptAll to complete, and onAcceptSuccess does not refresh the rate again.
        PWAccountStatus accountStatus = this.getPreferencesManager().loadAccountStatus();
        if (!(accountStatus != null && accountStatus.isPaid())) {
            ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)this.getView();
            Router router = obtaDorRootUpdates == null ? null : obtaDorRootUpdates.getBaseRouter();
            if (router == null) return;
            Router.showPurchaseScreen(router, null, false, false, false, 15, null);
            return;
        }
        // The flag is saved before acceptAllPending runs; onAcceptError clears it again and
        // refreshes the view.
        this.getPreferencesManager().saveBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED", true);
        this.getFacade().acceptAll().compose(RxSchedulers.INSTANCE.completableTransformer()).subscribe(() -> ObtaDorRootPresenter.onAcceptSuccess(this), e -> ObtaDorRootPresenter.onAcceptError(this, e));
        this.refreshTotalRate();
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)this.getView();
        if (obtaDorRootUpdates != null) {
            obtaDorRootUpdates.updateObtaDor();
        }
        obtaDorRootUpdates = (ObtaDorRootUpdates)this.getView();
        if (obtaDorRootUpdates != null) {
            obtaDorRootUpdates.updateTotalRate();
        }
        obtaDorRootUpdates = (ObtaDorRootUpdates)this.getView();
        if (obtaDorRootUpdates != null) {
            LifecycleOwner lifecycleOwner = obtaDorRootUpdates.getLifecycleOwner();
            if (lifecycleOwner != null) {
                this.infosLiveData.observe(lifecycleOwner, this.infosObserver);
                this.tasksLiveData.observe(lifecycleOwner, this.tasksObserver);
                this.vaultIdsLiveData.observe(lifecycleOwner, this.vaultIdsObserver);
            }
        }
        PWApplication.Companion.getInstance().registerReceiver(this.totalRateReceiver, new IntentFilter(){
            {
                // An IntentFilter without a data scheme matches only intents that have no data, so
                // the "package" scheme is required for these package broadcasts to arrive.
                this.addDataScheme("package");
                this.addAction("android.intent.action.PACKAGE_INSTALL");
                this.addAction("android.intent.action.PACKAGE_ADDED");
                this.addAction("android.intent.action.PACKAGE_REMOVED");
            }
        });
    }

    @Override
    public int getTotalCount() {
        return this.totalRate;
    }

    @Override
    public void showLoading() {
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)this.getView();
        if (obtaDorRootUpdates == null) return;
        Router router = obtaDorRootUpdates.getBaseRouter();
        if (router == null) return;
        router.showObtaDorSummary();
    }

    @Override
    public void onViewDestroy() {
        PWApplication.Companion.getInstance().unregisterReceiver(this.totalRateReceiver);
        super.onViewDestroy();
    }

    @Override
    public HashMap<Integer, Integer> getReusedCounts() {
        return this.reusedCounts;
    }

    public final void loadRecordsFromDb(String[] ids) {
        // An empty id array clears breachCounts and redraws without refreshing the rate. Otherwise
        // every id is loaded concurrently, the results are collected into one list and counted,
        // and the success handler redraws and refreshes the rate.
        String LOG_TAG = this.getTag();
        String LOG_MSG = "loadVaultRecordsFromDB ids=" + ArraysKt.joinToString(ids, ", ", "", "", -1, "...", null);
        Disposable previousDisposable = this.vaultRecordsDisposable;
        if (previousDisposable != null) {
            previousDisposable.dispose();
        }
        boolean noIds = ids.length == 0;
        if (noIds) {
            this.breachCounts.clear();
            ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)this.getView();
            if (obtaDorRootUpdates == null) return;
            obtaDorRootUpdates.updateObtaDor();
            return;
        }
        this.vaultRecordsDisposable = Observable.fromIterable(ArraysKt.asList(ids)).flatMapSingle(id -> ObtaDorRootPresenter.loadRecordOptionalForCounts(this, id)).toList().map(list -> ObtaDorRootPresenter.countRecordsByCategory(this, list)).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(list -> ObtaDorRootPresenter.onVaultRecordsLoaded(this, list), e -> ObtaDorRootPresenter.onVaultRecordsLoadError(this, e));
        // The same disposable is also added to the composite, so destroying the presenter cancels
        // a load that is still running.
        CompositeDisposable disposables = this.getDisposables();
        if (disposables == null) return;
        Disposable currentDisposable = this.vaultRecordsDisposable;
        disposables.add(currentDisposable);
    }

    public static final SingleSource<Optional> loadRecordOptionalForCounts(ObtaDorRootPresenter obtaDorRootPresenter, String uuid) {
        // Loads one record by uuid as an Optional and passes it through the issue filter.
        return obtaDorRootPresenter.getFacade().observeRecordOptional(uuid).flatMap(vaultRecord -> ObtaDorRootPresenter.filterRecordForCounts(obtaDorRootPresenter, vaultRecord));
    }

    public static final SingleSource filterRecordForCounts(ObtaDorRootPresenter obtaDorRootPresenter, Optional vaultRecord) {
        // Absent records and records with no issue become empty Optionals rather than errors, so
        // toList still receives one entry per id and one missing record does not fail the whole
        // load.
        return Single.just(new Optional<>(vaultRecord.getValue() != null && obtaDorRootPresenter.galdeNorManager.hasAnyIssue((VaultRecord) vaultRecord.getValue())
                ? (VaultRecord) vaultRecord.getValue() : null));
    }

    // Collects the loaded records and counts them per risk category into breachCounts.
    public static final ArrayList countRecordsByCategory(ObtaDorRootPresenter obtaDorRootPresenter, List list) {
        // Unwraps the Optionals and drops the empty ones, keeping only records that have an issue.
        ArrayList records = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            VaultRecord record = (VaultRecord) ((Optional) iterator.next()).getValue();
            if (record != null) {
                records.add(record);
            }
        }
        ArrayList result = ExtensionsKt.toArrayList(records);
        Map counts = new HashMap<>();
        // A record adds 1 to every category it belongs to, so the totals can exceed the number of
        // records; two records that are both VULNERABLE and COMPROMISED give 2 for each code.
        for (VaultRecord record : (ArrayList<VaultRecord>) result) {
            for (PasswordRiskType riskType : PasswordRiskType.values()) {
                // UNKNOWN is never counted.
                if (riskType != PasswordRiskType.UNKNOWN) {
                    GaldeNorManager manager = obtaDorRootPresenter.galdeNorManager;
                    if (manager.isRecordInCategory(riskType, record)) {
                        Integer code = riskType.getCode();
                        Object count = counts.get(riskType.getCode());
                        if (count == null) {
                            count = 0;
                        }
                        counts.put(code, ((Number) count).intValue() + 1);
                    }
                }
            }
        }
        // The map is replaced as a whole, so a category with no records has no key at all rather
        // than a 0 entry.
        obtaDorRootPresenter.breachCounts.clear();
        obtaDorRootPresenter.breachCounts.putAll(counts);
        return result;
    }

    public static final void onVaultRecordsLoaded(ObtaDorRootPresenter obtaDorRootPresenter, ArrayList list) {
        // Redraws from the new breachCounts and then refreshes the total rate.
        String LOG_TAG = obtaDorRootPresenter.getTag();
        String LOG_MSG = "loadVaultRecordsFromDB SUCCESS size=" + list.size();
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)obtaDorRootPresenter.getView();
        if (obtaDorRootUpdates != null) {
            obtaDorRootUpdates.updateObtaDor();
        }
        obtaDorRootPresenter.refreshTotalRate();
    }

    public static final void onVaultRecordsLoadError(ObtaDorRootPresenter obtaDorRootPresenter, Throwable it) {
        obtaDorRootPresenter.showErrorToUser(it);
    }

    public static final SingleSource<Optional> loadRecordOptionalForTasks(ObtaDorRootPresenter obtaDorRootPresenter, String uuid) {
        // Uses the same per-record load and issue filter as the counting path, so both paths work
        // on the same set of records.
        return obtaDorRootPresenter.getFacade().observeRecordOptional(uuid).flatMap(vaultRecord -> ObtaDorRootPresenter.filterRecordForTasks(obtaDorRootPresenter, vaultRecord));
    }

    public static final SingleSource filterRecordForTasks(ObtaDorRootPresenter obtaDorRootPresenter, Optional vaultRecord) {
        return Single.just(new Optional<>(vaultRecord.getValue() != null && obtaDorRootPresenter.galdeNorManager.hasAnyIssue((VaultRecord) vaultRecord.getValue())
                ? (VaultRecord) vaultRecord.getValue() : null));
    }

    public static final ArrayList addRecordTasks(ObtaDorRootPresenter obtaDorRootPresenter, List list) {
        // Drops the empty Optionals, then adds tasks for each remaining record by uuid, one
        // transaction per record, as a side step inside the Rx chain, and returns the filtered
        // list.
        ArrayList records = new ArrayList<>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            VaultRecord record = (VaultRecord) ((Optional) iterator.next()).getValue();
            if (record != null) {
                records.add(record);
            }
        }
        ArrayList result = ExtensionsKt.toArrayList(records);
        for (VaultRecord record : (ArrayList<VaultRecord>) result) {
            obtaDorRootPresenter.galdeNorManager.addRecordTasksInTransaction(record.getRecordUuid());
        }
        return result;
    }

    public static final void onInfosChanged(ObtaDorRootPresenter obtaDorRootPresenter, CategoryCount[] it) {
        // Ignored while locked. Otherwise the map is rebuilt from the array; if a category id
        // appears twice, HashMap.put keeps the later count.
        String LOG_TAG = obtaDorRootPresenter.getTag();
        String LOG_MSG = "galdeNorInfosObserver " + it.length;
        if (obtaDorRootPresenter.lockScreenManager.isLocked()) {
            return;
        }
        obtaDorRootPresenter.reusedCounts.clear();
        int size = it.length;
        for (int i = 0; i < size; ++i) {
            CategoryCount categoryCount;
            categoryCount = it[i];
            obtaDorRootPresenter.reusedCounts.put(categoryCount.getCategoryId(), categoryCount.getCount());
        }
        // The view update and total rate refresh run only when isWithoutView() returns false.
        if (obtaDorRootPresenter.isWithoutView()) return;
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)obtaDorRootPresenter.getView();
        if (obtaDorRootUpdates != null) {
            obtaDorRootUpdates.updateObtaDor();
        }
        obtaDorRootPresenter.refreshTotalRate();
    }

    public static final void onTasksChanged(ObtaDorRootPresenter obtaDorRootPresenter, CategoryCount[] it) {
        // Same rebuild as onInfosChanged but into strengthCounts, and it only redraws; the total
        // rate is not refreshed here.
        String LOG_TAG = obtaDorRootPresenter.getTag();
        String LOG_MSG = "galdeNorTasksObserver " + it.length;
        if (obtaDorRootPresenter.lockScreenManager.isLocked()) {
            return;
        }
        obtaDorRootPresenter.strengthCounts.clear();
        int size = it.length;
        for (int i = 0; i < size; ++i) {
            CategoryCount categoryCount;
            categoryCount = it[i];
            obtaDorRootPresenter.strengthCounts.put(categoryCount.getCategoryId(), categoryCount.getCount());
        }
        if (obtaDorRootPresenter.isWithoutView()) return;
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)obtaDorRootPresenter.getView();
        if (obtaDorRootUpdates == null) return;
        obtaDorRootUpdates.updateObtaDor();
    }

    public static final void onVaultIdsChanged(ObtaDorRootPresenter obtaDorRootPresenter, String[] it) {
        // Ignored while locked. Otherwise the load always starts, even without a view, because
        // loadRecordsFromDb checks the view itself before redrawing.
        String LOG_TAG = obtaDorRootPresenter.getTag();
        boolean isLocked = obtaDorRootPresenter.lockScreenManager.isLocked();
        String LOG_MSG = "vaultRecordsObserver isLocked=" + isLocked + " ids=" + ArraysKt.joinToString(it, ", ", "", "", -1, "...", null);
        if (obtaDorRootPresenter.lockScreenManager.isLocked()) {
            return;
        }
        // The total rate is refreshed here only when isWithoutView() is false. The load that
        // follows refreshes it again on success.
        if (!obtaDorRootPresenter.isWithoutView()) {
            obtaDorRootPresenter.refreshTotalRate();
        }
        obtaDorRootPresenter.loadRecordsFromDb(it);
    }

    public static final void onTasksRecordsError(ObtaDorRootPresenter obtaDorRootPresenter, Throwable it) {
        obtaDorRootPresenter.showErrorToUser(it);
    }

    public static final void onEnableConfirmed(ObtaDorRootPresenter obtaDorRootPresenter, DialogInterface dialog, int id) {
        // The dialog is dismissed before acceptGaldeNor runs, and that call may open the purchase
        // screen instead of accepting.
        dialog.dismiss();
        obtaDorRootPresenter.acceptGaldeNor();
    }

    public static final void onRecordsProcessed(ArrayList it) {
    }

    public static final void onPackageChanged(ObtaDorRootPresenter obtaDorRootPresenter) {
        obtaDorRootPresenter.refreshTotalRate();
    }

    public static final void onTotalRateChanged(ObtaDorRootPresenter obtaDorRootPresenter, Integer it) {
        // Stores the rate before updateTotalRate, so a view that then reads getTotalCount sees the
        // new value.
        obtaDorRootPresenter.totalRate = it;
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)obtaDorRootPresenter.getView();
        if (obtaDorRootUpdates == null) return;
        obtaDorRootUpdates.updateTotalRate();
    }

    public static final void onTotalRateError(ObtaDorRootPresenter obtaDorRootPresenter, Throwable it) {
        obtaDorRootPresenter.showErrorToUser(it);
    }

    public static final void onAcceptSuccess(ObtaDorRootPresenter obtaDorRootPresenter) {
        // Hides the progress dialog and redraws the dashboard; the accepted flag was already saved
        // in acceptGaldeNor.
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)obtaDorRootPresenter.getView();
        if (obtaDorRootUpdates != null) {
            obtaDorRootUpdates.hideProgressDialog();
        }
        if ((obtaDorRootUpdates = (ObtaDorRootUpdates)obtaDorRootPresenter.getView()) == null) return;
        obtaDorRootUpdates.updateObtaDor();
    }

    public static final void onAcceptError(ObtaDorRootPresenter obtaDorRootPresenter, Throwable it) {
        // Clearing the flag makes isEmpty false again, so setFilter goes back to showing the
        // enable dialog for VULNERABLE and COMPROMISED.
        obtaDorRootPresenter.getPreferencesManager().saveBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED", false);
        ObtaDorRootUpdates obtaDorRootUpdates = (ObtaDorRootUpdates)obtaDorRootPresenter.getView();
        if (obtaDorRootUpdates != null) {
            obtaDorRootUpdates.hideProgressDialog();
        }
        if ((obtaDorRootUpdates = (ObtaDorRootUpdates)obtaDorRootPresenter.getView()) != null) {
            obtaDorRootUpdates.updateObtaDor();
        }
        obtaDorRootPresenter.showErrorToUser(it);
    }
}
