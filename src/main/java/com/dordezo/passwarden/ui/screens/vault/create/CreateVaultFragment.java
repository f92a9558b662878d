/*
 * Host fragment for the create and rename vault flow, whose visible UI is the dialog the presenter
 * builds; this class supplies the layout, the analytics name and the presenter wiring. Every
 * field-view interface method passes its arguments to the interface's InterfaceDefaults. The
 * value-returning ones follow the default call with throw null, so none of them returns a value.
 * Views are cached per id until the view is destroyed.
 */
package com.dordezo.passwarden.ui.screens.vault.create;

import android.view.View;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import app.device.di.Router;
import app.presenter.base.Presenter;
import app.createvault.di.CreateVaultPresenterContract;
import app.createvault.di.CreateVaultView;
import app.vault.field.VaultItemFieldBaseView;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CreateVaultFragment extends BaseMvpFragment<CreateVaultView, CreateVaultPresenterContract>
        implements CreateVaultView, VaultItemFieldBaseView.VaultItemFieldBaseViewInterface {
    /**
     * Filled lazily by _$_findCachedViewById and emptied in onDestroyView.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    /**
     * Injected through setPresenter; getPresenter throws while it is still null.
     */
    public CreateVaultPresenterContract presenter;

    @Override
    public void cardNumberChanged(String cardNumber) {
        // The field-view callbacks below only forward to the interface's InterfaceDefaults. This screen
        // adds no behaviour of its own.
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.cardNumberChanged(this, cardNumber);
    }

    @Override
    public void copyToClipBoard(String text) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.copyToClipBoard(this, text);
    }

    @Override
    public void generatePasswordRequest(String field) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.generatePasswordRequest(this, field);
    }

    public Router getAppBaseRouter() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordDetails(this);
        // The default implementation never returns normally.
        throw null;
    }

    @Override
    public Long getRecordCreateDate() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordCreateDate(this);
        // As in getAppBaseRouter, throw null makes sure no date is ever returned, so callers
        // cannot rely on this getter here.
        throw null;
    }

    @Override
    public Long getRecordUpdateDate() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordUpdateDate(this);
        // Same pattern: the method ends in an exception instead of returning an update date.
        throw null;
    }

    public void setCreateVaultPresenter(CreateVaultPresenterContract createVaultPresenterContract) {
        this.presenter = createVaultPresenterContract;
    }

    public void setPresenter(Presenter presenter) {
        // Unchecked cast: a presenter of another type throws ClassCastException here.
        setCreateVaultPresenter((CreateVaultPresenterContract) presenter);
    }

    @Override
    public CreateVaultPresenterContract getPresenter() {
        CreateVaultPresenterContract createVaultPresenterContract = this.presenter;
        if (createVaultPresenterContract == null) {
            // This throws, so the return below only ever yields a non-null presenter.
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return createVaultPresenterContract;
    }

    @Override
    public void openSelectDateRequest(String field, Calendar calendar, ExpiryDirection direction,
            DateGranularity granularity) {
        // The field name, calendar, direction and granularity are passed on unchanged.
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectDateRequest(this, field, calendar,
                direction, granularity);
    }

    @Override
    public void openSelectorRequest(String field) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorRequest(this, field);
    }

    @Override
    public void openSelectorSettingsExpired() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorSettingsExpired(this);
    }

    @Override
    public boolean passwordExist() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.passwordExist(this);
        // Ends in an exception like the other value getters, so no boolean is ever returned.
        throw null;
    }

    @Override
    public void tagInputChanged(String input) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputChanged(this, input);
    }

    @Override
    public void tagInputFocusChanged(boolean hasFocus) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputFocusChanged(this, hasFocus);
    }

    @Override
    public void typeChanged(String type) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.typeChanged(this, type);
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_create_vault";
    }

    @Override
    public int getLayoutId() {
        // Uses the shared transparent layout; what the user sees comes from the dialog the
        // presenter shows.
        return R.layout.fragment_transparent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views cached for the destroyed hierarchy are dropped so a recreated view does not reuse
        // them.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A cache hit returns at once; a miss is looked up in the root view and cached only if
        // found, and null comes back when there is no view.
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(id);
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(id);
        if (foundView == null) {
            return null;
        }
        map.put(id, foundView);
        return foundView;
    }
}
