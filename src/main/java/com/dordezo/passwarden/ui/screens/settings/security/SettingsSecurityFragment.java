/*
 * Runs the security settings screen: auto-lock delay, fingerprint and passcode unlock, recovery
 * kit, master password change, clipboard clearing and the password expiry reminder. onViewCreated
 * attaches a listener to each row; the listeners either write a preference at once or open a
 * dialog through the router. Dialog picks come back through onChooseResult, which is registered
 * with the activity in onCreate and removed in onDestroy, and are told apart by the request code
 * strings "PREF_LOCK_DELAY" and "PREF_SETTINGS_EXPIRED". updateUI reads the stored preferences
 * back into the switches and labels. All view lookups go through viewCache, which is emptied when
 * the view hierarchy is destroyed.
 */
package com.dordezo.passwarden.ui.screens.settings.security;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;
import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment;

import app.billing.AnalyticsLogger;
import app.billing.CryptoFacade;
import app.galdenor.GaldeNorManager;
import SettingsStore.AuthStatus;
import SettingsStore.FingerprintHelper;
import app.model.enums.ReminderInterval;
import app.keychain.model.LockDelayOption;
import app.keychain.model.PasswordExpiryPicker;
import app.keychain.model.PasswordExpirySettings;
import app.keychain.model.TitledItem;
import app.device.di.Router;
import app.util.AppConstants;
import app.util.BaseView;
import app.util.ExtensionsKt;
import app.util.GsonProvider;
import app.util.PermissionHelper;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import ema.util.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsSecurityFragment extends BaseFragment implements BaseActivity.ChooseResultListener {
    /**
     * Maps view ids to views already found in the current hierarchy. It is filled by
     * _$_findCachedViewById and emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public PWFacade facade;
    public CryptoFacade cryptoManager;
    public PWLockScreenManager lockScreenManager;
    public PermissionHelper permissionHelper;
    public GaldeNorManager galdeNorManager;

    /**
     * Read by isFingerprintUsable, which needs a secure lock screen before it reports fingerprint
     * unlock as usable.
     */
    public KeyguardManager keyguardManager;

    /**
     * Checked for null before every use; with no helper the fingerprint row is hidden and the
     * fingerprint switch stays off.
     */
    public FingerprintHelper fingerprintHelper;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets dialog results reach onChooseResult; it is undone in onDestroy so the
        // activity drops this fragment after it is gone.
        getBaseActivity().registerChooseResultListener(this);
    }

    @Override public void onDestroy() {
        getBaseActivity().unregisterChooseResultListener(this);

        super.onDestroy();
    }

    /**
     * Builds the label for a delay option: the two negative durations map to fixed strings. Any
     * other duration is formatted as seconds when the unit is SECONDS and as minutes otherwise, so
     * 30 with SECONDS gives the AFTER_N_SEC string filled with "30".
     */
    public String getLockDelayText(final LockDelayOption lockDelay) {
        // -1 means "never", -2 means "on exit"
        if (lockDelay.getDuration() == -1L) {
            return ResourceStrings.INSTANCE.getStringById(R.string.NEVER);
        } else if (lockDelay.getDuration() == -2L) {
            return ResourceStrings.INSTANCE.getStringById(R.string.ON_EXIT_AUTOLOCK_TITLE);
        }
        return ResourceStrings.INSTANCE.getStringById(lockDelay.getTimeUnit() == TimeUnit.SECONDS ? R.string
                .AFTER_N_SEC : R.string.AFTER_N_MIN, String.valueOf(lockDelay.getDuration()));
    }

    @Override public String getFirebaseAnalyticsName() {
        return "screen_open_settings_security";
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_settings_security;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((LinearLayout) _$_findCachedViewById(R.id.autoLockLL)).setOnClickListener(v -> {
            // The loop keeps the last list position whose id matches the stored option; with no
            // match the dialog preselects position 0.
            final LockDelayOption currentOption = getPreferencesManager().findLockDelayOption();
            int ind = 0;
            int selected = 0;
            for (final LockDelayOption item : AppConstants.INSTANCE.getUserPlans()) {
                if (item.getId() == currentOption.getId()) {
                    selected = ind;
                }
                ind++;
            }

            final Router baseRouter = getBaseRouter();
            final List<LockDelayOption> lockDelays = AppConstants.INSTANCE.getUserPlans();
            final ArrayList<TitledItem> items = new ArrayList<>(lockDelays.size());
            int index = 0;
            for (final LockDelayOption item : lockDelays) {
                // Each item id is its position in getUserPlans(). onChooseResult parses it back as an
                // index into the same list, so that list's order must not change between the two.
                items.add(new TitledItem(String.valueOf(index), getLockDelayText(item)));
                index++;
            }

            // mask 16: the last parameter takes its default value
            Router.showSingleChoiceDialog$default(baseRouter, ExtensionsKt.toArrayList(items)
                    , selected, getString(R.string.AUTOLOCK), "PREF_LOCK_DELAY", false, 16, null);
        });

        // Below Android M the fingerprint row and its divider are hidden and no listener is
        // attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ViewUtils.hide(_$_findCachedViewById(R.id.fingerprintSwitch));
            ViewUtils.hide(_$_findCachedViewById(R.id.fingerprintDivider));
        } else {
            if (fingerprintHelper != null) {
                fingerprintHelper.initStrategy(getBaseActivity());
            }

            final AuthStatus authStatus = fingerprintHelper != null ? fingerprintHelper.getAvailability() : null;

            // The row is shown when fingerprints are supported, even when none are enrolled; any
            // other status, or no helper, hides it.
            if (authStatus != AuthStatus.SUCCESS && authStatus != AuthStatus.NO_FINGERPRINTS) {
                ViewUtils.hide(_$_findCachedViewById(R.id.fingerprintSwitch));
                ViewUtils.hide(_$_findCachedViewById(R.id.fingerprintDivider));
            } else {
                ViewUtils.show(_$_findCachedViewById(R.id.fingerprintSwitch));
                ViewUtils.show(_$_findCachedViewById(R.id.fingerprintDivider));
                ((SwitchMaterial) _$_findCachedViewById(R.id.fingerprintSwitch))
                        .setOnCheckedChangeListener((buttonView, isChecked) -> {
                            // updateUI calls setChecked, which also fires this listener, so a
                            // value equal to the stored one returns early and does not open the
                            // prompt again.
                            if (isChecked == getPreferencesManager().getBooleanPreference("PREF_FINGERPRINT_ENABLED")) {
                                return;
                            }

                            if (isChecked) {
                                // Turning on needs the master password first; if the prompt is
                                // dismissed or cancelled, showAuthDialog turns the switch back
                                // off.
                                showAuthDialog(true, false, false);
                            } else {
                                getPreferencesManager().disableFingerprint();
                            }
                        });
            }
        }

        ((SwitchMaterial) _$_findCachedViewById(R.id.passcodeSwitch)).setOnClickListener(v -> {
                    // A click listener fires only on user taps, so updateUI's setChecked never
                    // reaches this code. By the time it runs, isChecked already holds the new
                    // state.
                    if (((SwitchMaterial) _$_findCachedViewById(R.id.passcodeSwitch)).isChecked()) {
                        showAuthDialog(false, true, false);
                    } else {
                        getPreferencesManager().disablePasscode();
                    }
                }
        );

        ((LinearLayout) _$_findCachedViewById(R.id.recoveryKitLL))
                .setOnClickListener(v -> showAuthDialog(false, false, true));

        ((LinearLayout) _$_findCachedViewById(R.id.changeMasterPasswordLL)).setOnClickListener
                (v -> getBaseRouter().showChangeMasterPassword());

        ((SwitchMaterial) _$_findCachedViewById(R.id.clearClipboardSwitch)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // As with the fingerprint switch, this early return keeps updateUI's own setChecked
            // from saving the value again or asking for the overlay permission again.
            if (isChecked == getPreferencesManager().getBooleanPreference("PREF_CLEAR_CLIPBOARD")) {
                return;
            }

            if (isChecked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(requireActivity())) {
                        getPreferencesManager().saveBooleanPreference("PREF_CLEAR_CLIPBOARD", isChecked);
                    } else {
                        // Without overlay permission nothing is saved. updateUI then puts the
                        // switch back to the stored false, and the early return above stops that
                        // from looping.
                        getBaseRouter().showOverlayPermission();
                        updateUI();
                    }
                } else {
                    getPreferencesManager().saveBooleanPreference("PREF_CLEAR_CLIPBOARD", isChecked);
                }
            } else {
                getPreferencesManager().saveBooleanPreference("PREF_CLEAR_CLIPBOARD", isChecked);
            }
        });

        ((LinearLayout) _$_findCachedViewById(R.id.expiredLL)).setOnClickListener(v -> {
            // A missing frequency falls back to ReminderInterval.DEFAULT and a missing interval
            // count to 1. The last argument is true only when this screen is not inside a
            // ContentWithMenuFragment.
            final PasswordExpirySettings expiredSettings = getPreferencesManager().loadSettingsExpired();
            getBaseRouter().showVaultItemSettingsExpired("PREF_SETTINGS_EXPIRED"
                    , new PasswordExpiryPicker(expiredSettings.getFrequency() == null
                            ? ReminderInterval.DEFAULT : expiredSettings.getFrequency(), expiredSettings.getEvery() == null ? 1 : expiredSettings.getEvery()), !(getParentBaseFragment
                            () instanceof ContentWithMenuFragment));
        });

        // Brings all switches and labels in line with stored preferences before the user touches
        // anything.
        updateUI();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The old views must not be reused after the hierarchy is rebuilt, so the cache is emptied
        // here.
        _$_clearFindViewByIdCache();
    }

    /**
     * Returns true only when the fingerprint preference is on, the lock screen is secure and the
     * helper reports SUCCESS. When the preference is on but no fingerprints are enrolled, this
     * also turns the preference off.
     */
    @SuppressLint("NewApi") public boolean isFingerprintUsable() {
        if (getPreferencesManager().getBooleanPreference("PREF_FINGERPRINT_ENABLED") &&
                getKeyguardManager().isKeyguardSecure()) {

            final AuthStatus authStatus = fingerprintHelper != null ? fingerprintHelper.getAvailability() : null;

            if (authStatus != null) {
                switch (authStatus) {
                    case SUCCESS:
                        return true;
                    case NO_FINGERPRINTS:
                        getPreferencesManager().disableFingerprint();
                        break;
                    default:
                        break;
                }
            }

        }
        return false;
    }

    /**
     * Reads every setting from preferences and shows it. It is called on view creation and again
     * to undo a switch change that could not be saved.
     */
    @SuppressLint("SetTextI18n") public void updateUI() {
        final LockDelayOption lockDelay = getPreferencesManager().findLockDelayOption();
        ((TextView) _$_findCachedViewById(R.id.autoLockTV)).setText(getLockDelayText
                (lockDelay));

        ((SwitchMaterial) _$_findCachedViewById(R.id.fingerprintSwitch))
                .setChecked(isFingerprintUsable());

        ((SwitchMaterial) _$_findCachedViewById(R.id.passcodeSwitch))
                .setChecked(getPreferencesManager().getBooleanPreference("PREF_PASSCODE_ENABLED"));

        ((SwitchMaterial) _$_findCachedViewById(R.id.clearClipboardSwitch))
                .setChecked(getPreferencesManager().getBooleanPreference("PREF_CLEAR_CLIPBOARD"));

        ((TextView) _$_findCachedViewById(R.id.expiredTV))
                .setText(getPreferencesManager().loadSettingsExpired().getFrequencyLabel());
    }

    @Override
    public void onChooseResult(final String requestCode, final String resultId, final String resultJson) {
        // Request codes match the strings passed when the dialogs were opened in onViewCreated.
        if (Intrinsics.areEqual(requestCode, "PREF_LOCK_DELAY")) {
            // A null id picks position 0; otherwise the id is parsed back as a list position, as
            // built in the auto-lock click listener.
            final LockDelayOption lockDelayOption = AppConstants.INSTANCE.getUserPlans().get(resultId
                    == null ? 0 : Integer.parseInt(resultId));

            final long lockDelayValue = lockDelayOption.getDuration();
            final TimeUnit lockDelayUnit = lockDelayOption.getTimeUnit();

            // Converts the choice into seconds just for the event name: on-exit becomes 0 and
            // never becomes 86400. Five minutes becomes 300, giving
            // "changed_auto_lock_timer_to_300". A non-special option with no unit leaves the value
            // null, and the string then ends in "null".
            Long value = null;
            if (lockDelayValue == -2L) {
                value = 0l;
            } else if (lockDelayValue == -1L) {
                value = 86400l;
            } else if (lockDelayUnit != null) {
                value = lockDelayUnit.toSeconds(lockDelayOption.getDuration());
            }
            // No event parameters are sent.
            getFacade().getKeyChainManager().logEvent("changed_auto_lock_timer_to_" + value, null);

            // Only the option id is stored; findLockDelayOption looks the option up again from it.
            getPreferencesManager().saveLockDelay(lockDelayOption.getId());
        } else if (Intrinsics.areEqual(requestCode, "PREF_SETTINGS_EXPIRED")) {
            PasswordExpiryPicker pickerValue = null;

            try {
                // The picker JSON is parsed with a Gson instance from createGsonDefault$default;
                // the false and 1 arguments go to that call unchanged.
                pickerValue = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null).fromJson(resultJson, PasswordExpiryPicker.class);
            } catch (Exception th) {
                // an unreadable result leaves the settings unchanged
            }

            if (pickerValue != null) {
                final PasswordExpirySettings settings = getPreferencesManager().loadSettingsExpired();

                // True when the picked frequency differs from the stored one, when no interval
                // count is stored, or when the count does not match. A recheck of passwords runs
                // only in that case.
                final boolean needUpdate = settings.getFrequency() != pickerValue.getFrequency()
                        || settings.getEvery() == null || settings.getEvery() != pickerValue.getEvery();

                // Picking DEFAULT saves null instead of a settings object. Any other frequency
                // updates the loaded settings in place and stores them.
                if (pickerValue.getFrequency() == ReminderInterval.DEFAULT) {
                    getPreferencesManager().saveSettingsExpired(null);
                } else {
                    settings.setFrequency(pickerValue.getFrequency());
                    settings.setEvery(pickerValue.getEvery());

                    getPreferencesManager().saveSettingsExpired(settings);
                }

                if (needUpdate) {
                    // Runs checkExpiredPasswordsInTransaction through the app's scheduler
                    // transformer, so the recheck runs inside the Rx chain rather than in this
                    // callback.
                    io.reactivex.Single.fromCallable(() -> {
                        getGaldeNorManager().checkExpiredPasswordsInTransaction();
                        return Unit.INSTANCE;
                    }).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(n -> {
                        // result is not used
                    }, e -> {
                        // errors are ignored
                    });
                }
            }
        }
    }

    /**
     * Exactly one flag is expected to be true; it decides which switch is reset when the master
     * password prompt ends without success. The anonymous BaseView passes the prompt's router,
     * progress and error calls on to this fragment.
     */
    public void showAuthDialog(final boolean isFingerprint, final boolean isPassCode, final boolean isRecoveryKit) {
        getDialogProvider().showMasterPasswordPrompt(getBaseActivity(), isFingerprint, isPassCode, isRecoveryKit, new BaseView() {
            @Override public Router getBaseRouter() {
                return SettingsSecurityFragment.this.getBaseRouter();
            }

            @Override public void hideProgressDialog() {
                SettingsSecurityFragment.this.hideProgressDialog();
            }

            @Override public void showError(final int p0) {
                SettingsSecurityFragment.this.showError(p0);
            }

            @Override public void showProgressDialog() {
                SettingsSecurityFragment.this.showProgressDialog();
            }
        }, (dialog, which) -> {
            // This dismiss callback resets the switch for the feature being turned on, because the
            // switch was already flipped by the user's tap.
            dialog.dismiss();

            if (isFingerprint) {
                ((SwitchMaterial) _$_findCachedViewById(R.id.fingerprintSwitch)).setChecked(false);
            } else if (isPassCode) {
                ((SwitchMaterial) _$_findCachedViewById(R.id.passcodeSwitch)).setChecked(false);
            } else if (isRecoveryKit) {

            } else {
                // Reached only when all three flags are false.
                throw new IllegalArgumentException();
            }

        }, dialog -> {
            // Cancelling the prompt resets switches the same way as the dismiss callback above;
            // the recovery kit has no switch, so nothing changes for it.
            if (isFingerprint) {
                ((SwitchMaterial) _$_findCachedViewById(R.id.fingerprintSwitch)).setChecked(false);
            } else if (isPassCode) {
                ((SwitchMaterial) _$_findCachedViewById(R.id.passcodeSwitch)).setChecked(false);
            } else if (isRecoveryKit) {

            } else {
                throw new IllegalArgumentException();
            }

        }, getFacade(), cryptoManager, getPreferencesManager());
    }

    /**
     * Plain accessors and setters for the public collaborator fields.
     */
    public final CryptoFacade getCryptoManager() {
        return cryptoManager;
    }

    public final PWFacade getFacade() {
        return facade;
    }

    public final KeyguardManager getKeyguardManager() {
        return keyguardManager;
    }

    public final PWLockScreenManager getLockScreenManager() {
        return lockScreenManager;
    }

    public final PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }

    public final GaldeNorManager getGaldeNorManager() {
        return galdeNorManager;
    }

    public final void setCryptoManager(final CryptoFacade cryptoManager) {
        this.cryptoManager = cryptoManager;
    }

    public final void setFacade(final PWFacade facade) {
        this.facade = facade;
    }

    public final void setKeyguardManager(final KeyguardManager keyguardManager) {
        this.keyguardManager = keyguardManager;
    }

    public final void setLockScreenManager(final PWLockScreenManager lockScreenManager) {
        this.lockScreenManager = lockScreenManager;
    }

    public final void setPermissionHelper(final PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    public final void setGaldeNorManager(final GaldeNorManager galdeNorManager) {
        this.galdeNorManager = galdeNorManager;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        viewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(final int id) {
        // Looks in the cache first and falls back to findViewById on the root view, caching only
        // results that are not null. An id that is not found is searched again on each call.
        View view = viewCache.get(id);
        if (view == null) {
            final View rootView = getView();
            if (rootView == null) {
                // Before onViewCreated or after onDestroyView there is no root view, so the call
                // returns null and nothing is cached.
                return null;
            }
            view = rootView.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

}
