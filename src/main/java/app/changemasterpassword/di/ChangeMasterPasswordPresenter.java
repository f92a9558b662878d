/*
 * Validates a new master password, asks the facade to change it and reacts to the outcome on the
 * attached view. changePassword runs its checks in a fixed order and starts the asynchronous
 * change only when all of them pass. The success and error callbacks share a failed-attempt count
 * stored in PreferencesManager under PREF_CHANGE_MASTER_PASSWORD_ATTEMPT. Success resets the
 * count, and wrong-password errors raise it. At five or more a vault lock runs, and its callbacks
 * clear the fragments and call showTelneVo. The view is fetched afresh and null-checked at every
 * UI step, so callbacks touch nothing when no view is attached.
 */
package app.changemasterpassword.di;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.exceptions.PWIncorrectMasterPasswordException;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;
import app.util.RxSchedulers;
import app.util.UiHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ChangeMasterPasswordPresenter
        extends BasePresenter<ChangeMasterPasswordView>
        implements ChangeMasterPasswordPresenterContract {

    public final PasswordStrengthChecker passwordStrengthMeter;

    public ChangeMasterPasswordPresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager, PasswordStrengthChecker passwordStrengthMeter) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        // Any null argument makes this throw, after the first four have already reached the base
        // constructor.
        Intrinsics.checkNotNullParameter(facade, "facade");
        Intrinsics.checkNotNullParameter(sdkApiFacade, "sdkApiFacade");
        Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
        Intrinsics.checkNotNullParameter(purchaseManager, "purchaseManager");
        Intrinsics.checkNotNullParameter(passwordStrengthMeter, "passwordStrengthMeter");
        this.passwordStrengthMeter = passwordStrengthMeter;
    }

    /**
     * The first failing check shows one error and stops: leading or trailing space, weak strength,
     * characters that are not printable ASCII, then a mismatch with the confirmation. For example,
     * " secret" reports the spaces error even if it is also weak.
     */
    @Override
    public void changePassword(String currentPassword, String password, String passwordConfirm) {
        Intrinsics.checkNotNullParameter(currentPassword, "currentPassword");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(passwordConfirm, "passwordConfirm");
        ChangeMasterPasswordView activityView = (ChangeMasterPasswordView) getView();
        // hideKeyboard is called before any check, so it runs whether or not validation passes.
        UiHelper.INSTANCE.hideKeyboard(activityView != null ? activityView.getBaseActivity() : null);
        if (password.startsWith(" ") || password.endsWith(" ")) {
            ChangeMasterPasswordView view = (ChangeMasterPasswordView) getView();
            if (view != null) {
                view.showError(R.string.PASSWORD_START_END_SPACES_ERROR);
            }
        } else if (!passwordStrengthMeter.checkStrength(password).isStrong()) {
            ChangeMasterPasswordView view = (ChangeMasterPasswordView) getView();
            if (view != null) {
                view.showError(R.string.ERROR_LOW_STRENGTH_PASSWORD);
            }
        } else if (!passwordStrengthMeter.isAsciiPrintable(password)) {
            ChangeMasterPasswordView view = (ChangeMasterPasswordView) getView();
            if (view != null) {
                view.showError(R.string.S_EMA_PASS_INVALID_SYMBOLS);
            }
        } else {
            // Compared only after the new password passes its own checks, so a weak mismatched
            // pair reports weakness, not the mismatch.
            if (!Intrinsics.areEqual(password, passwordConfirm)) {
                ChangeMasterPasswordView view = (ChangeMasterPasswordView) getView();
                if (view != null) {
                    view.showError(R.string.PASSWORD_INVALID_CONFIRM);
                }
                return;
            }

            ChangeMasterPasswordView view = (ChangeMasterPasswordView) getView();
            if (view != null) {
                view.showProgressDialog();
            }
            // If the presenter has no disposables container, no change request is made.
            CompositeDisposable disposables = getDisposables();
            if (disposables != null) {
                final ChangeMasterPasswordPresenter presenter = this;
                // The new password is captured for the success callback, which passes it on to the
                // recovery-key screen.
                disposables.add(
                        getFacade().changeMasterPassword(currentPassword, password).compose(RxSchedulers.INSTANCE.completableTransformer())
                                .subscribe(
                                        () -> onChangePasswordSuccess(presenter, password),
                                        it -> onChangePasswordError(presenter, it)
                                )
                );
            }
        }
    }

    public static final void onChangePasswordSuccess(ChangeMasterPasswordPresenter presenter, String password) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(password, "$password");
        ChangeMasterPasswordView view = (ChangeMasterPasswordView) presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        // Resetting to zero means only failures since the last successful change count toward the
        // lock.
        presenter.getPreferencesManager().saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_ATTEMPT", 0);
        presenter.getPreferencesManager().disableFingerprint();
        presenter.getPreferencesManager().disablePasscode();
        ChangeMasterPasswordView routerView = (ChangeMasterPasswordView) presenter.getView();
        if (routerView != null) {
            Router baseRouter = routerView.getBaseRouter();
            if (baseRouter != null) {
                // Throws a NullPointerException if the facade reports no active vault, before
                // showRecoveryKey is reached.
                String s = presenter.getFacade().getActiveVaultUuid();
                Intrinsics.checkNotNull(s);
                baseRouter.showRecoveryKey(s, password, false, true, false);
            }
        }
    }

    public static final void onChangePasswordError(ChangeMasterPasswordPresenter presenter, Throwable t) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ChangeMasterPasswordView view = (ChangeMasterPasswordView) presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        if (t instanceof PWIncorrectMasterPasswordException) {
            // Only an incorrect current password adds one to the stored count, which is read with
            // 0 as the fallback. For example, a stored 4 becomes 5 and meets the check below.
            presenter.getPreferencesManager().saveIntPreference("PREF_CHANGE_MASTER_PASSWORD_ATTEMPT", PreferencesManager.getIntPreferenceDefault(presenter.getPreferencesManager(), "PREF_CHANGE_MASTER_PASSWORD_ATTEMPT", 0, 2, null) + 1);
        }
        Intrinsics.checkNotNullExpressionValue(t, "it");
        presenter.showErrorToUser(t);
        // too many failed attempts: lock the vault and return to the lock screen
        if (PreferencesManager.getIntPreferenceDefault(presenter.getPreferencesManager(), "PREF_CHANGE_MASTER_PASSWORD_ATTEMPT", 0, 2, null) >= 5) {
            ChangeMasterPasswordView progressView = (ChangeMasterPasswordView) presenter.getView();
            if (progressView != null) {
                progressView.showProgressDialog();
            }

            // Wrapping lockVault in Single.fromCallable puts the facade call through the single
            // scheduler transformer and routes any exception to onLockError.
            Single.fromCallable(() -> lockVault(presenter)).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(
                    it -> onLockSuccess(presenter, it),
                    it -> onLockError(presenter, it)
            );
        }
    }

    /**
     * Returns Unit only so the onPasswordChanged(false) call fits a Single.
     */
    public static final Unit lockVault(ChangeMasterPasswordPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.getFacade().onPasswordChanged(false);
        return Unit.INSTANCE;
    }

    /**
     * Hides progress, clears the router's fragments, then calls showTelneVo; no routing happens
     * when the view or router is null.
     */
    public static final void onLockSuccess(ChangeMasterPasswordPresenter presenter, Unit unit) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ChangeMasterPasswordView view = (ChangeMasterPasswordView) presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        ChangeMasterPasswordView routerView = (ChangeMasterPasswordView) presenter.getView();
        if (routerView != null) {
            Router baseRouter = routerView.getBaseRouter();
            if (baseRouter != null) {
                baseRouter.clearFragments();
                Router.showTelneVo(baseRouter, true, false, false, 6, null);
            }
        }
    }

    /**
     * A lock failure is handled exactly like a lock success, so the user gets the same route
     * either way, and the lock error itself is not shown.
     */
    public static final void onLockError(ChangeMasterPasswordPresenter presenter, Throwable th) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        ChangeMasterPasswordView view = (ChangeMasterPasswordView) presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        ChangeMasterPasswordView routerView = (ChangeMasterPasswordView) presenter.getView();
        if (routerView != null) {
            Router baseRouter = routerView.getBaseRouter();
            if (baseRouter != null) {
                baseRouter.clearFragments();
                Router.showTelneVo(baseRouter, true, false, false, 6, null);
            }
        }
    }
}
