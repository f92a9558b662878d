/*
 * Onboarding page with a switch that turns fingerprint unlock on or off. On API 23 and above,
 * onViewCreated initializes fingerprintHelper for the activity. It attaches the switch listener
 * only when the helper reports SUCCESS or NO_FINGERPRINTS, then sets the switch from
 * isFingerprintUsable. Switching on goes through requestFingerprintSetup, which asks for the
 * master password in a dialog or, for synced accounts, on a separate screen; switching off
 * disables fingerprint in preferences at once. showEnterMasterPasswordForCustomLock carries a
 * pending request across that screen and is kept by OnboardingPageFingerprintFragment$$StateSaver.
 */
package com.dordezo.passwarden.ui.screens.onboarding.pages;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.evernote.android.state.StateReflection;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.billing.CryptoFacade;
import SettingsStore.AuthStatus;
import SettingsStore.FingerprintHelper;
import app.device.di.Router;
import app.util.BaseView;
import app.util.MasterPasswordDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingPageFingerprintFragment extends BaseFragment {

    /*
    Fingerprint
    */

    public final void requestFingerprintSetup(final boolean enabling, final boolean updating) {
        // When the account is synced, the master password is entered on a separate screen instead
        // of the dialog. The flag makes onResume restart setup with enabling=true once this page
        // is shown again; that restart takes the dialog path below.
        if (getFacade().isSynced() && showEnterMasterPasswordForCustomLock == null) {
            // Set before navigating, so the pending request survives in saved state if the
            // fragment is recreated while the other screen is open.
            showEnterMasterPasswordForCustomLock = Boolean.TRUE;
            Router.openEnterMasterPassword$default(getBaseRouter(), false, true, false, 5, null);
            return;
        }
        // On the dialog path, the anonymous BaseView forwards router, progress and error calls to
        // this fragment. The button and cancel handlers receive the same enabling and updating
        // flags that were passed in.
        MasterPasswordDialog.showMasterPasswordPromptWithDefaults(getDialogProvider(), getBaseActivity(), enabling, updating, false, new BaseView() {
            @Override
            public Router getBaseRouter() {
                return OnboardingPageFingerprintFragment.this.getBaseRouter();
            }

            @Override
            public void hideProgressDialog() {
                OnboardingPageFingerprintFragment.this.hideProgressDialog();
            }

            @Override
            public void showError(int errorRes) {
                OnboardingPageFingerprintFragment.this.showError(errorRes);
            }

            @Override
            public void showProgressDialog() {
                OnboardingPageFingerprintFragment.this.showProgressDialog();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                OnboardingPageFingerprintFragment.onDialogButtonClicked(enabling, OnboardingPageFingerprintFragment.this, updating, dialogInterface, which);
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                OnboardingPageFingerprintFragment.onDialogDismissed(enabling, OnboardingPageFingerprintFragment.this, updating, dialogInterface);
            }
        }, getFacade(), getCryptoManager(), getPreferencesManager(), 8, null);
    }

    @Override
    public String getFirebaseAnalyticsName() {
        throw sneakyThrow(new IllegalAccessException("Analytics disabled for this screen"));
    }

    public static final void onDialogButtonClicked(final boolean enabling, final OnboardingPageFingerprintFragment onboardingPageFingerprintFragment, final boolean updating, final DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(onboardingPageFingerprintFragment, "this$0");
        // Any button closes the dialog, whatever the value of which.
        dialogInterface.dismiss();
        // Resetting the switch to off fires onFingerprintSwitchChanged, which returns when
        // PREF_FINGERPRINT_ENABLED is already false and otherwise disables fingerprint. Calls with
        // enabling and updating both false end in IllegalArgumentException.
        if (enabling) {
            ((SwitchMaterial) onboardingPageFingerprintFragment._$_findCachedViewById(R.id.fingerprintSwitch)).setChecked(false);
        } else if (!updating) {
            throw new IllegalArgumentException();
        }
    }

    public static final void onDialogDismissed(final boolean enabling, final OnboardingPageFingerprintFragment onboardingPageFingerprintFragment, final boolean updating, final DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(onboardingPageFingerprintFragment, "this$0");
        // Follows the same rules as a button press, but does not dismiss, because a cancelled
        // dialog is already closing.
        if (enabling) {
            ((SwitchMaterial) onboardingPageFingerprintFragment._$_findCachedViewById(R.id.fingerprintSwitch)).setChecked(false);
        } else if (!updating) {
            throw new IllegalArgumentException();
        }
    }

    public static final void onFingerprintSwitchChanged(final OnboardingPageFingerprintFragment onboardingPageFingerprintFragment, final CompoundButton compoundButton, final boolean isChecked) {
        Intrinsics.checkNotNullParameter(onboardingPageFingerprintFragment, "this$0");
        // Returning when the switch equals the stored preference keeps programmatic setChecked
        // calls from starting setup again or disabling a second time.
        if (isChecked == onboardingPageFingerprintFragment.getPreferencesManager().getBooleanPreference("PREF_FINGERPRINT_ENABLED")) {
            return;
        }
        if (isChecked) {
            onboardingPageFingerprintFragment.requestFingerprintSetup(true, false);
        } else {
            onboardingPageFingerprintFragment.getPreferencesManager().disableFingerprint();
        }
    }


    /**
     * Each of the three getters below throws an uninitialized-property exception until its setter
     * has run.
     */
    public final CryptoFacade getCryptoManager() {
        CryptoFacade cryptoManager = this.cryptoManager;
        if (cryptoManager != null) {
            return cryptoManager;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cryptoManager");
            throw null;
        }
    }

    public final PWFacade getFacade() {
        PWFacade facade = this.facade;
        if (facade != null) {
            return facade;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("facade");
            throw null;
        }
    }

    public final KeyguardManager getKeyguardManager() {
        KeyguardManager keyguardManager = this.keyguardManager;
        if (keyguardManager != null) {
            return keyguardManager;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("keyguardManager");
            throw null;
        }
    }

    @SuppressLint("NewApi")
    public final boolean isFingerprintUsable() {
        // Usable only when the preference is on, the keyguard is secure and the helper reports
        // SUCCESS; a null helper counts as unusable. If the helper reports NO_FINGERPRINTS, the
        // preference is switched off as a side effect, so removed enrollments turn the setting off
        // at this check.
        if (getPreferencesManager().getBooleanPreference("PREF_FINGERPRINT_ENABLED") && this.getKeyguardManager().isKeyguardSecure()) {
            FingerprintHelper helper = this.fingerprintHelper;
            AuthStatus status = helper != null ? helper.getAvailability() : null;
            if (status == AuthStatus.SUCCESS) {
                return true;
            }
            if (status == AuthStatus.NO_FINGERPRINTS) {
                getPreferencesManager().disableFingerprint();
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Intrinsics.areEqual(showEnterMasterPasswordForCustomLock, Boolean.TRUE)) {
            // Cleared after the call, so a pending request is resumed once and the restarted
            // setup does not reopen the master-password screen.
            requestFingerprintSetup(true, false);
            showEnterMasterPasswordForCustomLock = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Below API 23 neither the listener nor the initial state is set, so the switch stays as
        // the layout defines it.
        if (Build.VERSION.SDK_INT >= 23) {
            if (fingerprintHelper != null) {
                fingerprintHelper.initStrategy(getBaseActivity());
            }
            // A null helper skips initStrategy and gives a null status.
            AuthStatus status = fingerprintHelper != null ? fingerprintHelper.getAvailability() : null;
            // NO_FINGERPRINTS still gets the listener, so the user can switch on and go through
            // setup. Any other status leaves the switch without a listener.
            if (status == AuthStatus.SUCCESS || status == AuthStatus.NO_FINGERPRINTS) {
                ((SwitchMaterial) _$_findCachedViewById(R.id.fingerprintSwitch)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
                        OnboardingPageFingerprintFragment.onFingerprintSwitchChanged(OnboardingPageFingerprintFragment.this, compoundButton, checked);
                    }
                });
            }
            ((SwitchMaterial) _$_findCachedViewById(R.id.fingerprintSwitch)).setChecked(isFingerprintUsable());
        }
    }

    public final void setCryptoManager(CryptoFacade cryptoManager) {
        Intrinsics.checkNotNullParameter(cryptoManager, "<set-?>");
        this.cryptoManager = cryptoManager;
    }

    public final void setFacade(PWFacade facade) {
        Intrinsics.checkNotNullParameter(facade, "<set-?>");
        this.facade = facade;
    }

    public final void setKeyguardManager(KeyguardManager keyguardManager) {
        Intrinsics.checkNotNullParameter(keyguardManager, "<set-?>");
        this.keyguardManager = keyguardManager;
    }

    public Map<Integer, View> viewCache = new LinkedHashMap();
    public FingerprintHelper fingerprintHelper;

    @Override
    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A cached view is returned directly; otherwise it is found under getView, and only
        // non-null results are stored.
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
        return R.layout.fragment_onboarding_page_fingerprint;
    }

    @Override
    public boolean isLogScreenView() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Clearing after the view is destroyed keeps old children out of a recreated view.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Null means no pending request. TRUE means the master-password screen was opened and setup
     * should restart on resume. The StateSaver finds this field by its exact name.
     */
    @StateReflection
    private Boolean showEnterMasterPasswordForCustomLock;
    public KeyguardManager keyguardManager;
    public PWFacade facade;
    public CryptoFacade cryptoManager;
}
