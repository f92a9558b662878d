/*
 * Shows a settings screen with one row, evviZoLL, that opens the evviZo wizard only when the
 * stored account status allows more keychains than the facade currently holds. The click handler
 * runs this check inside a Single and shows a progress dialog while it runs. When the check ends,
 * it either routes to the wizard or shows an error. Views are found through a per-view cache that
 * onDestroyView empties. The facade must be injected through setFacade before the row is tapped.
 */
package com.dordezo.passwarden.ui.screens.settings.duress;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import app.keychain.model.PWAccountStatus;
import app.util.RxSchedulers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import io.reactivex.Single;

public final class SettingsDuressFragment extends BaseFragment {

    /**
     * Injected from outside; getFacade throws UninitializedPropertyAccessException instead of
     * returning null while this is unset.
     */
    public PWFacade facade;
    public Map<Integer, View> findViewCache = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_duress;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_settings_duress";
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((LinearLayout) _$_findCachedViewById(R.id.evviZoLL)).setOnClickListener(clickedView -> {
            // Opened before subscribing and closed in both the success and the error callback, so
            // it does not stay up after the check finishes either way.
            showProgressDialog();
            Single.fromCallable(() -> {
                PWAccountStatus accountStatus = Objects.requireNonNull(getPreferencesManager().loadAccountStatus());
                // True while the limit is still above the current count. For example, a limit of 3
                // with 2 keychains gives true and opens the wizard, while a limit of 3 with 3
                // keychains gives false and shows KEY_LIMIT_EXCEEDED. A missing account status
                // makes requireNonNull throw, and that error reaches the error callback, which
                // shows its message.
                return accountStatus.getMaxKeychainsCount() > getFacade().countKeyChains();
            })
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(it -> {
                        hideProgressDialog();
                        if (it)
                            getBaseRouter().showEvviZoWizard();
                        else
                            showError(R.string.KEY_LIMIT_EXCEEDED);
                    }, error -> {
                        hideProgressDialog();
                        showError(error.getMessage());
                    });
        });
    }

    public final PWFacade getFacade() {
        PWFacade pWFacade = this.facade;
        if (pWFacade != null) return pWFacade;
        Intrinsics.throwUninitializedPropertyAccessException("facade");
        throw null;
    }

    public final void setFacade(PWFacade pWFacade) {
        this.facade = pWFacade;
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
