/*
 * Backs a summary screen that keeps per-category record counts and two fetched numbers, a total
 * rate and an issue count, and pushes changes to the attached view. Attaching the view pushes the
 * current values first, then registers a package-change receiver, binds two LiveData observers to
 * the view's lifecycle and requests a device list whose parse sets rateGood. Both observers do
 * nothing while lockScreenManager reports locked. A stored acceptance flag is set by
 * acceptGaldeNor and read to decide whether the extended-protection dialog is shown. Navigation
 * goes through the view's router to a purchase screen, a category item list, a web page or the app
 * market.
 */
package com.dordezo.passwarden.ui.screens.galdenor.summary;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import account.api.model.Device;
import account.api.model.DeviceListResponse;
import app.model.enums.DashboardSection;
import app.model.enums.PasswordRiskType;
import app.model.enums.RecordState;
import app.keychain.model.PWAccountStatus;
import app.vault.db.CategoryCount;
import app.galdenor.GaldeNorManager;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.galdenor.summary.ObtaDorSummaryUpdates;
import app.galdenor.summary.ObtaDorSummaryView;
import app.util.GsonProvider;
import app.util.MasterPasswordDialog;
import app.util.PackageHelper;
import app.util.ResourceStrings;
import app.util.RxSchedulers;

import java.util.HashMap;
import java.util.ListIterator;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ObtaDorSummaryPresenter extends BasePresenter<ObtaDorSummaryUpdates> implements ObtaDorSummaryView {
    /**
     * Checked by both observers; while it reports locked they return before touching
     * categoryCounts or starting any load.
     */
    public PWLockScreenManager lockScreenManager;
    public final MasterPasswordDialog dialogProvider;
    public final GaldeNorManager galdeNorManager;
    public final LiveData<CategoryCount[]> galdeNorLiveData;
    public final LiveData<String[]> vaultRecordIdsLiveData;

    /**
     * Maps a category id to its record count and is filled only by galdeNorObserver.
     */
    public HashMap<Integer, Integer> categoryCounts;
    /**
     * Set only by the device-list result in onViewAttach, true when the computed score is 0, and
     * returned by isLoading.
     */
    public boolean rateGood;
    /**
     * Last value delivered by getIssueCount through loadExcellentCount; it stays 0 until the first
     * success and keeps the previous value on failure.
     */
    public int excellentCount;
    /**
     * Last value delivered by getTotalRate through loadTotalRate and returned by getTotalCount; it
     * stays 0 until the first success.
     */
    public int totalRate;

    /**
     * Rebuilds the whole map from each emission; if one emission repeats a category id, the later
     * count wins. For example [(1,5),(2,0)] gives {1=5, 2=0}, and setFilter for code 2 then
     * returns early because the count is 0.
     */
    public final Observer<CategoryCount[]> galdeNorObserver = categories -> {
        String message = "galdeNorObserver " + categories.length;
        if (lockScreenManager.isLocked()) return;

        // Clearing first means a category missing from the new emission loses its old count
        // instead of keeping it.
        categoryCounts.clear();
        for (CategoryCount category : categories) {
            categoryCounts.put(category.getCategoryId(), category.getCount());
        }
        // Without a view the map is still refreshed, but no reload is started and nothing is
        // notified.
        if (!isWithoutView()) {
            ObtaDorSummaryUpdates view = getView();
            if (view != null) view.updateObtaDor();
            loadTotalRate();
            loadExcellentCount();
        }
    };

    /**
     * Any change in the active record ids reloads both numbers when unlocked and a view is
     * attached; the ids themselves only go into the unused message string.
     */
    public final Observer<String[]> vaultRecordsObserver = ids -> {
        String message = "vaultRecordsObserver isLocked=" + lockScreenManager.isLocked() + " ids=" +
                ArraysKt.joinToString(ids, ", ", "", "", -1, "...", null);
        if (lockScreenManager.isLocked()) return;

        if (!isWithoutView()) {
            loadTotalRate();
            loadExcellentCount();
        }
    };

    /**
     * Shows progress, stores the flag, then runs acceptAll; both outcomes hide progress and
     * refresh the view, and a failure also clears the flag and reports the error. loadTotalRate is
     * called right after subscribing, without waiting for either callback.
     */
    public final void acceptGaldeNor() {
        ObtaDorSummaryUpdates view = getView();
        if (view != null) {
            view.showProgressDialog();
        }
        // The flag is written before the request runs and cleared again if acceptAllPending fails;
        // isEmpty and isPasswordsHealthy both read it.
        getPreferencesManager().saveBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED", true);

        getFacade().acceptAll()
                .compose(RxSchedulers.INSTANCE.completableTransformer())
                .subscribe(() -> {
                    ObtaDorSummaryUpdates view2 = getView();
                    if (view2 != null) {
                        view2.hideProgressDialog();
                    }
                    ObtaDorSummaryUpdates view3 = getView();
                    if (view3 != null) {
                        view3.updateObtaDor();
                    }
                }, e -> {
                    getPreferencesManager().saveBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED", false);
                    ObtaDorSummaryUpdates view2 = getView();
                    if (view2 != null) {
                        view2.hideProgressDialog();
                    }
                    ObtaDorSummaryUpdates view3 = getView();
                    if (view3 != null) {
                        view3.updateObtaDor();
                    }
                    showErrorToUser(e);
                });
        loadTotalRate();
    }

    /**
     * Does nothing when there is no view or activity; the positive button dismisses the dialog and
     * then starts acceptGaldeNor.
     */
    public final void showExtendedProtectionDialog() {
        ObtaDorSummaryUpdates view = getView();
        if (view != null) {
            BaseActivity activity = view.getBaseActivity();
            if (activity != null) {
                MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider,
                        activity,
                        false,
                        ResourceStrings.INSTANCE.getStringById(R.string.EXTENDED_PROTECTION_DIALOG_TITLE),
                        ResourceStrings.INSTANCE.getStringById(R.string.EXTENDED_PROTECTION_DIALOG_TEXT),
                        ResourceStrings.INSTANCE.getStringById(R.string.ENABLE),
                        (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            acceptGaldeNor();
                        },
                        false, null, null, false, null, null, false, null, null,
                        null, null, 131010, null);
            }
        }
    }

    /**
     * Takes the package name from the intent data by removing the "package:" prefix, so
     * "package:a.b" becomes "a.b". The comparison is case-sensitive, and null data gives a null
     * name that never matches, so only a change to that one package reloads the total rate.
     */
    public final BroadcastReceiver totalRateNeedCalcReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String dataString = intent.getDataString();
            String appPackageName = dataString != null ? StringsKt.replace(dataString, "package:", "", false) : null;
            String message = "totalRateNeedCalcBroadcastReceiver onReceive packageName=" + appPackageName;
            if (StringsKt.equals(appPackageName, "com.simplexsolutionsinc.vpn_unlimited", false)) {
                loadTotalRate();
            }
        }
    };

    /**
     * Both LiveData sources are obtained here once but observed only in onViewAttach; the filtered
     * query passes null for its first three filters and asks for ACTIVE records.
     */
    public ObtaDorSummaryPresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager,
                                   PWLockScreenManager lockScreenManager, MasterPasswordDialog dialogProvider, GaldeNorManager galdeNorManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.lockScreenManager = lockScreenManager;
        this.dialogProvider = dialogProvider;
        this.galdeNorManager = galdeNorManager;
        this.galdeNorLiveData = facade.observeRecords();
        this.vaultRecordIdsLiveData = facade.observeFilteredRecords(null, null, null, RecordState.ACTIVE);
        this.categoryCounts = new HashMap<>();
    }

    @Override
    public void onViewAttach() {
        // The three view updates come first so the view draws from the current fields, which are
        // still defaults on a first attach, before any fresh data arrives.
        super.onViewAttach();

        ObtaDorSummaryUpdates view = getView();
        if (view != null) {
            view.updateObtaDor();
        }
        ObtaDorSummaryUpdates view1 = getView();
        if (view1 != null) {
            view1.updateTotalRate();
        }
        ObtaDorSummaryUpdates view2 = getView();
        if (view2 != null) {
            view2.updateExcellentCount();
        }

        // onViewDestroy unregisters this receiver, and Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered, so the two calls must stay paired.
        PWApplication.Companion.getInstance().registerReceiver(totalRateNeedCalcReceiver,
                new IntentFilter() {
                    {
                        // Package broadcasts carry a package: URI, and an IntentFilter without a
                        // data scheme does not match intents that carry data, so this line is
                        // needed for any of the three actions to arrive.
                        addDataScheme("package");
                        addAction(Intent.ACTION_PACKAGE_INSTALL);
                        addAction(Intent.ACTION_PACKAGE_ADDED);
                        addAction(Intent.ACTION_PACKAGE_REMOVED);
                    }
                });
        ObtaDorSummaryUpdates view3 = getView();
        if (view3 != null) {
            LifecycleOwner lifecycleOwner = view3.getLifecycleOwner();
            if (lifecycleOwner != null) {
                // Bound to the view's lifecycle owner, so LiveData delivers only while that owner
                // is active and drops the observers when it is destroyed; with no owner,
                // categoryCounts stays empty.
                galdeNorLiveData.observe(lifecycleOwner, galdeNorObserver);
                vaultRecordIdsLiveData.observe(lifecycleOwner, vaultRecordsObserver);
            }
        }

        if (getDisposables() != null) {
            getDisposables().add(galdeNorManager.getDeviceListObservable()
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(response -> {
                                int score;
                                try {
                                    // Gson returns null for a null JSON string, so a null response
                                    // leads to a null deviceListResponse and the -3 score below.
                                    DeviceListResponse deviceListResponse = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null)
                                            .fromJson(response != null ? response.getResponseMessage() : null, DeviceListResponse.class);
                                    String.valueOf(deviceListResponse);

                                    Device desktopDevice = null;

                                    // Last device whose platform is neither Android nor iPhone
                                    if (deviceListResponse != null && deviceListResponse.getDevices() != null) {
                                        // The iterator starts at size, so walking with previous
                                        // visits the devices from last to first.
                                        ListIterator<Device> deviceIterator = deviceListResponse.getDevices().listIterator(deviceListResponse.getDevices().size());

                                        while (deviceIterator.hasPrevious()) {
                                            Device it;
                                            it = deviceIterator.previous();
                                            // areEqual is null-safe and exact, so a device with a
                                            // null or differently cased platform counts as
                                            // non-mobile.
                                            if (!Intrinsics.areEqual(it.getPlatform(), "Android") && !Intrinsics.areEqual(it.getPlatform(), "iPhone")) {
                                                desktopDevice = it;
                                                break;
                                            }
                                        }
                                    }

                                    // Score 0 needs a non-mobile device and more than one device
                                    // in all: [Android, Windows] gives 0, while [Windows] alone or
                                    // [Android, iPhone] gives -3, and so does any exception thrown
                                    // while parsing.
                                    score = (desktopDevice != null && deviceListResponse.getDevices() != null
                                            && deviceListResponse.getDevices().size() > 1) ? 0 : -3;
                                } catch (Exception e) {
                                    score = -3;
                                }

                                // Only this boolean is kept from the response; isLoading
                                // returns it to the view.
                                rateGood = score == 0;

                                String message = rateGood + " " + score;
                                ObtaDorSummaryUpdates view4 = getView();
                                if (view4 != null) {
                                    view4.updateTotalRate();
                                }
                            },
                            this::showErrorToUser));
        }
    }

    @Override
    public void onViewDestroy() {
        // The receiver is unregistered before the base class runs its own teardown.
        PWApplication.Companion.getInstance().unregisterReceiver(totalRateNeedCalcReceiver);
        super.onViewDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the total rate again, so it catches changes made while the screen
        // was in the background.
        loadTotalRate();
    }

    @Override
    public boolean isEmpty() {
        // Returns the stored acceptance flag, not whether anything is empty, so it is true once
        // acceptGaldeNor has stored it and its failure has not cleared it.
        return getPreferencesManager().getBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED");
    }

    @Override
    public boolean isPasswordsHealthy() {
        // Reads the same flag as isEmpty, so the two always agree.
        return getPreferencesManager().getBooleanPreference("PREF_SECURITY_DASHBOARD_ACCEPTED");
    }

    @Override
    public void showSummary() {
        // Opens a fixed web page through the router; without a view or router nothing happens.
        ObtaDorSummaryUpdates view = getView();
        if (view != null) {
            Router router = view.getBaseRouter();
            if (router != null) {
                router.showSimpleWebView("https://www.vendor.example/app/downloads");
            }
        }
    }

    @Override
    public void hideSummary() {
        // A missing or unpaid account status leads to the purchase screen; a paid account sees the
        // dialog only while the flag is unset, and nothing happens once it is set.
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
        if (!(accountStatus != null && accountStatus.isPaid())) {
            ObtaDorSummaryUpdates view = getView();
            if (view != null) {
                Router router = view.getBaseRouter();
                if (router != null) {
                    Router.showPurchaseScreen$default(router, null, false, false, false, 15, null);
                }
            }

        } else {
            if (isEmpty()) return;

            showExtendedProtectionDialog();
        }
    }

    @Override
    public void setFilter(PasswordRiskType category) {
        // For these two risk types the dialog replaces navigation until the flag is set; any other
        // type, or either of these after acceptance, goes to the count check.
        if ((category == PasswordRiskType.VULNERABLE || category == PasswordRiskType.COMPROMISED) && !isPasswordsHealthy()) {
            showExtendedProtectionDialog();

        } else {
            Integer count = getStrengthCounts().get(category.getCode());
            // A category code missing from the map counts as 0, so navigation happens only when at
            // least one record is counted for it.
            if ((count != null ? count : 0) <= 0) return;

            // The chosen category and root section are stored on the facade before the router
            // opens the item list.
            getFacade().setCurrentObtaDorCategory(category);
            getFacade().setCurrentRootScreen(DashboardSection.SECURITY_DASHBOARD);
            ObtaDorSummaryUpdates view = getView();
            if (view != null) {
                Router router = view.getBaseRouter();
                if (router != null) {
                    router.showObtaDorItems();
                }
            }
        }
    }

    @Override
    public HashMap<Integer, Integer> getStrengthCounts() {
        // Returns the presenter's own map rather than a snapshot, so callers see later observer
        // rebuilds.
        return categoryCounts;
    }

    @Override
    public boolean isLoading() {
        return rateGood;
    }

    @Override
    public int getTotalCount() {
        return totalRate;
    }

    @Override
    public boolean hasExcellentCount() {
        // True only when the fixed package is installed on the device; showError uses it to decide
        // whether to open the market.
        return PackageHelper.INSTANCE.isPackageInstalled("com.simplexsolutionsinc.vpn_unlimited");
    }

    @Override
    public int getExcellentCount() {
        return excellentCount;
    }

    /**
     * Does nothing when no disposable container exists; each call adds a new subscription, and on
     * failure the error is shown and the previous count kept.
     */
    public final void loadExcellentCount() {
        if (getDisposables() != null) {
            getDisposables().addAll(galdeNorManager.getIssueCount()
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(count -> {
                        excellentCount = count;
                        ObtaDorSummaryUpdates view = getView();
                        if (view != null) {
                            view.updateExcellentCount();
                        }
                    }, this::showErrorToUser));
        }
    }

    /**
     * Same pattern as loadExcellentCount, feeding totalRate and updateTotalRate; it is called from
     * both observers, acceptGaldeNor, the receiver and onResume.
     */
    public final void loadTotalRate() {
        if (getDisposables() != null) {
            getDisposables().addAll(galdeNorManager.getTotalRate()
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(count -> {
                        totalRate = count;
                        ObtaDorSummaryUpdates view = getView();
                        if (view != null) {
                            view.updateTotalRate();
                        }
                    }, this::showErrorToUser));
        }
    }

    @Override
    public void showError() {
        // Opens the market listing for the fixed package only when it is not installed; otherwise
        // the call has no effect.
        if (!hasExcellentCount()) {
            ObtaDorSummaryUpdates view = getView();
            if (view != null) {
                Router router = view.getBaseRouter();
                if (router != null) {
                    router.openMarket("com.simplexsolutionsinc.vpn_unlimited");
                }
            }
        }
    }
}
