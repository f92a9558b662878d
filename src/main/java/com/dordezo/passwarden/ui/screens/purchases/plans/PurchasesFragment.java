/*
 * Shows purchase plans under two tabs, personal and family, each with its own adapter and
 * RecyclerView. onViewCreated wires the lists, the tab clicks and the link clicks, and then calls
 * updateUI. updateUI asks the presenter whether purchases are available and which plans are
 * selected, and from that decides which of the loading bar, the content, the two lists and the
 * no-info panel are shown. The currentTab field is the shared state: tab clicks and a launch
 * argument set it, updateUI and updateTabStyles read it, and the generated state saver keeps it
 * across recreation. View lookups go through a cache that onDestroyView clears.
 */
package com.dordezo.passwarden.ui.screens.purchases.plans;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.state.StateReflection;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.billing.AnalyticsLogger;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import PreferencesStore.AppStringProvider;
import app.device.di.Router;
import app.presenter.base.Presenter;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;
import app.ui.decoration.FirstItemSpacingDecoration;
import app.purchases.plans.di.PurchasesAdapter;
import app.purchases.plans.di.PurchasesPlansUi;
import app.purchases.plans.di.PurchasesPlansView;
import app.vault.field.VaultItemFieldBaseView;
import ema.util.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PurchasesFragment extends BaseMvpFragment<PurchasesPlansUi, PurchasesPlansView> implements PurchasesPlansUi, VaultItemFieldBaseView.VaultItemFieldBaseViewInterface {
    /**
     * Must be injected through setPresenter11 before any call to getPresenter, which throws while
     * this is still null.
     */
    public PurchasesPlansView presenter;

    public AppStringProvider ksSdkStringProvider;

    /**
     * Maps a view id to the view found for it in the current root view, so repeated lookups skip
     * findViewById.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * Returns the cached view or looks it up under getView(); if there is no root view yet or the
     * id is not found, it returns null without caching, so the next call tries again.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        View view = this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            if (view == null) {
                return null;
            }
            // Only views that were found are stored, so null results never stick in the cache.
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    // The interface defaults never return normally on this screen.
    @Override
    public void cardNumberChanged(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.cardNumberChanged(this, str);
        throw null;
    }

    @Override
    public void copyToClipBoard(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.copyToClipBoard(this, str);
        throw null;
    }

    @Override
    public void generatePasswordRequest(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.generatePasswordRequest(this, str);
        throw null;
    }

    public Router getAppBaseRouter() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordDetails(this);
        throw null;
    }

    @Override
    public Long getRecordCreateDate() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordCreateDate(this);
        throw null;
    }

    @Override
    public Long getRecordUpdateDate() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordUpdateDate(this);
        throw null;
    }

    @Override
    public void openSelectDateRequest(String str, Calendar calendar, ExpiryDirection expiryDirection, DateGranularity dateGranularity) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectDateRequest(this, str, calendar, expiryDirection, dateGranularity);
        throw null;
    }

    @Override
    public void openSelectorRequest(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorRequest(this, str);
        throw null;
    }

    @Override
    public void openSelectorSettingsExpired() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorSettingsExpired(this);
        throw null;
    }

    @Override
    public boolean passwordExist() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.passwordExist(this);
        throw null;
    }

    @Override
    public void tagInputChanged(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputChanged(this, str);
        throw null;
    }

    @Override
    public void tagInputFocusChanged(boolean z) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputFocusChanged(this, z);
        throw null;
    }

    @Override
    public void typeChanged(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.typeChanged(this, str);
        throw null;
    }

    public enum Tab {
        PERSONAL,
        FAMILY;

        /**
         * Builds a new array on each call, in declaration order, so callers may change it freely.
         */
        public static final Tab[] getAll() {
            return new Tab[]{PERSONAL, FAMILY};
        }
    }

    // Saved and restored by reflection under the name "currentTab".
    @StateReflection
    private Tab currentTab = Tab.PERSONAL;
    /**
     * A click on a personal row passes the row position to the presenter's buy; the list starts
     * empty and is filled by updateUI.
     */
    public final PurchasesAdapter personalAdapter = new PurchasesAdapter(new ArrayList(), new OnItemClickListener() {
        @Override
        public void onItemClick(int i) {
            PurchasesFragment.this.getPresenter().buy(i);
        }
    });
    /**
     * A click on a family row passes the row position to the presenter's selectPlan instead of
     * buying directly.
     */
    public final PurchasesAdapter familyAdapter = new PurchasesAdapter(new ArrayList(), new OnItemClickListener() {
        @Override
        public void onItemClick(int i) {
            PurchasesFragment.this.getPresenter().selectPlan(i);
        }
    });

    /**
     * Accepts any Presenter and casts it, so passing anything but a PurchasesPlansView fails with
     * ClassCastException.
     */
    public void setPresenter(Presenter object) {
        setPresenter11((PurchasesPlansView) object);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_purchases;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_purchases";
    }

    @Override
    public PurchasesPlansView getPresenter() {
        PurchasesPlansView purchasesPlansView = this.presenter;
        if (purchasesPlansView != null) {
            return purchasesPlansView;
        }
        // throwUninitializedPropertyAccessException always throws, so the following throw only
        // satisfies the compiler's need for a return.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public void setPresenter11(PurchasesPlansView purchasesPlansView) {
        // Rejects null, which keeps the presenter non-null once set.
        Intrinsics.checkNotNullParameter(purchasesPlansView, "<set-?>");
        this.presenter = purchasesPlansView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Bundle arguments = getArguments();
        // A missing argument bundle or a false flag leaves currentTab as it was, either its
        // PERSONAL default or the value the state saver restored.
        if (arguments != null && arguments.getBoolean("BUNDLE_OPEN_FAMILY_TAB")) {
            this.currentTab = Tab.FAMILY;
            // Removing the flag means it switches to the family tab only once; a later
            // onViewCreated does not override a tab the user picked since.
            removeArgument("BUNDLE_OPEN_FAMILY_TAB");
        }
        ((RecyclerView) _$_findCachedViewById(R.id.purchasesRecyclerView)).addItemDecoration(new FirstItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.purchases_item_space)));
        ((RecyclerView) _$_findCachedViewById(R.id.purchasesRecyclerView)).setAdapter(this.personalAdapter);
        ((RecyclerView) _$_findCachedViewById(R.id.purchasesFamilyRecyclerView)).addItemDecoration(new FirstItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.purchases_item_space)));
        ((RecyclerView) _$_findCachedViewById(R.id.purchasesFamilyRecyclerView)).setAdapter(this.familyAdapter);
        ((TextView) _$_findCachedViewById(R.id.tabPersonalTV)).setOnClickListener(v -> PurchasesFragment.onPersonalTabClick(PurchasesFragment.this, v));
        ((TextView) _$_findCachedViewById(R.id.tabFamilyTV)).setOnClickListener(v -> PurchasesFragment.onFamilyTabClick(PurchasesFragment.this, v));
        ((TextView) _$_findCachedViewById(R.id.privacyTV)).setOnClickListener(v -> PurchasesFragment.onPrivacyClick(PurchasesFragment.this, v));
        ((TextView) _$_findCachedViewById(R.id.dataUsageTV)).setOnClickListener(v -> PurchasesFragment.onDataUsageClick(PurchasesFragment.this, v));
        ((TextView) _$_findCachedViewById(R.id.restoreTV)).setOnClickListener(v -> PurchasesFragment.onRestoreClick(PurchasesFragment.this, v));
        ((TextView) _$_findCachedViewById(R.id.reloadTV)).setOnClickListener(v -> PurchasesFragment.onReloadClick(PurchasesFragment.this, v));
        // Runs last because it sets visibility on the lists and pushes data into the adapters that
        // the lines above attached.
        updateUI();
    }

    /**
     * Both tab handlers just set currentTab and redraw; the clicked view is not used.
     */
    public static final void onPersonalTabClick(PurchasesFragment purchasesFragment, View view) {
        Intrinsics.checkNotNullParameter(purchasesFragment, "this$0");
        purchasesFragment.currentTab = Tab.PERSONAL;
        purchasesFragment.updateUI();
    }

    public static final void onFamilyTabClick(PurchasesFragment purchasesFragment, View view) {
        Intrinsics.checkNotNullParameter(purchasesFragment, "this$0");
        purchasesFragment.currentTab = Tab.FAMILY;
        purchasesFragment.updateUI();
    }

    public static final void onPrivacyClick(PurchasesFragment purchasesFragment, View view) {
        Intrinsics.checkNotNullParameter(purchasesFragment, "this$0");
        // The analytics event is logged before navigation, so it is recorded even if opening the
        // document fails.
        purchasesFragment.getAnalyticsHelper().logEvent("screen_open_document_privacy", null);
        Router baseRouter = purchasesFragment.getBaseRouter();
        String privacyLink = purchasesFragment.getKsSdkStringProvider().getPrivacyLink();
        // Fails with an exception if the string provider returns a null privacy link, before the
        // router is called.
        Intrinsics.checkNotNullExpressionValue(privacyLink, "ksSdkStringProvider.privacyLink");
        baseRouter.showDocumentWebView(privacyLink);
    }

    public static final void onDataUsageClick(PurchasesFragment purchasesFragment, View view) {
        Intrinsics.checkNotNullParameter(purchasesFragment, "this$0");
        purchasesFragment.getAnalyticsHelper().logEvent("screen_open_document_data_usage", null);
        // Same flow as the privacy link, but the data-usage link is passed on without a null
        // check.
        purchasesFragment.getBaseRouter().showDocumentWebView(purchasesFragment.getKsSdkStringProvider().getDataUsageLink());
    }

    public static final void onRestoreClick(PurchasesFragment purchasesFragment, View view) {
        Intrinsics.checkNotNullParameter(purchasesFragment, "this$0");
        // The restore and reload buttons each make one presenter call; what follows depends on the
        // presenter, which may in turn call updateUI.
        purchasesFragment.getPresenter().showLoading();
    }

    public static final void onReloadClick(PurchasesFragment purchasesFragment, View view) {
        Intrinsics.checkNotNullParameter(purchasesFragment, "this$0");
        purchasesFragment.getPresenter().clearSelection();
    }

    @Override
    public void updateUI() {
        updateTabStyles();
        boolean isPurchaseAvailable = getPresenter().isPurchaseAvailable();
        // True when the presenter has at least one selected plan.
        boolean z = !getPresenter().getSelectedPlans().isEmpty();
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.loadingPB);
        Intrinsics.checkNotNullExpressionValue(progressBar, "loadingPB");
        ViewUtils.setVisible(progressBar, !isPurchaseAvailable);
        NestedScrollView nestedScrollView = (NestedScrollView) _$_findCachedViewById(R.id.contentNSV);
        Intrinsics.checkNotNullExpressionValue(nestedScrollView, "contentNSV");
        // Content needs both availability and plans, so while loading the content and the no-info
        // panel both stay hidden.
        ViewUtils.setVisible(nestedScrollView, isPurchaseAvailable && z);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.purchasesRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "purchasesRecyclerView");
        ViewUtils.setVisible(recyclerView, this.currentTab == Tab.PERSONAL && isPurchaseAvailable && z);
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.purchasesFamilyRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "purchasesFamilyRecyclerView");
        ViewUtils.setVisible(recyclerView2, this.currentTab == Tab.FAMILY && isPurchaseAvailable && z);
        // Adapters are refreshed only when the lists are visible; the personal list gets the
        // selected plans while the family list gets the full getPlans result.
        if (isPurchaseAvailable && z) {
            // The mask 2 leaves the second argument at its default.
            BaseListAdapter.setData$default(this.personalAdapter, getPresenter().getSelectedPlans(), false, 2, null);
            BaseListAdapter.setData$default(this.familyAdapter, getPresenter().getPlans(), false, 2, null);
        }
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.noInfoLL);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "noInfoLL");
        // The no-info panel appears only once purchases are available and the selection is empty,
        // never together with the loading bar or the content.
        ViewUtils.setVisible(linearLayout, isPurchaseAvailable && !z);
    }

    public final AppStringProvider getKsSdkStringProvider() {
        AppStringProvider appStringProvider = this.ksSdkStringProvider;
        if (appStringProvider != null) {
            return appStringProvider;
        }
        // Throws when the provider was never injected through setKsSdkStringProvider.
        Intrinsics.throwUninitializedPropertyAccessException("ksSdkStringProvider");
        throw null;
    }

    public final void setKsSdkStringProvider(AppStringProvider appStringProvider) {
        Intrinsics.checkNotNullParameter(appStringProvider, "<set-?>");
        this.ksSdkStringProvider = appStringProvider;
    }

    /**
     * The active tab gets the active background and the default elevation; the other gets
     * background resource 0, which clears it, and elevation 0.
     */
    public final void updateTabStyles() {
        float dimension = (float) getResources().getDimensionPixelSize(R.dimen.default_elevation);
        ((TextView) _$_findCachedViewById(R.id.tabPersonalTV)).setBackgroundResource(this.currentTab == Tab.PERSONAL ? R.drawable.purchase_tab_bg_active : 0);
        ((TextView) _$_findCachedViewById(R.id.tabPersonalTV)).setElevation(this.currentTab == Tab.PERSONAL ? dimension : 0.0f);
        ((TextView) _$_findCachedViewById(R.id.tabFamilyTV)).setBackgroundResource(this.currentTab == Tab.FAMILY ? R.drawable.purchase_tab_bg_active : 0);
        TextView textView = (TextView) _$_findCachedViewById(R.id.tabFamilyTV);
        // The elevation value is reused for the family tab and zeroed only when the family tab is
        // not active.
        if (this.currentTab != Tab.FAMILY) {
            dimension = 0.0f;
        }
        textView.setElevation(dimension);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so views from the destroyed hierarchy are not returned once a new
        // view is created.
        _$_clearFindViewByIdCache();
    }
}
