/*
 * Shows one vault user's name, role and avatar initial, and turns taps on this screen into
 * presenter calls. The presenter comes in through setPresenter or assignPresenter and must be set
 * before any tap or updateUI call, because getPresenter throws while it is unset. updateUI asks
 * the presenter's canShare and canModify whether to show the manage-access and remove actions.
 * showProgressDialog and hideProgressDialog swap the content block and the progress bar, and
 * canGoBack reads that bar. Views are found through a per-fragment id cache that onDestroyView
 * empties, and the field-editing callbacks hand off to the interface defaults.
 */
package com.dordezo.passwarden.ui.screens.vault.manageuser;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.billing.AccessLevel;
import i.h.c.h.h9.field.DateGranularity;
import i.h.c.h.h9.field.ExpiryDirection;
import app.device.di.Router;
import app.vault.field.VaultItemFieldBaseView;
import app.presenter.base.Presenter;
import app.vault.manageuser.ManageUserPresenter;
import app.vault.manageuser.ManageUserView;
import app.util.ExtensionsKt;
import ema.util.ViewUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ManageUserFragment extends BaseMvpFragment<ManageUserView, ManageUserPresenter> implements ManageUserView, VaultItemFieldBaseView.VaultItemFieldBaseViewInterface {

    public ManageUserPresenter presenter;
    /**
     * Maps a view id to the view already found for it, so repeated lookups skip findViewById; it
     * is only valid for the current view hierarchy.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap();

    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    /**
     * Returns the cached view for the id, or looks it up in the fragment's root view and caches
     * it; callers cast the result and use it directly, so they assume the view exists.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            // There is no root view before the view is created or after it is destroyed, so the
            // lookup gives null here.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // Misses are not cached, so a later call for the same id searches again.
            if (view == null) {
                return null;
            }
            map.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * A visibility of 0 is View.VISIBLE, so back navigation is refused while the progress bar is
     * on screen, for example between showProgressDialog and hideProgressDialog.
     */
    public boolean canGoBack() {
        return ((ProgressBar) _$_findCachedViewById(R.id.progressBar)).getVisibility() != 0;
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
        return R.layout.fragment_manage_user;
    }

    public void hideProgressDialog() {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.contentLL);
        ViewUtils.show(linearLayout);
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.progressBar);
        ViewUtils.hide(progressBar);
    }

    /**
     * Throws an uninitialized-property exception if no presenter has been assigned yet.
     */
    public ManageUserPresenter getPresenter() {
        ManageUserPresenter manageUserPresenter = this.presenter;
        if (manageUserPresenter != null) {
            return manageUserPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * A tap on the root frame is forwarded as a click on the back icon, so it triggers whatever
     * listener that icon has.
     */
    public static final void onBackClick(ManageUserFragment manageUserFragment, View view) {
        ((AppCompatImageView) manageUserFragment._$_findCachedViewById(R.id.backIV)).performClick();
    }

    public static final void onManageAccessClick(ManageUserFragment manageUserFragment, View view) {
        manageUserFragment.getPresenter().onInviteClicked();
    }

    public static final void onRemoveClick(ManageUserFragment manageUserFragment, View view) {
        manageUserFragment.getPresenter().remove();
    }

    /**
     * Listeners are bound again on each view creation because the previous views and cache entries
     * are gone after onDestroyView.
     */
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((FrameLayout) _$_findCachedViewById(R.id.rootFL)).setOnClickListener(clickedView -> onBackClick(this, clickedView));
        ((TextView) _$_findCachedViewById(R.id.manageAccessTV)).setOnClickListener(clickedView -> onManageAccessClick(this, clickedView));
        ((TextView) _$_findCachedViewById(R.id.removeTV)).setOnClickListener(clickedView -> onRemoveClick(this, clickedView));
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache keeps views from a destroyed hierarchy from being returned once the
        // view is created again.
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

    public void assignPresenter(ManageUserPresenter manageUserPresenter) {
        this.presenter = manageUserPresenter;
    }

    public void setPresenter(Presenter presenter) {
        // The cast fails with ClassCastException if any presenter other than a ManageUserPresenter
        // is passed.
        assignPresenter((ManageUserPresenter) presenter);
    }

    /**
     * Reverse of hideProgressDialog; while the bar shows, canGoBack returns false.
     */
    public void showProgressDialog() {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.contentLL);
        ViewUtils.conceal(linearLayout);
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.progressBar);
        ViewUtils.show(progressBar);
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
     * Fills the header from the user's name and role; the avatar gets an oval background tinted
     * with a colour that ExtensionsKt.nameToColor derives from the same name.
     */
    public void updateUI(String str, AccessLevel accessLevel) {
        ((TextView) _$_findCachedViewById(R.id.titleTV)).setText(str);
        ((TextView) _$_findCachedViewById(R.id.roleTV)).setText(accessLevel.getTitle());
        ((FrameLayout) _$_findCachedViewById(R.id.avatarFL)).setBackgroundResource(R.drawable.white_oval);
        ((FrameLayout) _$_findCachedViewById(R.id.avatarFL)).setBackgroundTintList(ColorStateList.valueOf(ExtensionsKt.nameToColor(str)));
        TextView textView = (TextView) _$_findCachedViewById(R.id.avatarTV);
        // getOrNull returns null for an empty name instead of throwing, so the initial stays
        // empty; for the name "alice" it is 'a', which becomes "A".
        Character firstChar = StringsKt.getOrNull(str, 0);
        String initial = "";
        if (firstChar != null) {
            String upperCase = String.valueOf(firstChar.charValue()).toUpperCase(Locale.ROOT);
            if (upperCase != null) {
                initial = upperCase.toString();
            }
        }
        textView.setText(initial);
        // Visibility 8 is View.GONE, so a hidden action takes no space; remove shows only when
        // canModify is true, and manage access only when canShare is true.
        boolean hideRemove = true;
        ((TextView) _$_findCachedViewById(R.id.manageAccessTV)).setVisibility(getPresenter().canShare() ? 0 : 8);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.removeTV);
        if (getPresenter().canModify()) {
            hideRemove = false;
        }
        textView2.setVisibility(hideRemove ? 8 : 0);
    }
}
