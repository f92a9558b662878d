/*
 * Settings screen whose import row opens the migration URL from AppConstants through the router's
 * showUri. The row is found through a lazily filled per-view cache that onDestroyView empties, so
 * a recreated view is searched afresh.
 */
package com.dordezo.passwarden.ui.screens.settings.importitems;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;
import app.util.AppConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingsImportItemsFragment extends BaseFragment {

    public Map<Integer, View> findViewCache = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_import;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_settings_import";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((LinearLayout) _$_findCachedViewById(R.id.importLL)).setOnClickListener(v -> Router.Companion.showUri(Router.Companion, getBaseActivity(), Uri.parse(AppConstants.INSTANCE.getMigrationUrlRaw()), false, 4, null));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        findViewCache.clear();
    }

    // Looks up a view by id, caching hits until the view is destroyed.
    @Override
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this.findViewCache;
        View view = cache.get(id);
        if (view == null) {
            View root = getView();
            // Returns null when the fragment has no view. Failed lookups are not cached, so a
            // later call made after the view exists searches again.
            if (root == null) return null;
            view = root.findViewById(id);
            if (view != null) cache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, so views of the destroyed hierarchy are dropped and
        // not handed out if the view is created again.
        _$_clearFindViewByIdCache();
    }
}
