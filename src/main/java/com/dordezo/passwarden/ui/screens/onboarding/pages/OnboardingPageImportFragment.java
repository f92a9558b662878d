/*
 * Shows the import onboarding page: tapping the startImportLL row parses the migration URL from
 * AppConstants and asks the Router to show it from the hosting activity. Views are looked up
 * through a per-fragment map cache that fills on first lookup and empties in onDestroyView, so
 * lookups only find views between view creation and destruction. The page opts out of screen-view
 * logging and has no analytics name.
 */
package com.dordezo.passwarden.ui.screens.onboarding.pages;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;
import app.util.AppConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPageImportFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onboarding_page_import;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        // Never returns a name: the checked IllegalAccessException escapes unchecked through
        // sneakyThrow, which matches isLogScreenView returning false.
        throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        OnboardingPageImportFragment fragment = this;

        ((LinearLayout) _$_findCachedViewById(R.id.startImportLL)).setOnClickListener((v) -> {
            // The activity is read when the row is clicked, not when the listener is set, so the
            // one hosting the fragment at click time is used.
            BaseActivity activity = fragment.getBaseActivity();

            Uri uri = Uri.parse(AppConstants.INSTANCE.getMigrationUrlRaw());
            // Throws if parse returned null; the message text is only a label and does not name
            // the constant actually parsed.
            Intrinsics.checkNotNullExpressionValue(uri, "parse(Constants.PW_WEB_MIGRATION)");
            // Mask 4 leaves the third argument at its default value
            Router.Companion.showUri$default(Router.companion, activity, uri, false, 4, null);
        });
    }

    public Map<Integer, View> cachedViews3 = new LinkedHashMap<Integer, View>();

/**
 * Returns the cached view for an id, or else finds it under getView() and caches it; returns null
 * when there is no root view yet or the id is absent, and misses are not cached, so a later call
 * retries.
 */
@Override
public View _$_findCachedViewById(int i) {
    Map cachedViews = this.cachedViews3;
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
    cachedViews3.clear();
}

@Override
public void onDestroyView() {
    super.onDestroyView();
    // Clears the cache after the view is torn down, so a recreated view hierarchy is not served
    // views from the old one.
    _$_clearFindViewByIdCache();
}

// Rethrows a checked exception without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    // The cast to T is unchecked and erased, so the given throwable is thrown unchanged; the
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) throwable;
}

}
