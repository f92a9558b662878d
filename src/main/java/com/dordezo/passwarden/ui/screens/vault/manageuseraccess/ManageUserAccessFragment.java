/*
 * Lets the user choose a role for a vault user from a list and save it, acting as the view of
 * UserRolePresenter. The adapter is built once per fragment with an empty list and this fragment
 * as its row click listener. A tapped row reaches onItemClick, which passes the position to
 * selectRole, and updateUI refills the adapter from getRoleItems. The save icon calls saveRole.
 * The presenter must be set through setPresenter before any of these run, and views come from an
 * id cache that onDestroyView empties.
 */
package com.dordezo.passwarden.ui.screens.vault.manageuseraccess;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import app.device.di.Router;
import app.vault.field.VaultItemFieldBaseView;
import app.presenter.base.Presenter;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.OnItemClickListener;
import app.vault.useraccess.role.UserRoleAdapter;
import app.vault.useraccess.role.UserRolePresenter;
import app.vault.useraccess.role.UserRoleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ManageUserAccessFragment extends BaseMvpFragment<UserRoleView, UserRolePresenter> implements UserRoleView, VaultItemFieldBaseView.VaultItemFieldBaseViewInterface, OnItemClickListener {

    /**
     * Outlives the view hierarchy, so the same adapter and its data are attached again to each new
     * RecyclerView in onViewCreated.
     */
    public final UserRoleAdapter adapter = new UserRoleAdapter(new ArrayList(), this);
    public UserRolePresenter presenter;
    /**
     * Maps a view id to the view already found for it; only valid until onDestroyView clears it.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap();

    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    /**
     * Returns the cached view or finds it in the root view and caches it; it returns null when
     * there is no root view or no view with that id, and misses are not cached.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void cardNumberChanged(String str) {
        // The default implementation never returns.
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.cardNumberChanged(this, str);
        throw null;
    }

    public void copyToClipBoard(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.copyToClipBoard(this, str);
        throw null;
    }

    public String getFirebaseAnalyticsName() {
        return "screen_open_options";
    }

    public Router getAppBaseRouter() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordDetails(this);
        throw null;
    }

    public Long getRecordCreateDate() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordCreateDate(this);
        throw null;
    }

    public Long getRecordUpdateDate() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.getRecordUpdateDate(this);
        throw null;
    }

    public int getLayoutId() {
        return R.layout.fragment_manage_user_access;
    }

    /**
     * Throws an uninitialized-property exception if setPresenter has not been called yet.
     */
    public UserRolePresenter getPresenter() {
        UserRolePresenter userRolePresenter = this.presenter;
        if (userRolePresenter != null) {
            return userRolePresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public static final void onSaveClick(ManageUserAccessFragment manageUserAccessFragment, View view) {
        manageUserAccessFragment.getPresenter().saveRole();
    }

    /**
     * Runs on each view creation, so the save listener, adapter and divider are bound to the fresh
     * views every time.
     */
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((AppCompatImageView) _$_findCachedViewById(R.id.saveIV)).setOnClickListener(clickedView -> onSaveClick(this, clickedView));
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).setAdapter(this.adapter);
        // If the divider drawable cannot be resolved, the list is shown without dividers rather
        // than failing.
        Drawable drawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.settings_choose_divider);
        if (drawable != null) {
            // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between
            // stacked rows.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseActivity(), 1);
            dividerItemDecoration.setDrawable(drawable);
            ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).addItemDecoration(dividerItemDecoration);
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing keeps views from the destroyed hierarchy from being returned after the view is
        // recreated.
        _$_clearFindViewByIdCache();
    }

    public void openSelectDateRequest(String str, Calendar calendar, ExpiryDirection expiryDirection, DateGranularity dateGranularity) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectDateRequest(this, str, calendar, expiryDirection, dateGranularity);
        throw null;
    }

    public void openSelectorRequest(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorRequest(this, str);
        throw null;
    }

    public void openSelectorSettingsExpired() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.openSelectorSettingsExpired(this);
        throw null;
    }

    public boolean passwordExist() {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.passwordExist(this);
        throw null;
    }

    public void assignPresenter(UserRolePresenter userRolePresenter) {
        this.presenter = userRolePresenter;
    }

    public void setPresenter(Presenter presenter) {
        // The cast fails with ClassCastException for any presenter that is not a
        // UserRolePresenter.
        assignPresenter((UserRolePresenter) presenter);
    }

    public void tagInputChanged(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputChanged(this, str);
        throw null;
    }

    public void tagInputFocusChanged(boolean hasFocus) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.tagInputFocusChanged(this, hasFocus);
        throw null;
    }

    public void typeChanged(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.typeChanged(this, str);
        throw null;
    }

    public void generatePasswordRequest(String str) {
        VaultItemFieldBaseView.VaultItemFieldBaseViewInterface.InterfaceDefaults.generatePasswordRequest(this, str);
        throw null;
    }

    /**
     * The adapter reports the tapped row's position, and the presenter treats it as an index into
     * its role items.
     */
    public void onItemClick(int i) {
        getPresenter().selectRole(i);
    }

    public void updateUI() {
        // Replaces the adapter's rows with the presenter's current role items, leaving the
        // method's second parameter at its declared default.
        BaseListAdapter.setData$default(this.adapter, getPresenter().getRoleItems(), false, 2, null);
    }
}
