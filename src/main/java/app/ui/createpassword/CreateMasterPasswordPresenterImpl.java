/*
 * Presenter for creating the master password and for the data-clear dialog shown on log-out.
 * submitMasterPassword validates the entry, then chains three steps. First the facade's crypto
 * unlock runs in MASTER mode. Next a lock-screen unlock passes the key chain UUID along. Last
 * comes a key chain fetch; whatever its outcome, the progress dialog is hidden and the router
 * opens the recovery key screen for the active vault. showDataClearDialog, when the router allows
 * it, asks the user and on confirm runs the facade logout and resets the router to its root. Async
 * work is added to the presenter's CompositeDisposable, and each getView result is null-checked
 * before use.
 */
package app.ui.createpassword;

import android.content.DialogInterface;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.model.enums.SecurityMode;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import app.util.UiHelper;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CreateMasterPasswordPresenterImpl extends BasePresenter<CreateMasterPasswordView>
        implements CreateMasterPasswordPresenter {

    /**
     * Used only by createKeyChainRequest, to run the lock-screen unlock with the new password.
     */
    public final PWLockScreenManager lockScreenManager;
    /**
     * Consulted in submitMasterPassword for both the strength check and the printable-ASCII check.
     */
    public final PasswordStrengthChecker passwordStrengthMeter;

    public CreateMasterPasswordPresenterImpl(@NotNull PWFacade facade, @NotNull KSFacade sdkApiFacade,
                                             @NotNull PreferencesManager preferencesManager,
                                             @NotNull PurchaseManager purchaseManager,
                                             @NotNull PWLockScreenManager lockScreenManager,
                                             @NotNull PasswordStrengthChecker passwordStrengthMeter) {
        // The four shared dependencies go to BasePresenter.
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.lockScreenManager = lockScreenManager;
        this.passwordStrengthMeter = passwordStrengthMeter;
    }

    @Override
    public void showDataClearDialog() {
        // When data clear is disabled the method returns before logging the open event, so nothing
        // is shown or tracked.
        if (!Router.Companion.isDataClearEnabled()) {
            return;
        }
        getFacade().getKeyChainManager().logEvent("alert_open_data_clear_on_logout", null);
        CreateMasterPasswordView view = getView();
        if (view != null) {
            // Confirm path: log, dismiss, show progress, then run logout. The listener runs later
            // than this method, so it fetches the view again rather than reusing view.
            DialogInterface.OnClickListener onPositiveButtonClickListener = (dialog, which) -> {
                getFacade().getKeyChainManager().logEvent("clicked_logout_on_data_clear_on_logout", null);
                dialog.dismiss();

                CreateMasterPasswordView cmpView = getView();
                if (cmpView != null) {
                    cmpView.showProgressDialog();
                }
                CompositeDisposable requests = getDisposables();
                if (requests != null) {
                    // fromCallable defers logout(false) until subscription and routes a thrown
                    // exception to the error handler; Unit is only a placeholder result.
                    requests.add(Single.fromCallable(() -> {
                        getFacade().logout(false);
                        return Unit.INSTANCE;
                    }).compose(RxSchedulers.INSTANCE.singleTransformer())
                            .subscribe(
                                    notificationsResponse -> {
                                        // Success and failure are handled alike: hide progress,
                                        // clear the fragments and show the root. The user leaves
                                        // this screen even if logout throws.
                                        CreateMasterPasswordView v = getView();
                                        if (v != null) {
                                            v.hideProgressDialog();
                                        }
                                        CreateMasterPasswordView view1 = getView();
                                        if (view1 != null) {
                                            Router router = view1.getBaseRouter();
                                            if (router != null) {
                                                router.clearFragments();
                                                router.showRoot(true, false, false);
                                            }
                                        }
                                    },
                                    throwable -> {
                                        CreateMasterPasswordView v = getView();
                                        if (v != null) {
                                            v.hideProgressDialog();
                                        }
                                        CreateMasterPasswordView view1 = getView();
                                        if (view1 != null) {
                                            Router router = view1.getBaseRouter();
                                            if (router != null) {
                                                router.clearFragments();
                                                router.showRoot(true, false, false);
                                            }
                                        }
                                    }));
                }
            };

            // Cancel only logs the event and dismisses the dialog.
            DialogInterface.OnClickListener onNegativeButtonClickListener = (dialog, which) -> {
                getFacade().getKeyChainManager().logEvent("clicked_cancel_on_data_clear_on_logout", null);
                dialog.dismiss();
            };

            // Title and message come from string resources. Only the positive and negative
            // listeners are supplied; the other optional arguments are null.
            view.showAlertDialog(
                    false,
                    ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT),
                    ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT_TEXT),
                    null,
                    onPositiveButtonClickListener,
                    null,
                    onNegativeButtonClickListener,
                    null,
                    null);
        }
    }

    @Override
    public void submitMasterPassword(@NotNull String password, @NotNull String passwordConfirm) {
        // The click is logged before any validation, so rejected attempts are counted too.
        getFacade().getKeyChainManager().logEvent("clicked_next_on_create_master_screen", null);
        // Gets the attached view's activity, or passes null when no view is attached.
        UiHelper.INSTANCE.hideKeyboard(getView() != null ? getView().getBaseActivity() : null);

        // The checks run in a fixed order, and the first failure shows its error and returns.
        // Example: " abc" stops here before its strength is measured.
        if (password.startsWith(" ") || password.endsWith(" ")) {
            CreateMasterPasswordView view = getView();
            if (view != null) {
                view.showError(R.string.PASSWORD_START_END_SPACES_ERROR);
            }
            return;
        }

        // Strength is tested before characters, so a weak password that also holds non-ASCII
        // symbols shows the strength error.
        if (!passwordStrengthMeter.checkStrength(password).isStrong()) {
            CreateMasterPasswordView view = getView();
            if (view != null) {
                view.showError(R.string.ERROR_LOW_STRENGTH_PASSWORD);
            }
            return;
        }

        if (!passwordStrengthMeter.isAsciiPrintable(password)) {
            CreateMasterPasswordView view = getView();
            if (view != null) {
                view.showError(R.string.S_EMA_PASS_INVALID_SYMBOLS);
            }
            return;
        }

        // Confirmation is compared last, with null-safe equality, and needs an exact match,
        // including case.
        if (!Intrinsics.areEqual(password, passwordConfirm)) {
            CreateMasterPasswordView view = getView();
            if (view != null) {
                view.showError(R.string.PASSWORD_INVALID_CONFIRM);
            }
            return;
        }

        // Progress is shown only after all four checks pass; the fetch callbacks in
        // confirmKeyChain hide it again.
        CreateMasterPasswordView view = getView();
        if (view != null) {
            view.showProgressDialog();
        }

        CompositeDisposable requests = getDisposables();
        if (requests != null) {
            // unlockCryptoManager emits the string later used as the key chain UUID.
            // createKeyChainRequest re-emits it after the lock-screen unlock, and
            // onKeyChainCreated starts the fetch. An error in either step goes to
            // onKeyChainCreateError. With no CompositeDisposable the chain is never subscribed.
            requests.add(getFacade().unlockCryptoManager(password, SecurityMode.MASTER)
                    .flatMap(s -> createKeyChainRequest(password, s))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(
                            s -> onKeyChainCreated(password, s),
                            this::onKeyChainCreateError));
        }
    }

    private Single<String> createKeyChainRequest(String password, String keyChainUUID) {
        // PasswordKeyChainMapper discards the Boolean unlock result, so only an error from unlock
        // stops the chain.
        return ((Single<Boolean>) PWLockScreenManager.unlock(lockScreenManager, password, null, false, 2, null))
                .map(new PasswordKeyChainMapper(keyChainUUID));
    }

    private void onKeyChainCreated(String password, String keyChainUUID) {
        confirmKeyChain(password, keyChainUUID);
    }

    private void onKeyChainCreateError(Throwable e) {
        showErrorToUser(e);
    }

    /**
     * Fetches the key chain by UUID with the flag true and pairs the UUID with the fetched string.
     * Success and failure both end in openNextScreen with the same password.
     */
    public void confirmKeyChain(String password, String keyChainUUID) {
        CompositeDisposable requests = getDisposables();
        if (requests != null) {
            requests.add(getFacade().fetchKeyChain(keyChainUUID, true)
                    .map(s -> createKeyChainPair(keyChainUUID, s))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(
                            keyChainPair -> onKeyChainVerified(password, keyChainPair),
                            e -> onKeyChainVerifyError(password, e)));
        }
    }

    private static Pair<String, String> createKeyChainPair(String keyChainUUID, String it) {
        return new Pair<>(keyChainUUID, it);
    }

    private void onKeyChainVerified(String password, Pair<String, String> it) {
        CreateMasterPasswordView view = getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        openNextScreen(password);
    }

    // A failed key chain fetch still leads on to the next screen.
    private void onKeyChainVerifyError(String password, Throwable e) {
        CreateMasterPasswordView view = getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        openNextScreen(password);
    }

    /**
     * Opens the recovery key screen for the active vault and passes the plain password on. Does
     * nothing when there is no view or router.
     */
    public void openNextScreen(String password) {
        CreateMasterPasswordView view = getView();
        if (view != null) {
            Router router = view.getBaseRouter();
            if (router != null) {
                String vaultUuid = getFacade().getActiveVaultUuid();
                // requireNonNull throws NullPointerException when the facade reports no active
                // vault UUID.
                router.showRecoveryKey(Objects.requireNonNull(vaultUuid), password, true, false, false);
            }
        }
    }

    // Passes the key chain UUID on, whatever the unlock result is.
    public static String keepKeyChainUuid(String keyChainUUID, Boolean it) {
        return keyChainUUID;
    }
}
