/*
 * Offers links to other platforms' versions of the app: each of four text views passes a fixed URL
 * to openLink, which prefixes the app name and hands the text to the router's shareText from the
 * hosting activity. Views come from a per-fragment map cache that fills on first lookup and is
 * emptied in onDestroyView. The page skips screen-view logging, and its analytics name always
 * throws.
 */
package com.dordezo.passwarden.ui.screens.onboarding.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;
import app.util.ResourceStrings;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPageOtherPlatformsFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onboarding_page_other_platforms;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        OnboardingPageOtherPlatformsFragment fragment = this;

        ((TextView) _$_findCachedViewById(R.id.iosTV)).setOnClickListener((v) -> {
            // Each listener captures the fragment, so openLink uses the activity current at click
            // time, not at view creation.
            fragment.openLink("https://apps.apple.com/app/passwarden-password-manager/id1503642685#?platform=iphone");
        });

        ((TextView) _$_findCachedViewById(R.id.windowsTV)).setOnClickListener((v) -> {
            fragment.openLink("https://www.microsoft.com/p/passwarden-password-manager/9pf0zf86w5hk");
        });

        ((TextView) _$_findCachedViewById(R.id.wepAppTV)).setOnClickListener((v) -> {
            fragment.openLink("https://webapp.example/");
        });

        ((TextView) _$_findCachedViewById(R.id.macosTV)).setOnClickListener((v) -> {
            fragment.openLink("https://apps.apple.com/app/passwarden-password-manager/id1503642685#?platform=mac");
        });
    }

    /**
     * Builds the shared text as the APP_NAME string, one space, then the URL; for example, a name
     * "App" and url "u" give "App u". The string is not checked to be a URL, and null is passed as
     * the second argument.
     */
    public final void openLink(String url) {
        // Mask 2 leaves the second argument at its default value
        Router.Companion.shareText$default(Router.companion, getBaseActivity(), null, ResourceStrings.INSTANCE.getStringById(R.string.APP_NAME) + " " + url, 2, null);
    }

    public Map<Integer, View> cachedViews5 = new LinkedHashMap<Integer, View>();

/**
 * Returns the cached view for an id, or else finds it under getView() and caches it; returns null
 * before the view exists or for an absent id, and does not cache misses.
 */
@Override
public View _$_findCachedViewById(int i) {
    Map cachedViews = this.cachedViews5;
    View view = (View)cachedViews.get(i);
    if(view == null) {
        View rootView = getView();
        if(rootView != null) {
            View foundView = rootView.findViewById(i);
            if (foundView != null) {
                cachedViews.put(i, foundView);
                return foundView;
            }
        }
    }
    return view;
}

@Override
public void _$_clearFindViewByIdCache() {
    cachedViews5.clear();
}

@Override
public void onDestroyView() {
    super.onDestroyView();
    // Clears the cache once the view is gone, so a later view does not reuse stale TextViews.
    _$_clearFindViewByIdCache();
}

// Rethrows a checked exception without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The erased cast rethrows the given throwable unchanged; the declared return type only lets
    // callers write throw sneakyThrow(...).
    throw (T) throwable;
}

}
