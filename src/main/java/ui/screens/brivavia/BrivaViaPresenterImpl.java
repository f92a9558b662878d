/*
 * Drives the plan purchase screen. On attach it loads purchase options, keeps those matching a
 * fixed id marker that are not bundles, sorts them by priority into purchaseItems and tells the
 * view to redraw. Buying, restoring and skipping each run an Rx chain held in the base presenter's
 * disposables. Where a request is made they show a progress dialog, and on success they clear
 * fragments and pop to the root. Two LiveData observers leave the screen the same way when the
 * stored account status reports team invites.
 */
package ui.screens.brivavia;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.exceptions.PWAPIException;
import com.dordezo.passwarden.repository.exceptions.PWPurchaseException;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.AnalyticsLogger;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import account.api.model.ApiError;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.PurchaseInfo;
import app.vault.db.Notification;
import app.model.enums.NotificationType;
import app.network.VaultApi;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.ObservableSource;

import kotlin.Unit;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

/**
 * Passed as the result listener to launchPurchaseFlow, so store outcomes come back through
 * onPurchaseSuccess and onPurchaseError.
 */
public final class BrivaViaPresenterImpl extends BasePresenter<BrivaViaView> implements BrivaViaPresenter, PurchaseManager.PurchaseResultListener {

    public final AnalyticsLogger analyticsHelper;
    public final VaultApi apiManager;

    public final LiveData<Notification[]> teamsLiveData;
    public final Observer<Notification[]> teamsObserver;
    public final Observer<PWAccountStatus> subscriptionObserver;

    /**
     * Set true once a load attempt ends, whether from cache, success or error, and only reset sets
     * it back to false. It therefore signals completion, not success.
     */
    public boolean isLoaded;

    /**
     * getItems returns this same list, so the view sees every later clear and refill. Its contents
     * are replaced only when a non-empty purchase list arrives.
     */
    public final ArrayList<AdditionalInfoObject<PurchaseInfo>> purchaseItems;

    public BrivaViaPresenterImpl(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager,
                                     PurchaseManager purchaseManager, DataMapper modelConverter,
                                     AnalyticsLogger analyticsHelper, VaultApi apiManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);

        this.analyticsHelper = analyticsHelper;
        this.apiManager = apiManager;

        this.teamsLiveData = facade.observeRecordsByType(NotificationType.TEAMS_SLAVE_NEW_INVITE);
        // Acts only on a non-empty array of new team invites, and even then requires the stored
        // account status to report invites. An empty array or a missing status does nothing.
        this.teamsObserver = (array) -> {
            if (array.length != 0) {
                PWAccountStatus accountStatus = preferencesManager.loadAccountStatus();
                if (accountStatus != null && accountStatus.getHasTeamsInvites()) {
                    BrivaViaView view = (BrivaViaView) this.getView();
                    if (view != null) {
                        Router router = view.getBaseRouter();
                        if (router != null) {
                            router.clearFragments();
                            Router.popToRootDeferredDefault(router, true, false, false, 6, null);
                        }
                    }
                }
            }

        };
        // The emitted status is ignored and reloaded from preferences instead. If it reports team
        // invites, the screen is left the same way as for invite notifications.
        this.subscriptionObserver = (it) -> {
            PWAccountStatus accountStatus = preferencesManager.loadAccountStatus();
            if (accountStatus != null && accountStatus.getHasTeamsInvites()) {
                BrivaViaView view = (BrivaViaView) this.getView();
                if (view != null) {
                    Router router = view.getBaseRouter();
                    if (router != null) {
                        router.clearFragments();
                        Router.popToRootDeferredDefault(router, true, false, false, 6, null);
                    }
                }
            }

        };
        this.purchaseItems = new ArrayList();
    }

    // Kotlin default-argument bridge: bit 0 of the mask makes fromCache default to true
    public static void loadItems$default(BrivaViaPresenterImpl presenter, boolean fromCache, int mask, Object marker) {
        presenter.loadItems((mask & 1) != 0 ? true : fromCache);
    }

    /**
     * Drops the items and marks data as not loaded, lets the view redraw in that empty state, then
     * fetches with fromCache false so the purchase manager's cache is bypassed.
     */
    @Override
    public void reset() {
        this.purchaseItems.clear();
        this.isLoaded = false;
        BrivaViaView view = (BrivaViaView) this.getView();
        if (view != null) {
            view.updateUI();
        }

        this.loadItems(false);
    }

    @Override
    public ArrayList<AdditionalInfoObject<PurchaseInfo>> getItems() {
        return this.purchaseItems;
    }

    /**
     * With fromCache true and items already held, nothing is fetched and the view is just told the
     * data is ready. Otherwise the list is requested, filtered and mapped into purchaseItems, then
     * the view is updated or the error shown. If the base presenter has no disposables container,
     * no request is made and isLoaded keeps its value.
     */
    public final void loadItems(boolean fromCache) {
        if (fromCache && !this.purchaseItems.isEmpty()) {
            this.isLoaded = true;
            BrivaViaView view = (BrivaViaView) this.getView();
            if (view != null) {
                view.updateUI();
            }
        } else {
            CompositeDisposable disposables = this.getDisposables();
            if (disposables != null) {
                // mapPurchasesToItems fills purchaseItems as a side effect and yields only Unit,
                // which onItemsLoaded ignores.
                disposables.add(this.getPurchaseManager().getPurchaseList(fromCache).map((list) -> filterTrialPurchases(list)).map((list) -> mapPurchasesToItems(this, list)).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe((it) -> onItemsLoaded(this, it), (it) -> onLoadError(this, it)));
            }

        }
    }

    @Override
    public boolean isDataLoaded() {
        return this.isLoaded;
    }

    /**
     * Position 0 buys the individual plan and 1 the family plan, and the click is logged before
     * the lookup. If no matching purchase exists, startPurchase gets null and returns without
     * feedback. Any other position throws.
     */
    @Override
    public void buy(int position) {
        PurchaseInfo purchaseInfo;
        switch (position) {
            case 0:
                this.getFacade().getKeyChainManager().logEvent("clicked_personal_on_trial_plans_screen", null);
                purchaseInfo = this.getPurchaseManager().findIndividualPurchase();
                this.startPurchase(purchaseInfo != null ? purchaseInfo.getPurchaseId() : null);
                return;
            case 1:
                this.getFacade().getKeyChainManager().logEvent("clicked_family_on_trial_plans_screen", null);
                purchaseInfo = this.getPurchaseManager().findFamilyPurchase();
                this.startPurchase(purchaseInfo != null ? purchaseInfo.getPurchaseId() : null);
                return;
            default:
                throw new IllegalArgumentException("Unknown position (buy)");
        }
    }

    /**
     * Hides the progress dialog and shows the store error wrapped with its code and message.
     */
    @Override
    public void onPurchaseError(int errorCode, String msg) {
        BrivaViaView view = (BrivaViaView) this.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        this.showErrorToUser(new PWPurchaseException(errorCode, msg));
    }

    /**
     * For analytics, looks up the PurchaseInfo whose id equals the purchase's first product id,
     * and logs null when none matches. submitPurchase runs either way.
     */
    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        PurchaseInfo purchaseInfo = null;
        Iterator<PurchaseInfo> iterator = this.getPurchaseManager().getSkuDetailsList().iterator();

        while (iterator.hasNext()) {
            PurchaseInfo it = iterator.next();
            if (Objects.equals(it.getPurchaseId(), purchase.getProducts().get(0))) {
                purchaseInfo = it;
                break;
            }
        }

        this.analyticsHelper.logPurchase(purchaseInfo);
        this.submitPurchase(purchase);
    }

    /**
     * On success, onPurchaseVerified hides the dialog and leaves the screen without a toast. On
     * failure, the dialog is hidden and the error shown.
     */
    public final void submitPurchase(Purchase purchase) {
        BrivaViaView view = (BrivaViaView) this.getView();
        if (view != null) {
            view.showProgressDialog();
        }

        CompositeDisposable disposables = this.getDisposables();
        if (disposables != null) {
            disposables.add(this.getFacade().buyPurchase(purchase, false).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe((verified) -> onPurchaseVerified(this, verified), (error) -> onPurchaseVerifyError(this, error)));
        }

    }

    /**
     * Mask 1 makes loadItems run with fromCache true, so returning to the screen reuses items
     * already held. Observers are registered only when both a view and its lifecycle owner exist.
     */
    @Override
    public void onViewAttach() {
        super.onViewAttach();
        loadItems$default(this, false, 1, null);
        BrivaViaView view = (BrivaViaView) this.getView();
        if (view != null) {
            LifecycleOwner lifecycleOwner = view.getLifecycleOwner();
            if (lifecycleOwner != null) {
                // Both observers are single instances, and LiveData throws if one is observed with
                // a different lifecycle owner while still registered under another.
                this.teamsLiveData.observe(lifecycleOwner, this.teamsObserver);
                this.getPreferencesManager().getAccountStatusLiveData().observe(lifecycleOwner, this.subscriptionObserver);
            }
        }

    }

    /**
     * Keeps, in input order, the entries whose purchase id contains "7dt", matched
     * case-sensitively. An empty input gives an empty list.
     */
    public static final List filterTrialPurchases(ArrayList apiPurchases) {
        ArrayList trialPurchases = new ArrayList();
        Iterator iterator = apiPurchases.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (StringsKt.contains(((PurchaseInfo) element).getPurchaseId(), "7dt", false)) {
                trialPurchases.add(element);
            }
        }

        return trialPurchases;
    }

    /**
     * An empty list leaves purchaseItems as it was. Otherwise bundle entries are dropped and each
     * remaining purchase is wrapped with an empty HashMap. purchaseItems is then replaced by the
     * sorted result.
     */
    public static final Unit mapPurchasesToItems(BrivaViaPresenterImpl this$0, List apiPurchases) {
        if (!apiPurchases.isEmpty()) {
            ArrayList items = new ArrayList();
            for (PurchaseInfo it : (List<PurchaseInfo>) apiPurchases) {
                if (!it.isMdBundle()) {
                    items.add(new AdditionalInfoObject(it, new HashMap<String, Object>()));
                }
            }

            this$0.purchaseItems.clear();
            // Highest priority first
            this$0.purchaseItems.addAll(kotlin.collections.CollectionsKt.sortedWith(items, new Comparator() {
                @Override
                public final int compare(Object first, Object second) {
                    // second is compared against first, which reverses the natural order:
                    // priorities 1, 3, 2 come out as 3, 2, 1. sortedWith is stable, so equal
                    // priorities keep their filtered order.
                    return ComparisonsKt.compareValues(((PurchaseInfo) ((AdditionalInfoObject) second).getData()).getPriority(), ((PurchaseInfo) ((AdditionalInfoObject) first).getData()).getPriority());
                }
            }));
        }

        return Unit.INSTANCE;
    }

    public static final void onItemsLoaded(BrivaViaPresenterImpl this$0, Unit it) {
        this$0.isLoaded = true;
        BrivaViaView view = (BrivaViaView) this$0.getView();
        if (view != null) {
            view.updateUI();
        }

    }

    /**
     * Marks loading finished even on failure, so isDataLoaded returns true after an error too.
     */
    public static final void onLoadError(BrivaViaPresenterImpl this$0, Throwable it) {
        this$0.isLoaded = true;
        this$0.showErrorToUser(it);
        BrivaViaView view = (BrivaViaView) this$0.getView();
        if (view != null) {
            view.updateUI();
        }

    }

    /**
     * Null or empty ids return silently. The flow needs the view's BaseActivity, so with no view
     * or activity nothing starts and no callback follows.
     */
    public final void startPurchase(String purchaseId) {
        String logMessage = "buy purchaseId=" + purchaseId;
        if (purchaseId == null || purchaseId.length() == 0) {
            return;
        }

        BrivaViaView view = (BrivaViaView) this.getView();
        if (view != null) {
            BaseActivity baseActivity = view.getBaseActivity();
            if (baseActivity != null) {
                this.getPurchaseManager().launchPurchaseFlow(purchaseId, baseActivity, this);
            }
        }
    }

    /**
     * Logs the skip. When isFeatureAvailable already holds, the screen closes at once. Otherwise
     * startTrialCompletable runs behind a progress dialog, and the screen closes only after it
     * completes or fails with the matching error code.
     */
    @Override
    public void onSkipClicked() {
        this.getFacade().getKeyChainManager().logEvent("clicked_skip_on_trial_plans_screen", null);
        if (this.getPreferencesManager().isFeatureAvailable()) {
            this.finishAndMarkShown();
        } else {
            BrivaViaView view = (BrivaViaView) this.getView();
            if (view != null) {
                view.showProgressDialog();
            }

            CompositeDisposable disposables = this.getDisposables();
            if (disposables != null) {
                disposables.add(this.apiManager.startTrialCompletable().compose(RxSchedulers.INSTANCE.completableTransformer()).subscribe(() -> onSkipCompleted(this), (error) -> onSkipError(this, error)));
            }

        }
    }

    public final void finishAndMarkShown() {
        // The current epoch-millisecond time is saved before navigating, so it is stored even when
        // no view or router exists.
        this.getPreferencesManager().saveLongPreference("PREF_WELCOME_TRIAL_SHOWED_DATE", System.currentTimeMillis());
        BrivaViaView view = (BrivaViaView) this.getView();
        if (view != null) {
            Router router = view.getBaseRouter();
            if (router != null) {
                router.clearFragments();
                Router.popToRootDeferredDefault(router, true, false, false, 6, null);
            }
        }

    }

    /**
     * Restores subscriptions and runs each through buyPurchase. Per-purchase failures become false
     * instead of ending the stream, so every purchase is tried and toList gathers one flag each.
     * Only a failure of the restore step itself reaches onRestoreError.
     */
    @Override
    public void onRestoreClicked() {
        BrivaViaView view = (BrivaViaView) this.getView();
        if (view != null) {
            view.showProgressDialog();
        }

        CompositeDisposable disposables = this.getDisposables();
        if (disposables != null) {
            disposables.add(this.getPurchaseManager().restoreSubsObservable().flatMapObservable((list) -> toObservable(list)).flatMapSingle((purchase) -> verifyPurchase(this, purchase)).toList().compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe((list) -> onAllPurchasesVerified(this, list), (error) -> onRestoreError(this, error)));
        }

    }

    public static final Boolean mapToTrue(Boolean it) {
        return true;
    }

    /**
     * The error itself is dropped and never shown to the user.
     */
    public static final Boolean mapToFalse(Throwable it) {
        return false;
    }

    public static final ObservableSource<Purchase> toObservable(List<Purchase> list) {
        return io.reactivex.Observable.fromIterable(list);
    }

    public static final io.reactivex.SingleSource<Boolean> verifyPurchase(BrivaViaPresenterImpl this$0, Purchase purchase) {
        return this$0.getFacade().buyPurchase(purchase, false).map((verified) -> mapToTrue(verified)).onErrorReturn((error) -> mapToFalse(error));
    }

    /**
     * Closes the screen with the restore toast only when no flag is false. For example, [true,
     * true] or an empty list closes it. [true, false] hides the dialog and stays on the screen
     * with no message.
     */
    public static final void onAllPurchasesVerified(BrivaViaPresenterImpl this$0, List results) {
        BrivaViaView view = (BrivaViaView) this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        if (!results.contains(false)) {
            this$0.finishAfterRestore(true);
        }

    }

    public static final void onRestoreError(BrivaViaPresenterImpl this$0, Throwable it) {
        BrivaViaView view = (BrivaViaView) this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        this$0.showErrorToUser(it);
    }

    /**
     * Passes false, so no restore toast appears after a direct purchase.
     */
    public static final void onPurchaseVerified(BrivaViaPresenterImpl this$0, Boolean verified) {
        BrivaViaView view = (BrivaViaView) this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        this$0.finishAfterRestore(false);
    }

    public static final void onPurchaseVerifyError(BrivaViaPresenterImpl this$0, Throwable it) {
        BrivaViaView view = (BrivaViaView) this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        this$0.showErrorToUser(it);
    }

    /**
     * Shows the restore message first when asked, then clears fragments and pops to the root.
     * Unlike finishAndMarkShown, it saves no preference.
     */
    public final void finishAfterRestore(boolean showMessage) {
        if (showMessage) {
            BrivaViaView toastView = (BrivaViaView) this.getView();
            if (toastView != null) {
                toastView.showToast(R.string.RESTORE_ALERT_MESSAGE);
            }
        }

        BrivaViaView view = (BrivaViaView) this.getView();
        if (view != null) {
            Router router = view.getBaseRouter();
            if (router != null) {
                router.clearFragments();
                Router.popToRootDeferredDefault(router, true, false, false, 6, null);
            }
        }

    }

    public static final void onSkipCompleted(BrivaViaPresenterImpl this$0) {
        BrivaViaView view = (BrivaViaView) this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        this$0.finishAndMarkShown();
    }

    /**
     * Hides the dialog before deciding. A null error list, or entries with a null code, are passed
     * over. Errors that are not PWAPIException go straight to showErrorToUser.
     */
    public static final void onSkipError(BrivaViaPresenterImpl this$0, Throwable error) {
        BrivaViaView view = (BrivaViaView) this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        // API error code 1037 is handled like a successful skip
        if (error instanceof PWAPIException) {
            Iterable errors = ((PWAPIException) error).getErrors();
            Object matchingError = null;
            if (errors != null) {
                for (Object item : errors) {
                    Integer code = ((ApiError) item).getCode();
                    if (code != null && code.intValue() == 1037) {
                        matchingError = item;
                        break;
                    }
                }
            }

            if (matchingError != null) {
                this$0.finishAndMarkShown();
                return;
            }
        }

        this$0.showErrorToUser(error);
    }
}
