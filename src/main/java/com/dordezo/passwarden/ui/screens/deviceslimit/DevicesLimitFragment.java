/*
 * Runs the screen shown when the account has hit its device limit. The description shows the
 * free-device limit loaded from stored account status. Manage-devices goes to the presenter,
 * upgrade logs an analytics event and then opens the upgrade screen, and the refresh link or a
 * swipe asks the presenter to reload. refreshOnResume is saved and restored by the generated state
 * saver. It makes onResume reload on every resume except the first, and only while lock is not
 * enabled.
 */
package com.dordezo.passwarden.ui.screens.deviceslimit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.android.state.StateReflection;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.billing.AnalyticsLogger;
import app.device.di.Router;
import app.presenter.base.Presenter;
import app.devices.limit.ui.DevicesLimitPresenter;
import app.devices.limit.ui.DevicesLimitView;
import app.util.ExtensionsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class DevicesLimitFragment extends BaseMvpFragment<DevicesLimitView, DevicesLimitPresenter> implements DevicesLimitView {

    /**
     * False when the fragment is first created and set true after each resume. It is kept across
     * recreation by the state saver, so a restored fragment reloads on its first resume too.
     */
    @StateReflection
    private boolean refreshOnResume;

    /**
     * Null until assignPresenter runs; getPresenter throws instead of returning it while unset.
     */
    public DevicesLimitPresenter presenter;

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_devices_limit;
    }

    public static final void onManageDevicesClick(DevicesLimitFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        DevicesLimitPresenter presenter = fragment.getPresenter();
        presenter.onManageDevicesClicked();
    }

    public static final void onUpgradeClick(DevicesLimitFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // The event is logged before navigation, so it is recorded even if opening the screen
        // fails.
        fragment.getAnalyticsHelper().logEvent("clicked_upgrade_on_devices_limit", null);
        Router.openUpgradeScreen(fragment.getBaseRouter(), null, true, false, false, 13, null);
    }

    public static final void onRefreshClick(DevicesLimitFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        DevicesLimitPresenter presenter = fragment.getPresenter();
        presenter.onReloadClicked();
    }

    /**
     * Hides the swipe spinner at once and then reloads, so no spinner is shown while the reload
     * runs.
     */
    public static final void onSwipeRefresh(DevicesLimitFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        ((SwipeRefreshLayout) fragment._$_findCachedViewById(R.id.swipeRefreshLayout)).setRefreshing(false);
        DevicesLimitPresenter presenter = fragment.getPresenter();
        presenter.onReloadClicked();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        DevicesLimitFragment fragment = this;
        super.onViewCreated(view, savedInstanceState);
        TextView refreshTV = (TextView) fragment._$_findCachedViewById(R.id.refreshTV);
        Intrinsics.checkNotNullExpressionValue(refreshTV, "refreshTV");
        ExtensionsKt.underlineText(refreshTV);
        ((TextView) fragment._$_findCachedViewById(R.id.descriptionTV)).setText(getString(R.string.DEVICES_ALERT_DESCRIPTION,
                getPreferencesManager().loadAccountStatus().getFreeDevicesLimit()));
        ((TextView) fragment._$_findCachedViewById(R.id.manageDevicesTV)).setOnClickListener((v) -> {
            onManageDevicesClick(fragment, v);
        });
        ((TextView) fragment._$_findCachedViewById(R.id.upgradeTV)).setOnClickListener((v) -> {
            onUpgradeClick(fragment, v);
        });
        ((TextView) fragment._$_findCachedViewById(R.id.refreshTV)).setOnClickListener((v) -> {
            onRefreshClick(fragment, v);
        });
        ((SwipeRefreshLayout) fragment._$_findCachedViewById(R.id.swipeRefreshLayout)).setOnRefreshListener(() ->{
            onSwipeRefresh(fragment);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on the first resume the flag is false, so there is no reload and the flag
        // becomes true. When the user returns from the upgrade screen the flag is true, so the
        // screen reloads unless lock is enabled.
        if (!getPresenter().isLockEnabled() && refreshOnResume) {
            getPresenter().onReloadClicked();
        }
        // Set after the check, which is why the first resume is skipped.
        refreshOnResume = true;
    }

    public void assignPresenter(DevicesLimitPresenter devicesLimitView) {
        // A null presenter is rejected with an exception instead of being stored.
        Intrinsics.checkNotNullParameter(devicesLimitView, "<set-?>");
        presenter = devicesLimitView;
    }

    public void setPresenter(Presenter presenter) {
        // Narrows the generic presenter; passing one of another type fails with
        // ClassCastException.
        assignPresenter((DevicesLimitPresenter) presenter);
    }

    @Override
    public DevicesLimitPresenter getPresenter() {
        DevicesLimitPresenter devicesLimitView = presenter;
        if (devicesLimitView != null) {
            return devicesLimitView;
        }
        // This call always throws, so the trailing throw null is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * Firebase.
     */
    @Override
    public String getFirebaseAnalyticsName() {
        // Screen name reported to analytics when this screen opens.
        return "screen_open_devices_limit";
    }

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    /**
     * Returns the cached view for the id or looks it up in getView() on a miss. It returns null
     * when no view exists or the id is absent, and does not cache that miss.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        View view = _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            if (view == null) {
                return null;
            }
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so that old view objects are never handed to a
        // recreated view.
        _$_clearFindViewByIdCache();
    }
}
