/*
 * Main settings screen: it wires each row to a router destination, shows or hides the guest hint
 * and autofill controls from feature and device checks, and sets the version label. All views go
 * through a lazily filled id-to-view cache that only works while the fragment has a view and is
 * cleared in onDestroyView. The facade and appInfoProvider fields are injected through their
 * setters. appInfoProvider must be set before the support row is tapped, because
 * getAppInfoProvider throws while it is unset.
 */
package com.dordezo.passwarden.ui.screens.settings.root;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import app.device.di.DeviceInfo;
import app.device.di.Router;
import app.autofill.AutofillHelper;
import app.util.AppConstants;
import app.util.MasterPasswordDialog;
import app.util.ResourceStrings;

import ema.util.ViewUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingsRootFragment extends BaseFragment {

    public PWFacade facade;
    /**
     * Passed to Router.Companion.openSupport when the support row is clicked; set through
     * setAppInfoProvider.
     */
    public DeviceInfo appInfoProvider;
    public Map<Integer, View> findViewCache = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_root;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_settings_main";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((LinearLayout) _$_findCachedViewById(R.id.accountLL)).setOnClickListener(v -> getBaseRouter().showAccountSettings());
        ((LinearLayout) _$_findCachedViewById(R.id.trashLL)).setOnClickListener(v -> { Router.showFolderItems(getBaseRouter(), false, AppConstants.INSTANCE.getTrashFolder().getUuid(), true, 1, null); });
        ((LinearLayout) _$_findCachedViewById(R.id.infoLL)).setOnClickListener(v -> getBaseRouter().showInfoSettings());
        ((LinearLayout) _$_findCachedViewById(R.id.rateUsLL)).setOnClickListener(v -> getBaseRouter().showRateUs());

        ((LinearLayout) _$_findCachedViewById(R.id.onboardingLL)).setOnClickListener(v -> getBaseRouter().showOnboarding(true));

        ((LinearLayout) _$_findCachedViewById(R.id.securityLL)).setOnClickListener(v -> getBaseRouter().showSecuritySettings());
        ((LinearLayout) _$_findCachedViewById(R.id.startImportLL)).setOnClickListener(v -> getBaseRouter().showImportItems());
        ((LinearLayout) _$_findCachedViewById(R.id.evviZoLL)).setOnClickListener(v -> getBaseRouter().showDuressSettings());
        ((TextView) _$_findCachedViewById(R.id.guestSignUpTV)).setOnClickListener(v -> MasterPasswordDialog.showGuestMigrationAlertWithDefaults(getDialogProvider(), getBaseActivity(), false, 2, null));

        // The guest hint row is visible exactly when the preferences manager reports the feature
        // as available, and hidden otherwise.
        ViewUtils.setVisible(_$_findCachedViewById(R.id.guestAuthHintLL), getPreferencesManager().isFeatureAvailable());

        // Without autofill support, the row and its divider are hidden and the switch gets no
        // listener. With support, the switch starts from whether the autofill service is currently
        // enabled.
        if (AutofillHelper.INSTANCE.isAutofillSupported(getBaseActivity())) {
            ViewUtils.show(_$_findCachedViewById(R.id.autofillLL));
            ViewUtils.show(_$_findCachedViewById(R.id.autofillDivider));

            ((SwitchMaterial) _$_findCachedViewById(R.id.autofillSwitch)).setChecked(AutofillHelper.INSTANCE.isAutofillServiceEnabled(getBaseActivity()));

            ((SwitchMaterial) _$_findCachedViewById(R.id.autofillSwitch)).setOnClickListener(v -> {
                // The switch has already toggled when the click arrives, so isChecked gives the
                // new state: checked enables the services and unchecked disables them. Below API
                // level 26 the click changes only the switch itself.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (((SwitchMaterial) _$_findCachedViewById(R.id.autofillSwitch)).isChecked())
                        AutofillHelper.INSTANCE.enableAutofillServices(getBaseActivity());
                    else
                        AutofillHelper.INSTANCE.disableAutofillServices(getBaseActivity());
                }
            });
        } else {
            ViewUtils.hide(_$_findCachedViewById(R.id.autofillLL));
            ViewUtils.hide(_$_findCachedViewById(R.id.autofillDivider));
        }

        ((LinearLayout) _$_findCachedViewById(R.id.supportLL)).setOnClickListener(v -> Router.Companion.openSupport(getBaseActivity(), getAppInfoProvider(), getAnalyticsHelper()));

        // Runs last, after every listener is set, to fill the version label.
        updateUI();
    }

    public final DeviceInfo getAppInfoProvider() {
        DeviceInfo deviceInfo = this.appInfoProvider;
        if (deviceInfo != null) return deviceInfo;
        // Throws UninitializedPropertyAccessException naming the field. The throw null after it is
        // never reached and only makes the method end in a throw, as Java requires.
        Intrinsics.throwUninitializedPropertyAccessException("appInfoProvider");
        throw null;
    }

    public final PWFacade getFacade() {
        PWFacade pWFacade = this.facade;
        if (pWFacade != null) return pWFacade;
        Intrinsics.throwUninitializedPropertyAccessException("facade");
        throw null;
    }

    public final void setAppInfoProvider(DeviceInfo deviceInfo) {
        this.appInfoProvider = deviceInfo;
    }

    public final void setFacade(PWFacade pWFacade) {
        this.facade = pWFacade;
    }

    /**
     * Builds the label by appending a fixed version suffix to the localized VERSION_SETTINGS
     * string.
     */
    @SuppressLint("SetTextI18n")
    public final void updateUI() {
        ((TextView) _$_findCachedViewById(R.id.versionTV)).setText(ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.VERSION_SETTINGS)) + " 3.0.4");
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
            // Returns null while the fragment has no view, such as before onCreateView or after
            // onDestroyView, and nothing is cached in that case.
            if (root == null) return null;
            view = root.findViewById(id);
            if (view != null) cache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the superclass teardown drops references to the destroyed views, so a
        // recreated view is looked up afresh.
        _$_clearFindViewByIdCache();
    }
}
