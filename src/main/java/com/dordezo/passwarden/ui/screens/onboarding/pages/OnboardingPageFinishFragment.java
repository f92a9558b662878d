/*
 * Last onboarding page, whose finish text leaves onboarding. onViewCreated attaches the click
 * listener, and onFinishClicked chooses where to go from lockScreenManager.isLocked2. When that
 * returns true, the router's back stack is reset and its fragments cleared; otherwise the router
 * opens the main screen. lockScreenManager has to be set through setLockScreenManager before the
 * click, because getLockScreenManager throws while it is null. Views stay in viewCache until
 * onDestroyView.
 */
package com.dordezo.passwarden.ui.screens.onboarding.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPageFinishFragment extends BaseFragment {

    /*
      Finish
     */


    public static final void onFinishClicked(final OnboardingPageFinishFragment onboardingPageFinishFragment, final View view) {
        Intrinsics.checkNotNullParameter(onboardingPageFinishFragment, "this$0");
        // The branches differ only in navigation: the true branch resets the back stack and then
        // clears fragments, while the false branch opens the main screen. Neither branch changes
        // state in this fragment.
        if (onboardingPageFinishFragment.getLockScreenManager().isLocked2()) {
            Router baseRouter = onboardingPageFinishFragment.getBaseRouter();
            baseRouter.resetBackStack();
            Router.clearFragments$default(baseRouter, true, false, false, 6, null);
        } else {
            Router.openMainScreen$default(onboardingPageFinishFragment.getBaseRouter(), 1, false, true, false, false, false, 58, null);
        }
    }

    @Override
    public String getFirebaseAnalyticsName() {
        // Every call ends in an IllegalAccessException, so no name is returned.
        throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen"));
    }

    public final PWLockScreenManager getLockScreenManager() {
        // Throws an uninitialized-property exception until setLockScreenManager has run, so a
        // click before injection fails here.
        PWLockScreenManager lockScreenManager = this.lockScreenManager;
        if (lockScreenManager != null) {
            return lockScreenManager;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("lockScreenManager");
            throw null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((TextView) _$_findCachedViewById(R.id.finishTV)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                OnboardingPageFinishFragment.onFinishClicked(OnboardingPageFinishFragment.this, view);
            }
        });
    }

    public final void setLockScreenManager(PWLockScreenManager lockScreenManager) {
        Intrinsics.checkNotNullParameter(lockScreenManager, "<set-?>");
        this.lockScreenManager = lockScreenManager;
    }

    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }


    @Override
    public View _$_findCachedViewById(int id) {
        // A cached view is returned directly; otherwise it is found under getView. Null results
        // are not stored, so a missing id is searched again each time.
        View cached = viewCache.get(id);
        if (cached != null) {
            return cached;
        } else {
            View root = getView();
            if (root == null) {
                return null;
            } else {
                View cachedView = root.findViewById(id);
                if (cachedView == null) {
                    return null;
                } else {
                    viewCache.put(id, cachedView);
                    return cachedView;
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onboarding_page_finish;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Clearing after the view is destroyed drops references to the old view tree, so a
        // recreated view is never handed stale children.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PWLockScreenManager lockScreenManager;
}
