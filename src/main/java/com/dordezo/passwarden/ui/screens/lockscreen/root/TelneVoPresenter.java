/*
 * Runs the lock screen: it picks a fingerprint or passcode child screen, checks the typed master
 * password, and handles logout. Two bundle flags are read at construction. autofillUnlock decides
 * whether every exit to login goes to the autofill login screen or the normal one.
 * lockedFromOnPause stops the fingerprint screen from opening automatically for one onStart. Five
 * wrong passwords in a row, or a confirmed "forgot password", run facade.logout(true) off the
 * caller's thread. After that the base router stack is cleared and a login screen opens. Work
 * started in RxJava is tracked in the presenter's CompositeDisposable.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.root;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import SettingsStore.AuthStatus;
import SettingsStore.FingerprintHelper;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.presenter.base.PresenterView;
import app.telnevo.inject.TelneVoPresenterContract;
import app.telnevo.inject.TelneVoView;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import app.util.UiHelper;

import io.reactivex.Single;

import kotlin.Unit;

public final class TelneVoPresenter extends BasePresenter<TelneVoView>
        implements TelneVoPresenterContract {

    public final PWLockScreenManager lockScreenManager;
    public final KeyguardManager keyguardManager;
    public final FingerprintHelper fingerprintHelper;
    /**
     * Set from the constructor bundle and cleared at the end of every onStart, so it suppresses
     * the automatic fingerprint screen only once.
     */
    public boolean lockedFromOnPause;
    /**
     * Kept across state saves by the generated StateSaver, which copies it into and out of a
     * Bundle by reflection.
     */
    @StateReflection
    private boolean autofillUnlock;

    public TelneVoPresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager,
                                   PurchaseManager purchaseManager, Bundle bundle,
                                   PWLockScreenManager lockScreenManager, FingerprintHelper fingerprintHelper,
                                   KeyguardManager keyguardManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.lockScreenManager = lockScreenManager;
        this.fingerprintHelper = fingerprintHelper;
        this.keyguardManager = keyguardManager;
        // A null bundle leaves both flags false.
        autofillUnlock = bundle != null && bundle.getBoolean("BUNDLE_AUTOFILL_UNLOCK", false);
        lockedFromOnPause = bundle != null && bundle.getBoolean("BUNDLE_LOCK_FROM_ON_PAUSE", false);
    }

    /**
     * Ignores the emitted value and recomputes visibility through isFingerprintEnabled, so a
     * preference change also reruns that method's side effects.
     */
    public final Observer<Boolean> fingerprintObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (isWithoutView()) {
                return;
            }
            TelneVoView view = getView();
            if (view != null) {
                view.showHideFingerprintButton(isFingerprintEnabled());
            }
        }
    };

    @Override
    public void onViewAttach() {
        super.onViewAttach();

        TelneVoView view = getView();
        if (view != null) {
            // The observer is tied to the view's lifecycle owner, so LiveData stops delivering
            // when that owner is destroyed. Without an owner, nothing is observed.
            LifecycleOwner lifecycleOwner = view.getLifecycleOwner();
            if (lifecycleOwner != null) {
                getPreferencesManager().getFingerprintEnabledLiveData().observe(lifecycleOwner,
                        fingerprintObserver);
            }
        }

        if (autofillUnlock) {
            TelneVoView lockView = this.getView();
            if (lockView != null) {
                lockView.hideUIForAutofillUnlock();
            }
        }

        String LOG_TAG = getTag();
        String message = "onViewCreated lockScreenManager.isLocked()=" + lockScreenManager.isLocked();

        // If the manager is not locked when the view attaches, the lock screen pops itself off the
        // base router stack.
        if (!lockScreenManager.isLocked()) {
            TelneVoView baseView = this.getView();
            if (baseView != null) {
                Router baseRouter = baseView.getBaseRouter();
                if (baseRouter != null) {
                    baseRouter.popBackStack(1, false, true, true, false, false);
                }
            }
        }
    }

    @Override
    public boolean isFingerprintAvailable() {
        // In autofill mode the hosting activity is finished and false is returned, without looking
        // at the lock state.
        if (this.autofillUnlock) {
            TelneVoView view = this.getView();
            if (view != null) {
                Activity baseActivity = view.getBaseActivity();
                if (baseActivity != null) {
                    baseActivity.finish();
                }
            }
            return false;
        }
        // While locked, the child router pops one entry. The result is then simply the negated
        // lock state.
        if (this.lockScreenManager.isLocked()) {
            TelneVoView view = this.getView();
            if (view != null) {
                Router childRouter = view.getChildRouter();
                if (childRouter != null) {
                    childRouter.popBackStack(1, false, true, false, false, false);
                }
            }
        }
        return !this.lockScreenManager.isLocked();
    }

    @Override
    public void onForgotPassword() {
        // The click event is logged on every call, even when isClickAllowed later blocks the
        // dialog.
        getFacade().getKeyChainManager().logEvent("clicked_logout_on_lock_screen", null);
        if (Router.Companion.isClickAllowed()) {
            AnalyticsLogger analyticsLogger = this.getFacade().getKeyChainManager();
            analyticsLogger.logEvent("alert_open_data_clear_on_logout", null);
            TelneVoView view = this.getView();
            if (view != null) {
                ResourceStrings resources = ResourceStrings.INSTANCE;
                // Shows the log-out confirmation dialog. One listener runs onLogoutConfirmed and
                // the other runs onLogoutCancelled, both as static helpers that receive this
                // presenter.
                PresenterView.DefaultImpls.showAlertDialog$default(view, false, resources.getStringById(R.string.LOG_OUT), resources.getStringById(R.string.LOG_OUT_TEXT), null,
                        (DialogInterface.OnClickListener) (dialog, which) -> onLogoutConfirmed(this, dialog, which), null,
                (DialogInterface.OnClickListener) (dialog, which) -> onLogoutCancelled(this, dialog, which), null, null, 424, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CharSequence accessToken = this.getKsFacade().getAccessToken();
        boolean tokenMissing;
        // A null or zero-length access token counts as missing.
        if (accessToken != null && accessToken.length() != 0) {
            tokenMissing = false;
        } else {
            tokenMissing = true;
        }

        if (tokenMissing) {
            // Posting to the main looper runs openLoginScreen after onResume returns, not during
            // the lifecycle callback.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> openLoginScreen(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        TelneVoView view = this.getView();
        if (view != null) {
            // Removes the flag from the view's arguments. The field copy still drives this call
            // and is reset below.
            view.removeArgument("BUNDLE_LOCK_FROM_ON_PAUSE");
        }

        // Example: when the screen is not locked, fingerprint is enabled and the keyguard is
        // secure, the fingerprint branch is taken. If lockedFromOnPause is true or the API is
        // below 23, nothing opens, because the passcode branch is only the else. The passcode
        // screen opens only when one of the three fingerprint conditions fails and
        // PREF_PASSCODE_ENABLED is true.
        if (!this.lockScreenManager.isScreenLocked() && this.getPreferencesManager()
                .getBooleanPreference("PREF_FINGERPRINT_ENABLED")
                && this.keyguardManager.isKeyguardSecure()) {
            if (Build.VERSION.SDK_INT >= 23 && !this.lockedFromOnPause) {
                TelneVoView baseView = this.getView();
                if (baseView != null) {
                    Router childRouter = baseView.getChildRouter();
                    if (childRouter != null) {
                        childRouter.openFingerprintScreen(false, false, null);
                    }
                }
            }
        } else if (this.getPreferencesManager().getBooleanPreference("PREF_PASSCODE_ENABLED")) {
            TelneVoView baseView = this.getView();
            if (baseView != null) {
                Router childRouter = baseView.getChildRouter();
                if (childRouter != null) {
                    childRouter.openPasscodeScreen(false, null);
                }
            }
        }

        TelneVoView lockView = this.getView();
        if (lockView != null) {
            lockView.showHideFingerprintButton(this.isFingerprintEnabled());
        }

        // Both flags are reset after the screen choice, so the next onStart evaluates with the
        // screen unlocked and with no pause lock.
        this.lockScreenManager.setScreenLocked(false);
        this.lockedFromOnPause = false;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean isFingerprintEnabled() {
        boolean available = false;
        // Requires both the fingerprint preference and a secure keyguard. Otherwise it returns
        // false without touching the helper.
        if (this.getPreferencesManager().getBooleanPreference("PREF_FINGERPRINT_ENABLED") &&
                this.keyguardManager.isKeyguardSecure()) {
            TelneVoView view = this.getView();
            if (view != null) {
                BaseActivity baseActivity = view.getBaseActivity();
                if (baseActivity != null && this.fingerprintHelper != null) {
                    // The helper's strategy is initialised with the current activity before asking
                    // for availability. This is skipped when there is no view or activity.
                    this.fingerprintHelper.initStrategy(baseActivity);
                }
            }

            FingerprintHelper fingerprintHelper = this.fingerprintHelper;
            AuthStatus availability = null;
            if (fingerprintHelper != null) {
                availability = fingerprintHelper.getAvailability();
            }

            if (availability != null) {
                // Only SUCCESS yields true. NO_FINGERPRINTS also switches the fingerprint
                // preference off, so later calls fail at the first check. Any other status just
                // returns false.
                switch (availability) {
                    case SUCCESS:
                        available = true;
                        break;
                    case NO_FINGERPRINTS:
                        this.getPreferencesManager().disableFingerprint();
                        break;
                }
            }
        }

        return available;
    }

    @Override
    public boolean isPasswordSet() {
        // Returns the autofill flag itself. No password state is consulted.
        return this.autofillUnlock;
    }

    @Override
    public void onPasswordSubmit(String password) {
        getFacade().getKeyChainManager().logEvent("clicked_unlock_on_lock_screen", null);
        String LOG_TAG = getTag();

        boolean passwordEmpty = false;
        CharSequence passwordChars = password;

        // An empty password does nothing: no progress dialog and no check.
        if (passwordChars.length() == 0) {
            passwordEmpty = true;
        }

        if (!passwordEmpty) {
            UiHelper instance = UiHelper.INSTANCE;
            PresenterView baseView = this.getView();
            BaseActivity activity = null;

            if (baseView != null) {
                activity = baseView.getBaseActivity();
            }

            // The keyboard is hidden even when there is no view, in which case a null activity is
            // passed.
            instance.hideKeyboard(activity);
            TelneVoView view = getView();
            if (view != null) {
                view.showProgressDialog();
            }

            io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
            if (disposables != null) {
                // checkMasterPassword runs with an empty second argument and true. Its Single goes
                // through the shared scheduler transformer, so the subscriber below runs wherever
                // that transformer delivers.
                disposables.add(this.lockScreenManager
                        .checkMasterPassword(password, "", true)
                        .compose(RxSchedulers.INSTANCE.singleTransformer())
                        .subscribe(unlocked -> {
                    if (unlocked) {
                        PresenterView view2 = getView();
                        if (view2 != null) {
                            view2.hideProgressDialog();
                        }
                        // A correct password resets all three attempt counters to 0.
                        getPreferencesManager().saveIntPreference(
                                "PREF_MASTER_PASSWORD_ATTEMPT",
                                0);
                        getPreferencesManager().saveIntPreference(
                                "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_FINGERPRINT_ATTEMPT",
                                0);
                        getPreferencesManager().saveIntPreference(
                                "PREF_CHANGE_MASTER_PASSWORD_SETTINGS_RECOVERY_KEY_ATTEMPT",
                                0);
                    } else {
                        PresenterView view3 = getView();
                        if (view3 != null) {
                            view3.showError(R.string.WRONG_MASTER_ERROR);
                        }

                        // Increments the stored counter, then reads it back for the limit check.
                        getPreferencesManager().saveIntPreference(
                                "PREF_MASTER_PASSWORD_ATTEMPT",
                                PreferencesManager.getIntPreferenceDefault(getPreferencesManager(),
                                        "PREF_MASTER_PASSWORD_ATTEMPT",
                                        0, 2, null) + 1);

                        // Example: if 4 wrong attempts are stored, this wrong one saves 5. The
                        // read returns 5, which meets the limit below and triggers the logout.
                        int attemptsCount = PreferencesManager.getIntPreferenceDefault(getPreferencesManager(),
                                "PREF_MASTER_PASSWORD_ATTEMPT",
                                0, 2, null);

                        // Too many wrong attempts: clear the user's data and go back to the start screen
                        if (attemptsCount >= 5) {
                            io.reactivex.disposables.CompositeDisposable clearDisposables = getDisposables();
                            if (clearDisposables != null) {
                                // The logout runs inside fromCallable, so it executes on the
                                // transformer's scheduler rather than the subscriber's thread.
                                clearDisposables.add(Single.fromCallable(() -> {
                                    getFacade().logout(true);
                                    return Unit.INSTANCE;
                                }).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(unit -> {
                                    PresenterView view1 = getView();
                                    if (view1 != null) {
                                        view1.hideProgressDialog();
                                    }
                                    PresenterView baseView1 = getView();
                                    if (baseView1 != null) {
                                        Router baseRouter = baseView1.getBaseRouter();
                                        if (baseRouter != null) {
                                            baseRouter.clearStack();
                                            if (autofillUnlock) {
                                                baseRouter.openAutofillLoginScreen(true, false);
                                            } else {
                                                baseRouter.openLoginScreen(true, false, false);
                                            }
                                        }
                                    }
                                }, error -> {
                                    PresenterView view1 = getView();
                                    if (view1 != null) {
                                        view1.hideProgressDialog();
                                    }
                                    PresenterView baseView1 = getView();
                                    if (baseView1 != null) {
                                        Router baseRouter = baseView1.getBaseRouter();
                                        if (baseRouter != null) {
                                            baseRouter.clearStack();
                                            if (autofillUnlock) {
                                                baseRouter.openAutofillLoginScreen(true, false);
                                            } else {
                                                baseRouter.openLoginScreen(true, false, false);
                                            }
                                        }
                                    }
                                }));
                            }
                            // Returning here skips the hide below. The progress dialog stays up
                            // until the logout finishes.
                            return;
                        }

                        PresenterView view4 = getView();
                        if (view4 != null) {
                            view4.hideProgressDialog();
                        }
                    }
                }, error -> showErrorToUser(error)));
            }
        }
    }

    /**
     * Static so the dialog lambda can call it with the presenter passed explicitly. It dismisses
     * the dialog first and shows progress while the logout runs.
     */
    public static final void onLogoutConfirmed(TelneVoPresenter presenter, DialogInterface dialog, int which) {
        presenter.getFacade().getKeyChainManager().logEvent("clicked_logout_on_data_clear_on_logout", null);
        dialog.dismiss();
        TelneVoView view = presenter.getView();
        if (view != null) {
            view.showProgressDialog();
        }

        io.reactivex.disposables.CompositeDisposable disposables = presenter.getDisposables();
        if (disposables != null) {
            // Follows the same logout-then-route sequence as the five-failed-attempts path. Errors
            // also end on a login screen.
            disposables.add(Single.fromCallable(() -> {
                presenter.getFacade().logout(true);
                return Unit.INSTANCE;
            }).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(unit -> {
                PresenterView view1 = presenter.getView();
                if (view1 != null) {
                    view1.hideProgressDialog();
                }
                PresenterView baseView1 = presenter.getView();
                if (baseView1 != null) {
                    Router baseRouter = baseView1.getBaseRouter();
                    if (baseRouter != null) {
                        baseRouter.clearStack();
                        if (presenter.autofillUnlock) {
                            baseRouter.openAutofillLoginScreen(true, false);
                        } else {
                            baseRouter.openLoginScreen(true, false, false);
                        }
                    }
                }
            }, error -> {
                PresenterView view1 = presenter.getView();
                if (view1 != null) {
                    view1.hideProgressDialog();
                }
                PresenterView baseView1 = presenter.getView();
                if (baseView1 != null) {
                    Router baseRouter = baseView1.getBaseRouter();
                    if (baseRouter != null) {
                        baseRouter.clearStack();
                        if (presenter.autofillUnlock) {
                            baseRouter.openAutofillLoginScreen(true, false);
                        } else {
                            baseRouter.openLoginScreen(true, false, false);
                        }
                    }
                }
            }));
        }
    }

    /**
     * Only logs the cancel and dismisses the dialog. State and preferences are left unchanged.
     */
    public static final void onLogoutCancelled(TelneVoPresenter presenter,
                                               DialogInterface dialog, int which)
    {
        presenter.getFacade().getKeyChainManager().logEvent("clicked_cancel_on_data_clear_on_logout", null);
        dialog.dismiss();
    }

    /**
     * Does nothing when there is no view or base router. Otherwise it clears the stack before
     * opening the autofill or normal login screen, chosen by autofillUnlock.
     */
    public static final void openLoginScreen(TelneVoPresenter presenter) {
        TelneVoView view = presenter.getView();
        if (view != null) {
            Router baseRouter = view.getBaseRouter();
            if (baseRouter != null) {
                baseRouter.clearStack();
                if (presenter.autofillUnlock) {
                    baseRouter.openAutofillLoginScreen(true, false);
                } else {
                    baseRouter.openLoginScreen(true, false, false);
                }
            }
        }
    }
}
