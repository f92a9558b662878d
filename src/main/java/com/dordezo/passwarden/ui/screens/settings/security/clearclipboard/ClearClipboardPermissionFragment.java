/*
 * Shows a screen that explains a permission request and offers an OK button. The explanation text
 * depends on the Android version. Tapping OK opens the system overlay-permission settings for this
 * app and then navigates through the base router. Views are found through a per-fragment map that
 * fills on first lookup and empties in onDestroyView, so lookups only succeed while the fragment
 * has a view.
 */
package com.dordezo.passwarden.ui.screens.settings.security.clearclipboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Callers must show this fragment only on API 23 (M) or higher, the level at which the
 * overlay-permission settings action opened below exists.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class ClearClipboardPermissionFragment extends BaseFragment {

    /**
     * Maps a view id to the view found under the fragment's root view. It is filled by
     * _$_findCachedViewById and cleared in onDestroyView, so views from a destroyed layout are not
     * handed out later.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clear_clipboard_permission;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_clear_clipboard_permissions";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) _$_findCachedViewById(R.id.okTV)).setOnClickListener(view1 -> {
            openOverlaySettings(this, view1);
        });
        // Android 11 (R) and newer get their own explanation string; API 23 through 29 get the
        // other one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((TextView) _$_findCachedViewById(R.id.textTV))
                    .setText(R.string.CLEAR_CLIPBOARD_ANDROID_REQUEST_PERMISSION_TEXT_ANDROID_11);
        } else {
            ((TextView) _$_findCachedViewById(R.id.textTV))
                    .setText(R.string.CLEAR_CLIPBOARD_ANDROID_REQUEST_PERMISSION_TEXT_ANDROID_6_10);
        }
    }

    // Opens the system overlay permission screen, then navigates away from this one.
    public static final void openOverlaySettings(ClearClipboardPermissionFragment this$0, View it) {
        // The package: URI points the settings screen at this app's own entry instead of the list
        // of all apps.
        this$0.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:com.dordezo.passwarden")));
        // Navigation runs right after the settings activity is started, so this screen is already
        // gone when the user comes back.
        Router.navigate$default(this$0.getBaseRouter(), 1, false, false, false, false, false, 62, null);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(viewId);
        // On a cache miss the view is searched under the root view. Null is returned without
        // caching when there is no root view yet or any longer, or when the id is not in the
        // layout, so a later call tries again.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(viewId);
            if (view == null) {
                return null;
            }

            cache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing after super releases the views of the destroyed hierarchy, so a recreated view
        // gets fresh lookups.
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }
}
