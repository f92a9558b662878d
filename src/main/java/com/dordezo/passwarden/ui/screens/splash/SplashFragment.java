/*
 * Splash screen fragment that binds to a SplashPresenter through the MVP base class and refuses
 * back navigation. Whether the app lock may engage is left to the presenter's readiness to
 * navigate on. In debug builds the devTV view is made visible once the view exists. View lookups
 * go through a per-id cache that is emptied when the view is destroyed.
 */
package com.dordezo.passwarden.ui.screens.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordezo.passwarden.BuildConfig;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.presenter.base.Presenter;
import app.launch.presenter.SplashPresenter;
import app.launch.presenter.SplashView;
import ema.util.ViewUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SplashFragment extends BaseMvpFragment<SplashView, SplashPresenter>
        implements SplashView {
    /**
     * Set through setPresenter; until then it is null and getPresenter throws instead of returning
     * it.
     */
    public SplashPresenter presenter;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    @Override
    public boolean canGoBack() {
        // Returning false keeps the back action from leaving the splash screen.
        return false;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_splash";
    }

    public void setSplashPresenter(SplashPresenter splashPresenter) {
        this.presenter = splashPresenter;
    }

    public void setPresenter(Presenter presenter) {
        // Unchecked cast: a presenter of any other type throws ClassCastException here.
        setSplashPresenter((SplashPresenter) presenter);
    }

    @Override
    public SplashPresenter getPresenter() {
        SplashPresenter splashPresenter = this.presenter;
        if (splashPresenter == null) {
            // This throws, so the return below is reached only with a non-null presenter.
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return splashPresenter;
    }

    @Override
    public boolean canLock() {
        // Locking is allowed only once the presenter reports it is ready to navigate; this goes
        // through getPresenter, so it throws if no presenter was set.
        return getPresenter().isReadyToNavigate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exact string match, so only the build type named "debug" shows the developer label.
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            TextView devTV = (TextView) _$_findCachedViewById(R.id.devTV);
            ViewUtils.show(devTV);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so they are dropped to keep the next
        // view from reusing them.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A cache hit returns at once; on a miss the id is looked up in the current root view and
        // stored only when found, so a missing id is searched again on every call. Returns null
        // before the view exists or after it is gone.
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
