/*
 * Runs a numeric passcode screen in one of two modes, chosen from the launch bundle: setting up a
 * passcode, or unlocking with one. Digits go into an 8-slot buffer padded with spaces, and a
 * cursor counts the digits entered. In setup mode, clearPasscode moves the first entry aside, and
 * when the second entry matches it, the recovery key is encrypted with the digits and stored in
 * preferences. In unlock mode, the stored value is decrypted with the digits and passed to the
 * lock-screen manager, and failed attempts are counted in preferences. Background steps are Single
 * chains held in the presenter's disposables, and static callbacks update the view.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.passcode;

import android.os.Bundle;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.CryptoFacade;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.device.di.Router;
import app.passcode.inject.PasscodePresenterContract;
import app.passcode.inject.PasscodeView;
import app.presenter.base.BasePresenter;
import app.util.ExtensionsKt;
import app.util.Optional;
import app.util.ResourceStrings;
import app.util.RxSchedulers;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.collections.ArraysKt;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

public final class PasscodePresenter extends BasePresenter<PasscodeView> implements PasscodePresenterContract {

    /**
     * Null until clearPasscode copies the first setup entry here; while it is null, setup mode
     * treats the screen as the first entry.
     */
    @StateReflection
    private char[] confirmThis;

    /**
     * Always 8 slots, with a space marking each empty slot. currentIndex is both the number of
     * digits entered and the next free slot, ranging from 0 to 8.
     */
    @StateReflection
    private char[] currentPin;
    @StateReflection
    private int currentIndex;
    @StateReflection
    private boolean setupPasscodeLock;
    @StateReflection
    private String recoveryKey;


    public final PWLockScreenManager lockScreenManager;
    public final CryptoFacade.SaltedAesCipher simpleCrypto;

    /**
     * Launch options come from the bundle; with no bundle the presenter runs in unlock mode with
     * no recovery key.
     */
    public PasscodePresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager, Bundle bundle, PWLockScreenManager lockScreenManager, CryptoFacade.SaltedAesCipher simpleCrypto) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.lockScreenManager = lockScreenManager;
        this.simpleCrypto = simpleCrypto;
        // The space padding lets the whole array be compared with confirmThis: an entry of 123456
        // becomes "123456" followed by two spaces in both arrays.
        currentPin = new char[8];
        Arrays.fill(currentPin, ' ');
        setupPasscodeLock = bundle != null ? bundle.getBoolean("BUNDLE_SETUP_PASSCODE_LOCK") : false;
        recoveryKey = bundle != null ? bundle.getString("BUNDLE_RECOVERY_KEY") : null;
        // Setup needs the recovery key, because that key is what gets encrypted with the new
        // passcode.
        if (setupPasscodeLock && (recoveryKey == null || recoveryKey.isEmpty())) {
            throw new IllegalArgumentException("User must enter master password for run passcode setup");
        }
    }

    /**
     * Buttons and dots are set from the state fields, so a restored presenter redraws the same
     * step and the same digit count.
     */
    @Override
    public void onViewAttach() {
        super.onViewAttach();
        if (setupPasscodeLock) {
            PasscodeView view = getView();
            if (view != null) {
                view.showHideSaveButton(confirmThis == null);
            }
        } else {
            PasscodeView view = getView();
            if (view != null) {
                view.showHideSaveButton(false);
            }
            view = getView();
            if (view != null) {
                view.showHideOkButton(true);
            }
        }
        PasscodeView view = getView();
        if (view != null) {
            view.updateDots(currentIndex);
        }
    }

    @Override
    public void enterDigit(int digit) {
        // The buffer is full at 8 digits; extra digits are ignored, and only setup mode shows the
        // length warning.
        if (currentIndex >= 8) {
            if (setupPasscodeLock) {
                PasscodeView view = getView();
                if (view != null) {
                    String stringById = ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.PASSCODE_MAX_LENGTH_ALERT), "8");
                    view.showError(stringById);
                }
            }
            return;
        }
        currentPin[currentIndex] = String.valueOf(digit).charAt(0);
        // Counted before the save below starts: it stores the first currentIndex digits.
        currentIndex++;
        // The second entry matches the first one: store the recovery key protected by the passcode
        if (setupPasscodeLock && Arrays.equals(confirmThis, currentPin)) {
            PasscodeView view = getView();
            if (view != null) {
                view.showProgressDialog();
            }
            CompositeDisposable disposables = getDisposables();
            if (disposables != null) {
                PasscodePresenter presenter = this;
                disposables.add(Single
                        .fromCallable(() -> saveRecoveryKey(presenter))
                        .compose(RxSchedulers.INSTANCE.singleTransformer())
                        .subscribe(unit -> onRecoveryKeySaved(presenter, unit), e -> onRecoveryKeySaveError(presenter, e))
                );
            }
        }
        PasscodeView view = getView();
        if (view != null) {
            view.updateDots(currentIndex);
        }
    }

    /**
     * Accepts the first setup entry only if it has at least 6 digits, so 1234 shows the
     * minimum-length error. Otherwise it copies the buffer to confirmThis, blanks the buffer and
     * asks for confirmation.
     */
    @Override
    public void clearPasscode() {
        if (currentIndex < 6) {
            PasscodeView view = getView();
            if (view != null) {
                String stringById = ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.PASSCODE_MIN_LENGTH_ALERT), "6");
                view.showError(stringById);
            }
        } else {
            confirmThis = Arrays.copyOf(currentPin, currentPin.length);
            Arrays.fill(currentPin, ' ');
            currentIndex = 0;
            PasscodeView view = getView();
            if (view != null) {
                view.showHideSaveButton(false);
            }
            view = getView();
            if (view != null) {
                String stringById = ResourceStrings.INSTANCE.getStringById(R.string.CONFIRM_PASSCODE);
                view.updateTitle(stringById);
            }
            view = getView();
            if (view != null) {
                view.updateDots(currentIndex);
            }
        }
    }

    /**
     * Does nothing with no digits entered. Otherwise it decrypts the stored key with the digits,
     * tries to unlock with the result, and sends any failure to the wrong-password handling.
     */
    @Override
    public void unlock() {
        if (currentIndex == 0) {
            return;
        }
        PasscodeView view = getView();
        if (view != null) {
            view.showProgressDialog();
        }
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            PasscodePresenter presenter = this;
            disposables.add(Single
                    .fromCallable(() -> loadRecoveryKey(presenter))
                    .flatMap(key -> unlockWithRecoveryKey(presenter, key))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(result -> onUnlockResult(presenter, result), e -> onUnlockError(presenter, e))
            );
        }
    }

    @Override
    public void onBackspace() {
        if (currentIndex == 0) {
            return;
        }
        // The cursor is moved back before the slot is blanked, so the last digit entered is the
        // one cleared and the padding still compares equal with confirmThis.
        currentIndex--;
        currentPin[currentIndex] = ' ';
        PasscodeView view = getView();
        if (view != null) {
            view.updateDots(currentIndex);
        }
    }

    /**
     * Shows the error, increments the stored attempt count, which starts from 0 when unset, and
     * clears the entry. The progress dialog stays open while the account reset runs; one of the
     * reset callbacks hides it.
     */
    public final void handleWrongPassword() {
        PasscodeView view = getView();
        if (view != null) {
            view.showError(R.string.WRONG_PASSWORD);
        }
        getPreferencesManager().saveIntPreference("PREF_MASTER_PASSWORD_ATTEMPT",
                PreferencesManager.getIntPreferenceDefault(getPreferencesManager(), "PREF_MASTER_PASSWORD_ATTEMPT", 0, 2, null) + 1);
        Arrays.fill(currentPin, ' ');
        currentIndex = 0;
        view = getView();
        if (view != null) {
            view.updateDots(currentIndex);
        }
        // After five failed attempts the facade is reset
        if (PreferencesManager.getIntPreferenceDefault(getPreferencesManager(), "PREF_MASTER_PASSWORD_ATTEMPT", 0, 2, null) >= 5) {
            CompositeDisposable disposables = getDisposables();
            if (disposables != null) {
                PasscodePresenter presenter = this;
                disposables.add(Single
                        .fromCallable(() -> resetAccount(presenter))
                        .compose(RxSchedulers.INSTANCE.singleTransformer())
                        .subscribe(unit -> onResetDone(presenter, unit), e -> onResetError(presenter, e))
                );
            }
        } else {
            view = getView();
            if (view != null) {
                view.hideProgressDialog();
            }
        }
    }

    /**
     * Only the first currentIndex characters are used as the password, so the trailing space
     * padding is never part of the key. Both buffers are then blanked.
     */
    public static final Unit saveRecoveryKey(PasscodePresenter presenter) {
        presenter.getPreferencesManager().saveStringPreference("PREF_PASSCODE_RECOVERY_KEY",
                presenter.simpleCrypto.encryptWithPassword(ArraysKt.copyOfRange(presenter.currentPin, 0, presenter.currentIndex), presenter.recoveryKey));
        presenter.getPreferencesManager().saveBooleanPreference("PREF_PASSCODE_ENABLED", true);
        ArraysKt.fill(presenter.currentPin, ' ', 0, presenter.currentPin.length);
        char[] confirmThis = presenter.confirmThis;
        Unit a = null;
        if (confirmThis != null) {
            ArraysKt.fill(confirmThis, ' ', 0, confirmThis.length);
            a = Unit.INSTANCE;
        }
        return a;
    }

    /**
     * Runs after the encrypted key and the enabled flag are stored; it hides the progress dialog
     * and closes the screen through the router.
     */
    public static final void onRecoveryKeySaved(PasscodePresenter presenter, Unit unit) {
        PasscodeView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        view = presenter.getView();
        if (view != null) {
            Router baseRouter = view.getBaseRouter();
            if (baseRouter != null) {
                Router.closeScreen(baseRouter, 1, false, true, false, false, false, 58, null);
            }
        }
    }

    public static final void onRecoveryKeySaveError(PasscodePresenter presenter, Throwable throwable) {
        PasscodeView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(throwable);
    }

    /**
     * Decrypts the stored preference with the entered digits. A thrown exception fails the chain
     * and reaches onUnlockError, where it counts as a wrong passcode.
     */
    public static final Optional<String> loadRecoveryKey(PasscodePresenter presenter) throws UnsupportedEncodingException, InvocationTargetException, GeneralSecurityException {
        String encryptedKey = presenter.getPreferencesManager().getStringPreference("PREF_PASSCODE_RECOVERY_KEY");
        char[] charArray = ArraysKt.copyOfRange(presenter.currentPin, 0, presenter.currentIndex);
        return ExtensionsKt.wrapValue(presenter.simpleCrypto.decryptWithPassword(charArray, encryptedKey));
    }

    /**
     * A null or empty decrypted key becomes false without calling the lock-screen manager, so it
     * is handled like a wrong passcode.
     */
    public static final io.reactivex.SingleSource<Boolean> unlockWithRecoveryKey(PasscodePresenter presenter, Optional<String> recoveryKey) {
        Single v1;
        if (recoveryKey.getValue() == null || recoveryKey.getValue().isEmpty()) {
            v1 = Single.just(Boolean.FALSE);
        } else {
            v1 = PWLockScreenManager.unlock(presenter.lockScreenManager, null, recoveryKey.getValue(), false, 5, null);
        }
        return v1;
    }

    /**
     * Success hides the progress dialog and sets the attempt count back to 0. Failure goes through
     * handleWrongPassword and then closes the screen through the router.
     */
    public static final void onUnlockResult(PasscodePresenter presenter, Boolean aBoolean) {
        if (aBoolean) {
            PasscodeView view = presenter.getView();
            if (view != null) {
                view.hideProgressDialog();
            }
            presenter.getPreferencesManager().saveIntPreference("PREF_MASTER_PASSWORD_ATTEMPT", 0);
        } else {
            presenter.handleWrongPassword();
            PasscodeView view = presenter.getView();
            if (view != null) {
                Router baseRouter = view.getBaseRouter();
                if (baseRouter != null) {
                    Router.closeScreen(baseRouter, 1, false, false, false, false, false, 62, null);
                }
            }
        }
    }

    /**
     * Any error in the unlock chain, including a failed decryption, is treated as a wrong
     * passcode.
     */
    public static final void onUnlockError(PasscodePresenter presenter, Throwable throwable) {
        presenter.handleWrongPassword();
    }


    /**
     * Navigates the same way as onResetDone: it clears the back stack and opens the start screen,
     * so the user reaches the start screen even if the logout throws.
     */
    public static final void onResetError(PasscodePresenter presenter, Throwable throwable) {
        PasscodeView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        view = presenter.getView();
        if (view != null) {
            Router baseRouter = view.getBaseRouter();
            if (baseRouter != null) {
                baseRouter.clearBackStack();
                Router.openStartScreen(baseRouter, true, false, false, 6, null);
            }
        }
    }

    /**
     * Logs out through the facade; it is reached only once the stored attempt count is 5 or more.
     */
    public static final Unit resetAccount(PasscodePresenter presenter) {
        presenter.getFacade().logout(true);
        return Unit.INSTANCE;
    }

    /**
     * After the logout it hides the progress dialog, clears the back stack and opens the start
     * screen.
     */
    public static final void onResetDone(PasscodePresenter presenter, Unit unit) {
        PasscodeView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        view = presenter.getView();
        if (view != null) {
            Router baseRouter = view.getBaseRouter();
            if (baseRouter != null) {
                baseRouter.clearBackStack();
                Router.openStartScreen(baseRouter, true, false, false, 6, null);
            }
        }
    }
}
