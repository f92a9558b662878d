/*
 * A rate-us screen with two text views. One closes the screen and opens the app's store listing;
 * the other closes it and opens support with the device info provider and the analytics helper.
 * Views are found through a per-fragment cache that fills on the first lookup of each id and is
 * emptied when the view is destroyed.
 */
package com.dordezo.passwarden.ui.screens.rateus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.DeviceInfo;
import app.device.di.Router;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RateUsFragment extends BaseFragment {

    /**
     * Keyed by view id, and only holds views that were actually found.
     */
    public Map<Integer, View> cachedViews;

    public RateUsFragment() {
        super();
        this.cachedViews = new LinkedHashMap<>();
    }

    /**
     * Set from outside the fragment; openSupport passes it on as it stands.
     */
    public DeviceInfo applicationInfoProvider;

    public final DeviceInfo getApplicationInfoProvider() {
        return this.applicationInfoProvider;
    }

    public final void setApplicationInfoProvider(DeviceInfo deviceInfo) {
        this.applicationInfoProvider = deviceInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rate_us;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_rate_us";
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);

        ((TextView) _$_findCachedViewById(R.id.storeTV)).setOnClickListener(view1 -> openStoreListing(RateUsFragment.this, view1));
        ((TextView) _$_findCachedViewById(R.id.supportTV)).setOnClickListener(view1 -> openSupport(RateUsFragment.this, view1));
    }

    public static final void openStoreListing(final RateUsFragment rateUsFragment, final View view) {
        Router router = rateUsFragment.getBaseRouter();
        // The router is used without a null check, and the screen is closed before the store
        // listing opens.
        Router.goBackDefault(router, 1, false, false, false, false, false, 62, null);
        router.openAppInStore("com.dordezo.passwarden");
    }

    public static final void openSupport(final RateUsFragment rateUsFragment, final View view) {
        final Router router = rateUsFragment.getBaseRouter();
        Router.goBackDefault(router, 1, false, false, false, false, false, 62, null);
        // The activity and analytics helper are read after closing the screen and go straight to
        // the support helper.
        final BaseActivity baseActivity = rateUsFragment.getBaseActivity();
        Router.Companion.openSupport(baseActivity, rateUsFragment.getApplicationInfoProvider(),
                rateUsFragment.getAnalyticsHelper());
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    @Override
    public View _$_findCachedViewById(final int i) {
        final Map<Integer, View> cachedViews = this.cachedViews;
        View view = cachedViews.get(i);
        // On a miss the id is looked up in the current root view. Without a root, before the view
        // exists or after it is destroyed, null comes back and nothing is cached.
        if (view == null) {
            final View view2 = this.getView();
            view = null;
            if (view2 != null) {
                final View viewById = view2.findViewById(i);
                if (viewById != null) {
                    cachedViews.put(i, viewById);
                    view = viewById;
                }
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after destruction keeps views from the old hierarchy from being returned once
        // the view is recreated.
        this._$_clearFindViewByIdCache();
    }
}
