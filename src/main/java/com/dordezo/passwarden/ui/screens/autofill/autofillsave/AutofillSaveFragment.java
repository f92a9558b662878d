/*
 * Drives the autofill save screen: the presenter supplies the title data, field views, field count
 * and existing records, and updateUI lays them out. The user either builds a new record from the
 * field views or picks an existing record from a list, and the two tabs switch which part is
 * shown. Clicks on tabs, cancel and save go back to the presenter, and the field views call back
 * into this fragment to read or write values by field name. Every view is looked up through an
 * id-keyed cache that is emptied in onDestroyView. setPresenter must run before onViewCreated,
 * because getPresenter throws while the presenter is unset.
 */
package com.dordezo.passwarden.ui.screens.autofill.autofillsave;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import ema.util.ViewUtils;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.device.di.Router;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;
import app.ui.decoration.ListDividerDecoration;
import app.autofill.save.AutofillSaveAdapter;
import app.autofill.save.AutofillSavePresenterContract;
import app.autofill.save.AutofillSaveView;
import app.vault.field.VaultItemFieldBaseView;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;
import app.util.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AutofillSaveFragment extends BaseMvpFragment<AutofillSaveView, AutofillSavePresenterContract> implements AutofillSaveView, VaultItemFieldBaseView.VaultItemFieldBaseViewInterface, OnItemClickListener {

    /**
     * Returning false keeps this screen out of screen-view logging.
     */
    @Override
    public boolean isLogScreenView() { return false; }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_autofill_save;
    }

    public void setPresenter(AutofillSavePresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Throws UninitializedPropertyAccessException when setPresenter has not been called; the
     * trailing throw null is never reached and only ends the method for the compiler.
     */
    @Override
    public AutofillSavePresenterContract getPresenter() {
        AutofillSavePresenterContract autofillSavePresenterContract = this.presenter;
        if (autofillSavePresenterContract != null) {
            return autofillSavePresenterContract;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * Null until setPresenter assigns it, so reading it through getPresenter before then fails.
     */
    public AutofillSavePresenterContract presenter;

    /**
     * Filled lazily by _$_findCachedViewById and emptied in onDestroyView, so views from a
     * destroyed hierarchy are never handed back after the view is recreated.
     */
    public Map<Integer, View> viewCache;

    /**
     * Starts with an empty list and this fragment as the click listener; updateUI later replaces
     * the data with the presenter's records.
     */
    public AutofillSaveAdapter adapter;

    public AutofillSaveFragment() {
        viewCache = new LinkedHashMap<>();
        adapter = new AutofillSaveAdapter(new ArrayList(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Must run first so the base fragment finishes its own setup before the cached lookups
        // below touch the view.
        super.onViewCreated(view, bundle);

        ((TextView) _$_findCachedViewById(R.id.createNewTabTV)).setOnClickListener(view13 -> onCreateTabClick(this, view13));

        ((TextView) _$_findCachedViewById(R.id.updateExistingTabTV)).setOnClickListener(view12 -> onUpdateTabClick(this, view12));

        ((TextView) _$_findCachedViewById(R.id.cancelTV)).setOnClickListener(view1 -> onCancelClick(this, view1));

        ((TextView) _$_findCachedViewById(R.id.saveTV)).setOnClickListener(view14 -> onSaveClick(this, view14));

        ((LinearLayout) _$_findCachedViewById(R.id.buttonsLL)).post(() -> updateButtonsPadding(this));
        // Hands the presenter's vault name to the adapter as its search query, which needs the
        // presenter to be set already.
        this.adapter.setSearchQuery(getPresenter().getVaultName());
        ((RecyclerView) _$_findCachedViewById(R.id.updateExistingRV)).setAdapter(adapter);
        ((RecyclerView) _$_findCachedViewById(R.id.updateExistingRV)).addItemDecoration(new ListDividerDecoration());
    }

    public static final void onCreateTabClick(AutofillSaveFragment autofillSaveFragment, View view) {
        autofillSaveFragment.switchTab(true);
    }

    public static final void onUpdateTabClick(AutofillSaveFragment autofillSaveFragment, View view) {
        autofillSaveFragment.switchTab(false);
    }

    public static final void onCancelClick(AutofillSaveFragment autofillSaveFragment, View view) {
        autofillSaveFragment.getPresenter().cancel();
    }

    public static final void onSaveClick(AutofillSaveFragment autofillSaveFragment, View view) {
        autofillSaveFragment.getPresenter().save();
    }

    /**
     * Runs from a post so buttonsLL has been measured. Example: a 120 px button bar and a 16 px
     * default padding give createNewLL a bottom padding of 136 and the list a bottom padding of
     * 120. Mask 7 marks the first three padding arguments as defaulted, so only the bottom value
     * is supplied.
     */
    public static final void updateButtonsPadding(AutofillSaveFragment autofillSaveFragment) {
        int height = ((LinearLayout) autofillSaveFragment._$_findCachedViewById(R.id.buttonsLL)).getMeasuredHeight();
        int paddingTop = autofillSaveFragment.getResources().getDimensionPixelSize(R.dimen.default_padding_top);
        LinearLayout linearLayout = (LinearLayout) autofillSaveFragment._$_findCachedViewById(R.id.createNewLL);
        // The posted call can run after the view is gone, when the cache lookup returns null, so
        // each view is checked first.
        if (linearLayout != null) {
            ExtensionsKt.updatePadding$default(linearLayout, 0, 0, 0, height + paddingTop, 7, null);
        }
        RecyclerView recyclerView = (RecyclerView) autofillSaveFragment._$_findCachedViewById(R.id.updateExistingRV);
        if (recyclerView != null) {
            ExtensionsKt.updatePadding$default(recyclerView, 0, 0, 0, height, 7, null);
        }
    }

    @Override
    public void updateUI() {

        // When the presenter reports the item is not new, nothing is refreshed and rootLL is not
        // shown by this method.
        if (!getPresenter().isNew()) return;

        if (getPresenter().isEditable()) {
            // Wraps the app label in bold tags so that, once the formatted string passes through
            // fromHtml, only the label appears bold in the title.
            StringBuilder sb = new StringBuilder();
            sb.append("<b>");
            sb.append(getPresenter().getAppLabel());
            sb.append("</b>");
            ((TextView) _$_findCachedViewById(R.id.titleTV)).setText(ExtensionsKt.fromHtml(ResourceStrings.INSTANCE.getStringById(R.string.AUTOFILL_SAVE_REQUEST_TITLE, sb.toString())));
            ViewUtils.show(_$_findCachedViewById(R.id.titleTV));
            ViewUtils.show(_$_findCachedViewById(R.id.tabsLL));
        } else {
            ViewUtils.hide(_$_findCachedViewById(R.id.titleTV));
            ViewUtils.hide(_$_findCachedViewById(R.id.tabsLL));
        }
        ((TextView) _$_findCachedViewById(R.id.itemsLeftTV)).setText(ResourceStrings.INSTANCE.getStringById(R.string.AUTOFILL_ITEMS_LEFT, getPresenter().getFieldCount()));

        String message = "updateUI fieldsLL.childCount=" + ((LinearLayout) _$_findCachedViewById(R.id.fieldsLL)).getChildCount();
        ((LinearLayout) _$_findCachedViewById(R.id.fieldsLL)).removeAllViews();
        for (VaultItemFieldBaseView fieldView : getPresenter().getFields()) {
            // Each field view reports type, tag, date and value events back to this fragment.
            fieldView.setVaultItemFieldBaseViewInterface(AutofillSaveFragment.this);
            ((LinearLayout) _$_findCachedViewById(R.id.fieldsLL)).addView(fieldView);
        }
        ArrayList<AdditionalInfoObject<VaultRecord>> items = getPresenter().getItems();
        // A null list leaves the adapter's previous data in place. Mask 2 lets setData use its own
        // default for the second argument.
        if (items != null) {
            BaseListAdapter.setData$default(this.adapter, items, false, 2, null);
            ((RecyclerView) _$_findCachedViewById(R.id.updateExistingRV)).post(() -> refreshItemDecorations(this));
        }
        // rootLL is shown only after the title, fields and list have been filled.
        ViewUtils.show(_$_findCachedViewById(R.id.rootLL));
    }

    public static final void refreshItemDecorations(AutofillSaveFragment autofillSaveFragment) {
        RecyclerView recyclerView = (RecyclerView) autofillSaveFragment._$_findCachedViewById(R.id.updateExistingRV);
        // The same null guard as in updateButtonsPadding, for a post that runs after the view is
        // destroyed.
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    /**
     * True selects the create tab: its background and colours are set, the save button gets the
     * create label, and the form is shown while the list is hidden. False reverses each of these
     * and also closes the keyboard.
     */
    public final void switchTab(boolean create) {
        if (create) {
            ((TextView) _$_findCachedViewById(R.id.createNewTabTV)).setBackgroundResource(R.drawable.autofill_save_request_tab_selected_bg);
            ((TextView) _$_findCachedViewById(R.id.createNewTabTV)).setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.white_black));
            ((TextView) _$_findCachedViewById(R.id.updateExistingTabTV)).setBackgroundResource(0);
            ((TextView) _$_findCachedViewById(R.id.updateExistingTabTV)).setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.black_white));
            ((TextView) _$_findCachedViewById(R.id.saveTV)).setText(R.string.AUTOFILL_SAVE_REQUEST_CREATE_BUTTON);
            ViewUtils.show(_$_findCachedViewById(R.id.saveTV));
            ViewUtils.show(_$_findCachedViewById(R.id.createNewLL));
            ViewUtils.hide(_$_findCachedViewById(R.id.updateExistingRV));
            return;
        }

        ((TextView) _$_findCachedViewById(R.id.createNewTabTV)).setBackgroundResource(0);
        ((TextView) _$_findCachedViewById(R.id.createNewTabTV)).setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.black_white));
        ((TextView) _$_findCachedViewById(R.id.updateExistingTabTV)).setBackgroundResource(R.drawable.autofill_save_request_tab_selected_bg);
        ((TextView) _$_findCachedViewById(R.id.updateExistingTabTV)).setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.white_black));
        ViewUtils.hide(_$_findCachedViewById(R.id.saveTV));
        ViewUtils.hide(_$_findCachedViewById(R.id.createNewLL));
        ViewUtils.show(_$_findCachedViewById(R.id.updateExistingRV));

        // The field inputs are hidden on the update tab, so any keyboard still open for them is
        // dismissed.
        UiHelper.INSTANCE.hideKeyboard(getBaseActivity());
    }

    /**
     * The adapter position is forwarded unchanged as the index of the existing record to update.
     */
    @Override
    public void onItemClick(int i) {
        getPresenter().removeField(i);
    }

    @Override
    public void typeChanged(String s) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.typeChanged(this, s);
        throw null;
    }

    @Override
    public void tagInputChanged(String s) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputChanged(this, s);
        throw null;
    }

    @Override
    public void tagInputFocusChanged(boolean z) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputFocusChanged(this, z);
        throw null;
    }

    @Override
    public void cardNumberChanged(String s) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.cardNumberChanged(this, s);
        throw null;
    }

    @Override
    public void copyToClipBoard(String s) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.copyToClipBoard(this, s);
        throw null;
    }

    @Override
    public void generatePasswordRequest(String s) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.generatePasswordRequest(this, s);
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
    public boolean passwordExist() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.passwordExist(this);
        throw null;
    }

    @Override
    public void openSelectDateRequest(String str, Calendar calendar, ExpiryDirection expiryDirection, DateGranularity dateGranularity) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectDateRequest(this, str, calendar, expiryDirection, dateGranularity);
        throw null;
    }

    @Override
    public void openSelectorSettingsExpired() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorSettingsExpired(this);
        throw null;
    }

    /**
     * Matches the field view whose tag equals the field name. Returns null when the layout is gone
     * or no view carries that tag.
     */
    @Override
    public String getFieldValue(String field) {
        LinearLayout fieldsLayout = (LinearLayout) _$_findCachedViewById(R.id.fieldsLL);
        if (fieldsLayout != null) {
            VaultItemFieldBaseView vaultItemFieldBaseView = (VaultItemFieldBaseView) fieldsLayout.findViewWithTag(field);
            if (vaultItemFieldBaseView != null) {
                return vaultItemFieldBaseView.getValue();
            }
        }
        return null;
    }

    /**
     * Does nothing when the layout or a view with that tag is missing.
     */
    @Override
    public void setFieldValue(String field, String value) {
        LinearLayout fieldsLayout = (LinearLayout) _$_findCachedViewById(R.id.fieldsLL);
        if (fieldsLayout != null) {
            VaultItemFieldBaseView vaultItemFieldBaseView = (VaultItemFieldBaseView) fieldsLayout.findViewWithTag(field);
            if (vaultItemFieldBaseView != null) {
                vaultItemFieldBaseView.setValue(value);
            }
        }
    }

    @Override
    public void openSelectorRequest(String field) {
        // Passes the vault item, the field name and the presenter's field object to the router's
        // selector. Mask 8 marks the fourth argument as defaulted, so the false given here is
        // replaced by the method's default.
        Router.openSelector$default(getBaseRouter(), getPresenter().getVaultItem(), field, getPresenter().getFieldByName(field), false, 8, null);
    }

    @Override
    public String getFirebaseAnalyticsName() {
        try {
            // Every call ends in an IllegalAccessException, which sneakyThrow lets through even
            // though this method declares no checked exceptions.
            throw new IllegalAccessException("Analytics disabled for this screen");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    /**
     * On a cache miss it searches the fragment's root view and stores only non-null results, so a
     * missing id is searched again on the next call. Returns null before the view exists or after
     * it is destroyed.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class tears down the view, so no cached reference outlives the
        // hierarchy it belongs to.
        _$_clearFindViewByIdCache();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast leaves the
        // original throwable unchanged. The method never returns, so the caller's throw only tells
        // the compiler that the path ends.
        throw (T) thrown;
    }
}
