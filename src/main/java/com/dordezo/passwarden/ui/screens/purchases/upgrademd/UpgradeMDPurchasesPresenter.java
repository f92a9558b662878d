/*
 * Drives an upgrade screen that offers two billing products, a main one and an "MD" one, whose ids
 * come from the arguments bundle. On attach it takes the purchase manager's product list, loading
 * it first with trial ids removed if it is empty, then resolves both ids to PurchaseInfo objects
 * and leaves the screen if either is missing. Choosing a product stores the choice, updates the
 * view and starts the billing flow for that id, with this presenter as the result listener. A
 * successful billing result is logged and sent to the backend through the facade. After that the
 * app either restarts or navigates back, depending on the restart flag.
 */
package com.dordezo.passwarden.ui.screens.purchases.upgrademd;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.exceptions.PWPurchaseException;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.device.di.Router;
import app.billing.AnalyticsLogger;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.keychain.model.PurchaseInfo;
import app.presenter.base.BasePresenter;
import app.purchases.upgrademd.di.UpgradeMDPurchasesUi;
import app.purchases.upgrademd.di.UpgradeMDPurchasesView;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.text.StringsKt;

public final class UpgradeMDPurchasesPresenter extends BasePresenter<UpgradeMDPurchasesUi> implements UpgradeMDPurchasesView, PurchaseManager.PurchaseResultListener {

    /**
     * Kept across recreation by the StateSaver, which finds this field by its exact name through
     * reflection.
     */
    @StateReflection
    private boolean mdPurchaseSelected;
    public final String mdPurchaseId;
    public final String purchaseId;
    public final AnalyticsLogger analyticsHelper;
    /**
     * mainPurchase and mdPurchase stay null until updatePurchases finds both ids in the product
     * list; the view is told to updateUI only when both are set.
     */
    public PurchaseInfo mainPurchase;
    public PurchaseInfo mdPurchase;
    /**
     * Also decides what buyPurchase is told: the facade receives the negation of this flag.
     */
    public boolean restartAfterPurchaseSuccess;

    public UpgradeMDPurchasesPresenter(PWFacade facade,
                                       KSFacade sdkApiFacade,
                                       PreferencesManager preferencesManager,
                                       PurchaseManager purchaseManager,
                                       AnalyticsLogger analyticsHelper,
                                       Bundle arguments,
                                       DataMapper modelConverter) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);

        this.analyticsHelper = analyticsHelper;

        // Missing arguments or a missing key both leave the flag false.
        this.restartAfterPurchaseSuccess = arguments != null ? arguments.getBoolean("BUNDLE_RESTART_AFTER_PURCHASE_SUCCESS") : false;

        String purchaseId = null;

        if (arguments != null) {
            purchaseId = arguments.getString("BUNDLE_PURCHASE");
        }

        // A missing id becomes "" so the equals checks in updatePurchases cannot hit null; "" then
        // matches only a product whose id is empty.
        if (purchaseId == null) {
            purchaseId = "";
        }
        this.purchaseId = purchaseId;

        String mdPurchaseId = null;

        if (arguments != null) {
            mdPurchaseId = arguments.getString("BUNDLE_PURCHASE_MD");
        }

        if (mdPurchaseId == null) {
            mdPurchaseId = "";
        }
        this.mdPurchaseId = mdPurchaseId;

    }

    @Override
    public boolean isPurchasesSelected() {
        return mdPurchaseSelected;
    }

    @Override
    public PurchaseInfo getSelectedPlan() {
        return mainPurchase;
    }

    @Override
    public PurchaseInfo getBestPlan() {
        return mdPurchase;
    }

    @Override
    public void showPurchases() {
        // Re-applying the stored choice does more than refresh the view: setPurchasesSelected also
        // launches the billing flow.
        setPurchasesSelected(mdPurchaseSelected);
    }

    @Override
    public void onPurchaseError(int responseCode, String msg) {
        UpgradeMDPurchasesUi view = getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        // The error goes to the user even when no view is attached to hide the dialog.
        showErrorToUser(new PWPurchaseException(responseCode, msg));
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase) {
        List<PurchaseInfo> skuDetailsList = getPurchaseManager().getSkuDetailsList();

        PurchaseInfo purchaseInfo = null;
        for (PurchaseInfo purchaseInfoF : skuDetailsList) {
            // Matches on the first entry of purchase.getProducts(). An empty list throws here. If nothing
            // matches, logPurchase receives null.
            if (purchaseInfoF.getPurchaseId().equals(purchase.getProducts().get(0))) {
                purchaseInfo = purchaseInfoF;
                break;
            }
        }
        analyticsHelper.logPurchase(purchaseInfo);

        // status false means no restore toast is shown after the backend accepts the purchase.
        sendPurchase(purchase, false);
    }

    @Override
    public void setPurchasesSelected(boolean purchasesSelected) {
        // Stored before the view calls, so a save that happens later keeps the latest choice.
        this.mdPurchaseSelected = purchasesSelected;

        UpgradeMDPurchasesUi view = getView();
        if (view != null) {
            view.updatePurchasesSelected(purchasesSelected);
        }

        UpgradeMDPurchasesUi view1 = getView();
        if (view1 != null) {
            BaseActivity baseActivity = view1.getBaseActivity();
            if (baseActivity != null) {
                // The flag picks the product: true buys mdPurchaseId, false buys purchaseId. No
                // flow starts without an attached view and activity.
                getPurchaseManager().launchPurchaseFlow(purchasesSelected ? mdPurchaseId : purchaseId, baseActivity, this);
            }
        }
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();

        // On reattach with both products already resolved, the view is refreshed at once, before
        // the list is checked again.
        if (mainPurchase != null && mdPurchase != null) {
            UpgradeMDPurchasesUi view = getView();
            if (view != null) {
                view.updateUI();
            }
        }

        List<PurchaseInfo> skuDetailsList = getPurchaseManager().getSkuDetailsList();
        // An empty list triggers a load with trial ids filtered out. onPurchasesLoaded ignores the
        // list it receives and has updatePurchases read getSkuDetailsList again.
        if (skuDetailsList.isEmpty() ) {
            // With no disposables container nothing is loaded, and the screen stays as it is.
            CompositeDisposable disposables = getDisposables();
            if (disposables != null) {
                disposables.add(getPurchaseManager().getPurchaseList(true).map(UpgradeMDPurchasesPresenter::filterOutTrialPurchases).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(it -> onPurchasesLoaded(this, it), it -> onPurchasesLoadError(this, it)));
            }
        } else {
            updatePurchases();
        }
    }

    public final void updatePurchases() {
        // Cleared first so a product found on an earlier call cannot survive a list that no longer
        // contains it.
        mainPurchase = null;
        mdPurchase = null;

        List<PurchaseInfo> skuDetailsList = getPurchaseManager().getSkuDetailsList();

        // The first product with a matching id wins if ids repeat.
        for (PurchaseInfo purchaseInfoF : skuDetailsList) {
            if (purchaseInfoF.getPurchaseId().equals(purchaseId)) {
                mainPurchase = purchaseInfoF;
                break;
            }
        }

        for (PurchaseInfo purchaseInfoF : skuDetailsList) {
            if (purchaseInfoF.getPurchaseId().equals(mdPurchaseId)) {
                mdPurchase = purchaseInfoF;
                break;
            }
        }

        if (mainPurchase != null && mdPurchase != null) {
            UpgradeMDPurchasesUi view = getView();
            if (view != null) {
                view.updateUI();
            }
        } else {
            // One or both products are missing, so the screen is left through the router rather
            // than shown half filled.
            UpgradeMDPurchasesUi view = getView();
            if (view != null) {
                Router router = view.getBaseRouter();
                if (router != null) {
                    Router.goBackDefault(router, 1, false, false, false, false, false, 62, null);
                }
            }
        }
    }

    /**
     * status true adds the restore toast on success; the progress dialog opens here and closes in
     * either result handler.
     */
    public final void sendPurchase(Purchase purchase, boolean status) {
        UpgradeMDPurchasesUi view = getView();
        if (view != null) {
            view.showProgressDialog();
        }

        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            disposables.add(getFacade().buyPurchase(purchase, !restartAfterPurchaseSuccess).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(it -> onSendPurchaseSuccess(this, status, it), it -> onSendPurchaseError(this, it)));
        }
    }

    public static void sendPurchaseDefault(UpgradeMDPurchasesPresenter presenter, Purchase purchase, boolean status, int defaultsMask, Object marker) {
        // Bit 2 of the mask forces status to false, so with mask 2 the caller's value is ignored;
        // any mask without that bit keeps it.
        if ((defaultsMask & 2) != 0) {
            status = false;
        }
        presenter.sendPurchase(purchase, status);
    }

    // Drops trial ("7dt") products from the loaded list
    public static final List filterOutTrialPurchases(ArrayList apiPurchases) {
        ArrayList list = new ArrayList();
        for (Object element : apiPurchases) {
            PurchaseInfo pi = (PurchaseInfo) element;
            // Case-sensitive substring test: "pro_1m_7dt" is dropped, while "pro_1y" is kept.
            if (!StringsKt.contains(pi.getPurchaseId(), "7dt", false)) {
                list.add(element);
            }
        }
        return list;
    }

    public static final void onPurchasesLoaded(UpgradeMDPurchasesPresenter this$0, List list) {
        this$0.updatePurchases();
    }

    public static final void onPurchasesLoadError(UpgradeMDPurchasesPresenter this$0, Throwable th) {
        this$0.showErrorToUser(th);
    }

    public static final void onSendPurchaseSuccess(UpgradeMDPurchasesPresenter this$0, boolean status, Boolean bool) {
        UpgradeMDPurchasesUi view = this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        // Only callers that pass status true get the restore message.
        if (status) {
            UpgradeMDPurchasesUi view2 = this$0.getView();
            if (view2 != null) {
                view2.showToast(R.string.RESTORE_ALERT_MESSAGE);
            }
        }
        String tag = this$0.getTag();
        String logString = "sendPurchaseToAPI success restartAfterPurchaseSuccess=" + this$0.restartAfterPurchaseSuccess;
        // When restarting, the fragment stack is cleared first and the router then restarts.
        // Otherwise the router navigates back.
        if (this$0.restartAfterPurchaseSuccess) {
            UpgradeMDPurchasesUi view3 = this$0.getView();
            if (view3 != null) {
                Router router = view3.getBaseRouter();
                if (router != null) {
                    router.clearFragments();
                    Router.restartDefault(router, true, false, false, 6, null);
                }
            }
        } else {
            UpgradeMDPurchasesUi view4 = this$0.getView();
            if (view4 != null) {
                Router router2 = view4.getBaseRouter();
                if (router2 != null) {
                    Router.goBackDefault(router2, 2, false, false, false, false, false, 62, null);
                }
            }
        }
    }

    /**
     * Hides the progress dialog opened by sendPurchase before reporting the failure.
     */
    public static final void onSendPurchaseError(UpgradeMDPurchasesPresenter this$0, Throwable th) {
        UpgradeMDPurchasesUi view = this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        this$0.showErrorToUser(th);
    }

}
