/*
 * Settings screen with two rows. The about row opens the about settings through the base router,
 * and the libraries row opens a fixed page in the router's simple web view. Both rows are found
 * through the same lazily filled view cache the other settings screens use, emptied in
 * onDestroyView.
 */
package com.dordezo.passwarden.ui.screens.settings.info;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseFragment;


import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingsInfoFragment extends BaseFragment {

    public Map<Integer, View> findViewCache = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_info;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_settings_information";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are attached here because getView already returns this view, which the cached
        // lookups below depend on.
        super.onViewCreated(view, savedInstanceState);

        ((LinearLayout) _$_findCachedViewById(R.id.aboutLL)).setOnClickListener(v ->  getBaseRouter().showAboutSettings());

        ((LinearLayout) _$_findCachedViewById(R.id.librariesLL)).setOnClickListener(v ->  getBaseRouter().showSimpleWebView("https://www.vendor.example/develop#android"));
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
            if (root == null) return null;
            // Only hits are stored, so an id missing from the layout is searched again on each
            // call instead of being remembered as absent.
            view = root.findViewById(id);
            if (view != null) cache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
