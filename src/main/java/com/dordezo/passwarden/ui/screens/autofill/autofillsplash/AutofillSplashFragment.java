/*
 * Autofill splash screen fragment that supplies its layout, holds an injected presenter and caches
 * view lookups by id. The cache is filled lazily by _$_findCachedViewById and emptied in
 * onDestroyView, so views from a destroyed hierarchy are not handed out again. The screen opts out
 * of screen-view logging, and asking it for an analytics name throws.
 */
package com.dordezo.passwarden.ui.screens.autofill.autofillsplash;

import android.view.View;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.autofill.splash.di.AutofillSplashPresenter;
import app.autofill.splash.di.AutofillSplashView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AutofillSplashFragment extends BaseMvpFragment<AutofillSplashView, AutofillSplashPresenter> implements AutofillSplashView {

    /**
     * Must be assigned through setPresenter before getPresenter is called, because getPresenter
     * throws while this is still null.
     */
    public AutofillSplashPresenter presenter;

    /**
     * Maps a view id to the view found for it in the current root view. Insertion order is kept,
     * but nothing here relies on that order.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    /**
     * A cache hit returns at once. On a miss it searches the fragment's root view and stores only
     * non-null results, so a missing id is searched again on the next call. It returns null while
     * getView() is null, for example before the view is created.
     */
    @Override
    public View _$_findCachedViewById(int i10) {
        Map<Integer, View> map = viewCache;
        View view = map.get(i10);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                view = null;
            } else {
                view = view2.findViewById(i10);
                if (view != null) {
                    map.put(i10, view);
                }
            }
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_autofill_splash;
    }

    @Override
    public String getFirebaseAnalyticsName() { throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen")); }

    @Override
    public AutofillSplashPresenter getPresenter() {
        AutofillSplashPresenter presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        // This call always throws, so the following throw is never reached and only closes the
        // method's control flow.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    public void setPresenter(AutofillSplashPresenter autofillSplashPresenter) {
        Intrinsics.checkNotNullParameter(autofillSplashPresenter, "<set-?>");
        this.presenter = autofillSplashPresenter;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super drops references to the old hierarchy, so the next created view is
        // looked up fresh.
        _$_clearFindViewByIdCache();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
