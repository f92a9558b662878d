/*
 * Presents the subscription plan screen and drives buying and restoring plans through the billing
 * manager and the account facade. loadPurchases fetches the plan list, drops some entries, splits
 * the rest into regular and team lists sorted by priority, and marks each list's first entry as
 * best choice. startPurchase runs when a plan is chosen, a broadcast arrives, or a purchase id
 * came in the bundle, and either opens a confirmation screen or starts the billing flow. A
 * completed purchase comes back through onPurchaseSuccess, is sent to the facade, and ends in
 * openPurchaseResult, which also closes the restore path started by showLoading.
 */
package com.dordezo.passwarden.ui.screens.purchases.plans;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.exceptions.PWPurchaseException;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.AnalyticsLogger;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PurchaseInfo;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.presenter.base.PresenterView;
import app.purchases.plans.di.PurchasesPlansUi;
import app.purchases.plans.di.PurchasesPlansView;
import app.util.ExtensionsKt;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PurchasesPresenter extends BasePresenter<PurchasesPlansUi> implements PurchasesPlansView, PurchaseManager.PurchaseResultListener {

    /**
     * Receives the PurchaseInfo matched in onPurchaseSuccess, which is null when no cached entry
     * matches.
     */
    public final AnalyticsLogger analyticsHelper;
    /**
     * Registered in onViewAttach and unregistered in onViewDetach, so broadcasts only start
     * purchases while a view is attached.
     */
    public final BroadcastReceiver buyPurchaseReceiver;
    /**
     * Set to true after loading ends, whether it succeeded or failed, and reset by clearSelection;
     * isPurchaseAvailable reports it.
     */
    public boolean dataLoaded;
    public ArrayList<AdditionalInfoObject<PurchaseInfo>> plans;
    public ArrayList<AdditionalInfoObject<PurchaseInfo>> teamPlans;
    /**
     * A pending purchase to start once plans load; startPurchase clears it, so it runs at most
     * once.
     */
    public String purchaseId;
    /**
     * When true, a successful purchase resets the screens to the main screen instead of going
     * back, and the restore path skips the data resync.
     */
    public boolean restartAfterPurchase;

    public PurchasesPresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager, AnalyticsLogger analyticsHelper, Bundle bundle, DataMapper modelConverter) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.analyticsHelper = analyticsHelper;
        // A null bundle gives false and a null purchaseId, so no purchase starts on its own.
        this.restartAfterPurchase = bundle != null ? bundle.getBoolean("BUNDLE_RESTART_AFTER_PURCHASE_SUCCESS") : false;
        this.purchaseId = bundle != null ? bundle.getString("BUNDLE_PURCHASE_ID") : null;
        this.plans = new ArrayList();
        this.teamPlans = new ArrayList();
        this.buyPurchaseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null or empty extra is ignored by startPurchase.
                PurchasesPresenter.this.startPurchase(intent.getStringExtra("BUNDLE_PURCHASE_ID"));
            }
        };
    }

    /**
     * Runs after all restored purchases are submitted and passes their result list through
     * unchanged, so onRestoreSuccess still sees every flag.
     */
    public static final List refreshUserData(PurchasesPresenter presenter, List list) {
        if (!presenter.restartAfterPurchase) {
            presenter.getFacade().resyncData(false, false);
        }
        return list;
    }

    /**
     * Keeps the input order and removes every plan whose purchase id contains the substring "7dt";
     * a null id would throw here.
     */
    public static final List filterPurchases(ArrayList apiPurchases) {
        ArrayList filtered = new ArrayList();
        Iterator iterator = apiPurchases.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (!((PurchaseInfo) next).getPurchaseId().contains("7dt")) {
                filtered.add(next);
            }
        }
        return filtered;
    }

    /**
     * An empty list returns at once and leaves plans and teamPlans as they were, so earlier
     * results stay on screen. Entries where isMdBundle is true are dropped. Each new wrapper gets
     * its own mutable HashMap so the BEST_CHOICE flag can be added later.
     */
    public static final Unit buildPlans(PurchasesPresenter presenter, List apiPurchases) {
        if (!apiPurchases.isEmpty()) {
            ArrayList regularPlans = new ArrayList();
            ArrayList groupPlans = new ArrayList();
            Iterator iterator = apiPurchases.iterator();
            while (iterator.hasNext()) {
                PurchaseInfo purchaseInfo = (PurchaseInfo) iterator.next();
                if (!purchaseInfo.isMdBundle()) {
                    // The service name is matched without regard to case, so "PassWarden_Teams"
                    // also goes to the team list.
                    if ("passwarden_teams".equalsIgnoreCase(purchaseInfo.getServiceName())) {
                        groupPlans.add(new AdditionalInfoObject(purchaseInfo, new HashMap()));
                    } else {
                        regularPlans.add(new AdditionalInfoObject(purchaseInfo, new HashMap()));
                    }
                }
            }
            // Sorted in descending order, the first plan gets the best choice mark
            presenter.plans = ExtensionsKt.toArrayList(CollectionsKt.sortedWith(regularPlans, new Comparator() {
                @Override
                public final int compare(Object first, Object second) {
                    // Arguments are swapped, so priorities 1, 3 and 2 sort as 3, 2, 1. Kotlin's
                    // compareValues puts null below any value, so plans with a null priority end
                    // up last.
                    return ComparisonsKt.compareValues(((PurchaseInfo) ((AdditionalInfoObject) second).getData()).getPriority(), ((PurchaseInfo) ((AdditionalInfoObject) first).getData()).getPriority());
                }
            }));
            // Only the highest-priority regular plan is flagged, and nothing is flagged when the
            // list is empty.
            AdditionalInfoObject additionalInfoObject = (AdditionalInfoObject) CollectionsKt.firstOrNull(presenter.plans);
            if (additionalInfoObject != null) {
                Map additionalInfo = additionalInfoObject.getAdditionalInfo();
                if (additionalInfo != null) {
                    additionalInfo.put("BEST_CHOICE", Boolean.TRUE);
                }
            }
            presenter.teamPlans = ExtensionsKt.toArrayList(CollectionsKt.sortedWith(groupPlans, new Comparator() {
                @Override
                public final int compare(Object first, Object second) {
                    return ComparisonsKt.compareValues(((PurchaseInfo) ((AdditionalInfoObject) second).getData()).getPriority(), ((PurchaseInfo) ((AdditionalInfoObject) first).getData()).getPriority());
                }
            }));
            // Team plans are flagged on their own, so each list can have one BEST_CHOICE entry.
            AdditionalInfoObject teamInfoObject = (AdditionalInfoObject) CollectionsKt.firstOrNull(presenter.teamPlans);
            if (teamInfoObject != null) {
                Map teamAdditionalInfo = teamInfoObject.getAdditionalInfo();
                if (teamAdditionalInfo != null) {
                    teamAdditionalInfo.put("BEST_CHOICE", Boolean.TRUE);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public static final void onPurchasesLoaded(PurchasesPresenter presenter, Unit unit) {
        presenter.dataLoaded = true;
        PurchasesPlansUi view = (PurchasesPlansUi) presenter.getView();
        if (view != null) {
            view.updateUI();
        }
        // Starts any purchase requested through the bundle, but only after the UI has the plans.
        presenter.startPurchase(presenter.purchaseId);
    }

    public static final void onPurchasesLoadError(PurchasesPresenter presenter, Throwable th) {
        // Setting the flag on error too lets the screen stop waiting, even though the lists may be
        // empty.
        presenter.dataLoaded = true;
        presenter.showErrorToUser(th);
        PurchasesPlansUi view = (PurchasesPlansUi) presenter.getView();
        if (view != null) {
            view.updateUI();
        }
    }

    public static final ObservableSource toObservable(List list) {
        return Observable.fromIterable(list);
    }

    public static final SingleSource submitRestoredPurchase(PurchasesPresenter presenter, Purchase purchase) {
        // Mapping an error to FALSE keeps one failed submission from ending the whole restore
        // stream. The false argument differs from sendPurchase, which passes the opposite of
        // restartAfterPurchase.
        return presenter.getFacade().buyPurchase(purchase, false).map(result -> toSuccess(result)).onErrorReturn(e -> toFailure(e));
    }

    public static final Boolean toSuccess(Boolean it) {
        return Boolean.TRUE;
    }

    public static final Boolean toFailure(Throwable it) {
        return Boolean.FALSE;
    }

    /**
     * Navigation happens only when every submission succeeded. For example, [TRUE, FALSE, TRUE]
     * just hides the progress dialog. An empty list has no FALSE, so it still shows the restore
     * toast and navigates.
     */
    public static final void onRestoreSuccess(PurchasesPresenter presenter, List list) {
        PresenterView view = (PurchasesPlansUi) presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        if (!list.contains(Boolean.FALSE)) {
            presenter.openPurchaseResult(true);
        }
    }

    public static final void onRestoreError(PurchasesPresenter presenter, Throwable th) {
        PresenterView view = (PurchasesPlansUi) presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(th);
    }

    public static final void onPurchaseError(PurchasesPresenter presenter, Throwable th) {
        PresenterView view = (PurchasesPlansUi) presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(th);
    }

    /**
     * The Boolean returned by buyPurchase is ignored, and any emitted value counts as success.
     */
    public static final void onPurchaseSuccess(PurchasesPresenter presenter, Boolean bool) {
        PresenterView view = (PurchasesPlansUi) presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.openPurchaseResult(false);
    }

    @Override
    public void selectPlan(int position) {
        AdditionalInfoObject additionalInfoObject = (AdditionalInfoObject) CollectionsKt.getOrNull(getSelectedPlans(), position);
        if (additionalInfoObject != null) {
            startPurchase(((PurchaseInfo) additionalInfoObject.getData()).getPurchaseId());
        }
    }

    @Override
    public void clearSelection() {
        this.plans.clear();
        this.dataLoaded = false;
        PurchasesPlansUi view = (PurchasesPlansUi) getView();
        if (view != null) {
            view.updateUI();
        }
        loadPurchases(false);
    }

    public final void startPurchase(String purchaseId) {
        String productId;
        // A null or empty id does nothing, which lets callers pass purchaseId without checking it.
        if (!(purchaseId == null || purchaseId.length() == 0)) {
            // Clearing the field and the bundle argument stops a later reattach or reload from
            // starting the same purchase again.
            this.purchaseId = null;
            PresenterView view = (PurchasesPlansUi) getView();
            if (view != null) {
                view.removeArgument("BUNDLE_PURCHASE_ID");
            }
            PurchaseInfo purchaseInfo = getPurchaseManager().findSkuDetailsById(purchaseId);
            // A confirmation screen opens only when the manager knows the SKU and it has a
            // non-null purchase id. Otherwise the billing flow is launched directly, with this
            // presenter as the result listener.
            if (purchaseInfo == null || (productId = purchaseInfo.getPurchaseId()) == null) {
                productId = null;
            }
            if (productId != null) {
                PresenterView view2 = (PurchasesPlansUi) getView();
                if (view2 != null) {
                    Router baseRouter = view2.getBaseRouter();
                    if (baseRouter != null) {
                        baseRouter.openPurchaseConfirmation(purchaseId, productId, this.restartAfterPurchase);
                        return;
                    }
                    return;
                }
                return;
            }
            PresenterView view3 = (PurchasesPlansUi) getView();
            if (view3 != null) {
                BaseActivity activity = view3.getBaseActivity();
                if (activity != null) {
                    getPurchaseManager().launchPurchaseFlow(purchaseId, activity, this);
                }
            }
        }
    }

    @Override
    public void onPurchaseError(int code, String msg) {
        PresenterView view = (PurchasesPlansUi) getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        showErrorToUser(new PWPurchaseException(code, msg));
    }

    @Override
    public ArrayList<AdditionalInfoObject<PurchaseInfo>> getPlans() {
        return this.plans;
    }

    @Override
    public ArrayList<AdditionalInfoObject<PurchaseInfo>> getSelectedPlans() {
        return this.teamPlans;
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        // Passing true lets loadPurchases reuse plans kept from an earlier attach, but only when
        // both lists are non-empty.
        loadPurchases(true);
        PresenterView view = (PurchasesPlansUi) getView();
        if (view != null) {
            Activity activity = view.getBaseActivity();
            if (activity != null) {
                IntentFilter buyPurchaseFilter = new IntentFilter("BROADCAST_BUY_PURCHASE_ID");
                // From API 33 a dynamically registered receiver needs an export flag, and
                // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action.
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.registerReceiver(this.buyPurchaseReceiver, buyPurchaseFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(this.buyPurchaseReceiver, buyPurchaseFilter);
                }
            }
        }
    }

    @Override
    public boolean isPurchaseAvailable() {
        return this.dataLoaded;
    }

    @Override
    public void onViewDetach() {
        PresenterView view = (PurchasesPlansUi) getView();
        if (view != null) {
            Activity activity = view.getBaseActivity();
            if (activity != null) {
                // Matches the registration in onViewAttach. If the activity was null then, it was
                // never registered.
                activity.unregisterReceiver(this.buyPurchaseReceiver);
            }
        }
        super.onViewDetach();
    }

    public final void loadPurchases(boolean useCache) {
        // The shortcut needs both lists non-empty. If there are no team plans, every call goes to
        // the purchase manager.
        if (useCache && (!this.plans.isEmpty()) && (!this.teamPlans.isEmpty())) {
            PurchasesPlansUi view = (PurchasesPlansUi) getView();
            if (view != null) {
                view.updateUI();
            }
            this.dataLoaded = true;
            startPurchase(this.purchaseId);
            return;
        }
        // With no disposables available, nothing loads and dataLoaded stays unchanged.
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            // filterPurchases and buildPlans run inside the chain, before the scheduler
            // transformer, so the plan lists are set before onPurchasesLoaded tells the view to
            // update.
            disposables.add(getPurchaseManager().getPurchaseList(useCache)
                    .map(list -> filterPurchases(list))
                    .map(list -> buildPlans(this, list))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(unit -> onPurchasesLoaded(this, unit), e -> onPurchasesLoadError(this, e)));
        }
    }

    @Override
    public void buy(int position) {
        // Unlike selectPlan, this indexes the regular plans list, and an out-of-range position is
        // ignored.
        AdditionalInfoObject additionalInfoObject = (AdditionalInfoObject) CollectionsKt.getOrNull(getPlans(), position);
        if (additionalInfoObject != null) {
            startPurchase(((PurchaseInfo) additionalInfoObject.getData()).getPurchaseId());
        }
    }

    @Override
    public void showLoading() {
        PresenterView view = (PurchasesPlansUi) getView();
        if (view != null) {
            view.showProgressDialog();
        }
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            disposables.add(getPurchaseManager().restoreSubsObservable()
                    .flatMapObservable(list -> toObservable(list))
                    .flatMapSingle(purchase -> submitRestoredPurchase(this, (Purchase) purchase))
                    .toList()
                    .map(list -> refreshUserData(this, (List) list))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(list -> onRestoreSuccess(this, (List) list), e -> onRestoreError(this, (Throwable) e)));
        }
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        Object matchedInfo = null;
        // Searches the manager's cached SKU list and takes the first entry whose purchase id
        // equals the purchase's first product.
        Iterator<PurchaseInfo> iterator = getPurchaseManager().getSkuDetailsList().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object candidate = iterator.next();
            // Only the first entry of purchase.getProducts() is compared. If no cached info matches,
            // logPurchase receives null.
            if (Intrinsics.areEqual(((PurchaseInfo) candidate).getPurchaseId(), purchase.getProducts().get(0))) {
                matchedInfo = candidate;
                break;
            }
        }
        // Analytics is logged before the purchase is sent to the facade, so it is recorded even if
        // sending fails later.
        this.analyticsHelper.logPurchase((PurchaseInfo) matchedInfo);
        sendPurchase(purchase);
    }

    public final void sendPurchase(Purchase purchase) {
        PresenterView view = (PurchasesPlansUi) getView();
        if (view != null) {
            view.showProgressDialog();
        }
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            // The second argument is the opposite of restartAfterPurchase, so it is true for the
            // normal go-back flow and false when the screens will be reset.
            disposables.add(getFacade().buyPurchase(purchase, !this.restartAfterPurchase)
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(result -> onPurchaseSuccess(this, result), e -> onPurchaseError(this, e)));
        }
    }

    public final void openPurchaseResult(boolean showRestoreMessage) {
        Router baseRouter;
        Router baseRouter2;
        // Only the restore path passes true. Direct purchases navigate without the toast.
        if (showRestoreMessage) {
            PresenterView view = (PurchasesPlansUi) getView();
            if (view != null) {
                view.showToast(R.string.RESTORE_ALERT_MESSAGE);
            }
        }
        getTag();
        String message = "actionAfterSendPurchaseToAPI success restartAfterPurchaseSuccess=" + this.restartAfterPurchase;
        // Restart mode clears the back stack and opens the main screen. Otherwise one screen is
        // popped and the user returns to where they came from.
        if (this.restartAfterPurchase) {
            PresenterView view2 = (PurchasesPlansUi) getView();
            if (view2 != null && (baseRouter = view2.getBaseRouter()) != null) {
                baseRouter.clearScreens();
                Router.openMainScreen$default(baseRouter, true, false, false, 6, null);
            }
        } else {
            PresenterView view3 = (PurchasesPlansUi) getView();
            if (!(view3 == null || (baseRouter2 = view3.getBaseRouter()) == null)) {
                Router.goBack$default(baseRouter2, 1, false, false, false, false, false, 62, null);
            }
        }
    }
}
