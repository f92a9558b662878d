/*
 * Onboarding page with one switch that shows, and can change, whether the system autofill service
 * is on for this app. onViewCreated attaches the switch listener, which sends each toggle to
 * onAutofillToggled. onResume reads the real service state again and sets the switch to match, so
 * a change made in system settings appears when the user comes back. Looked-up views are kept in
 * viewCache until onDestroyView clears it.
 */
package com.dordezo.passwarden.ui.screens.onboarding.pages;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.autofill.AutofillHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPageAutofillFragment extends BaseFragment {

    /*
    Autofill
    */

    public static final void onAutofillToggled(final OnboardingPageAutofillFragment onboardingPageAutofillFragment, final CompoundButton compoundButton, final boolean isChecked) {
        Intrinsics.checkNotNullParameter(onboardingPageAutofillFragment, "this$0");
        // Below API 26 a toggle changes nothing, so the switch can move without affecting any
        // service.
        if (Build.VERSION.SDK_INT >= 26) {
            // Returning when the switch already matches the service state stops onResume's
            // setChecked from calling enable or disable again through the listener.
            if (isChecked == AutofillHelper.INSTANCE.isAutofillServiceEnabled(onboardingPageAutofillFragment.getBaseActivity())) {
                return;
            }
            if (isChecked) {
                AutofillHelper.INSTANCE.enableAutofillServices(onboardingPageAutofillFragment.getBaseActivity());
            } else {
                AutofillHelper.INSTANCE.disableAutofillServices(onboardingPageAutofillFragment.getBaseActivity());
            }
        }
    }

    @Override
    public String getFirebaseAnalyticsName() {
        // Every call ends in an IllegalAccessException, so no name is ever returned.
        throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switch is synced only where isAutofillSupported holds; otherwise it keeps its layout
        // default.
        if (AutofillHelper.INSTANCE.isAutofillSupported(getBaseActivity())) {
            ((SwitchMaterial) _$_findCachedViewById(R.id.autofillSwitch)).setChecked(AutofillHelper.INSTANCE.isAutofillServiceEnabled(getBaseActivity()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        ((SwitchMaterial) _$_findCachedViewById(R.id.autofillSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
                OnboardingPageAutofillFragment.onAutofillToggled(OnboardingPageAutofillFragment.this, compoundButton, checked);
            }
        });
    }
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }


    @Override
    public View _$_findCachedViewById(int id) {
        // A cached view is returned directly; otherwise the view is found under the fragment's
        // root and cached. Only non-null results are stored, so a missing id is searched again on
        // each call.
        View cached = (View) viewCache.get(Integer.valueOf(id));
        if (cached != null) {
            return cached;
        }
        View view = getView();
        // There is no root before onCreateView or after the view is destroyed, and null comes back
        // without caching anything.
        if (view == null) {
            return null;
        }
        cached = view.findViewById(id);
        if (cached == null) {
            return null;
        }
        this.viewCache.put(Integer.valueOf(id), cached);
        return cached;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_onboarding_page_autofill;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after destruction drops references to the old view tree, so a recreated view is
        // never served stale children.
        _$_clearFindViewByIdCache();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
