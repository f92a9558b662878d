/*
 * Drives the fingerprint lock screen in two modes chosen by setupFingerprintLock. In setup mode a
 * successful scan encrypts the recovery key with a fingerprint-bound cipher and switches the
 * fingerprint lock on. In unlock mode a successful scan decrypts the stored recovery key and
 * unlocks the lock screen manager with it. FingerprintHelper reports results through the
 * AuthListener callbacks: success schedules the completion step, while failures and errors before
 * Pie show a message and retry through posted runnables. Every exit is posted to the main-thread
 * handler and routed by navigateAfterFingerprint, and on Android O and later the lifecycle hooks
 * register an autofill callback that cancels pending autofill requests.
 */
package com.dordezo.passwarden.ui.screens.lockscreen.fingerprint;

import android.app.KeyguardManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.autofill.AutofillManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.evernote.android.state.StateReflection;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;
import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;

import app.billing.CryptoFacade;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import SettingsStore.AuthListener;
import SettingsStore.AuthStatus;
import SettingsStore.FingerprintHelper;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.fingerprint.inject.FingerprintPresenterContract;
import app.fingerprint.inject.FingerprintView;
import app.util.ResourceStrings;
import app.util.RxSchedulers;

import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import kotlin.text.StringsKt;

@RequiresApi(23)
public final class FingerprintPresenter extends BasePresenter<FingerprintView>
    implements FingerprintPresenterContract, AuthListener {

  @Nullable
  public final FingerprintHelper fingerprintManager;
  @Nullable
  public final CryptoFacade.FingerprintCipher cryptoHelper;
  @NonNull
  public final PWLockScreenManager lockScreenManager;
  @NonNull
  public final KeyguardManager keyguardManager;
  public final Handler handler;
  public final AutofillManager.AutofillCallback autofillCallback;
  /**
   * Kept as fields so that handler.removeCallbacks can cancel the exact instances that were
   * posted.
   */
  public Runnable failureRetryRunnable;
  public Runnable errorRetryRunnable;
  /**
   * Set when a cancel-type error arrives; it makes onResume navigate away and stops onStart from
   * re-prompting on Pie or later.
   */
  public boolean wasCanceled;
  /**
   * Set in onStop before Pie so that the next cancel-type error, raised by stopping
   * authentication, is consumed once instead of navigating away.
   */
  public boolean ignoreCancel;
  /**
   * These three fields are copied by name through reflection in the generated state saver, so
   * renaming one breaks save and restore.
   */
  @StateReflection
  private boolean setupFingerprintLock;
  @StateReflection
  private String recoveryKey;
  @StateReflection
  private boolean afterMasterPasswordCreated;

  public FingerprintPresenter(@NonNull PWFacade facade,
                              @NonNull KSFacade sdkApiFacade,
                              @NonNull PreferencesManager preferencesManager,
                              @NonNull PurchaseManager purchaseManager,
                              @Nullable Bundle state,
                              @Nullable FingerprintHelper fingerprintManager,
                              @Nullable CryptoFacade.FingerprintCipher cryptoHelper,
                              @NonNull PWLockScreenManager lockScreenManager,
                              @NonNull KeyguardManager keyguardManager) {
    super(facade, sdkApiFacade, preferencesManager, purchaseManager);

    this.fingerprintManager = fingerprintManager;
    this.cryptoHelper = cryptoHelper;
    this.lockScreenManager = lockScreenManager;
    this.keyguardManager = keyguardManager;

    handler = new Handler(Looper.getMainLooper());

    // Initial values come from BUNDLE_-prefixed argument keys, which are separate from the
    // field-name keys the state saver uses.
    setupFingerprintLock = state != null && state.getBoolean("BUNDLE_SETUP_FINGERPRINT_LOCK");
    recoveryKey = state != null ? state.getString("BUNDLE_RECOVERY_KEY") : null;
    afterMasterPasswordCreated = state != null && state.getBoolean("BUNDLE_AFTER_MASTER_PASSWORD_CREATED");

    // Setup mode has to encrypt the recovery key, so a null or empty key is rejected at
    // construction time.
    if (setupFingerprintLock && (recoveryKey == null || recoveryKey.length() == 0)) {
      throw new IllegalArgumentException("User must enter master password for run fingerprint setup");
    }

    // Null below O; every use of it sits behind an SDK check for O or later.
    autofillCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
        new AutofillManager.AutofillCallback() {
          @Override
          public void onAutofillEvent(View view, int event) {
            super.onAutofillEvent(view, event);
            FingerprintPresenter.this.cancelAutofillRequest();
          }

          @RequiresApi(26)
          @Override
          public void onAutofillEvent(View view, int childId, int event) {
            super.onAutofillEvent(view, childId, event);
            FingerprintPresenter.this.cancelAutofillRequest();
          }
        } : null;

    failureRetryRunnable = () -> onFailureRetryDelayed(FingerprintPresenter.this);
    errorRetryRunnable = () -> onErrorRetryDelayed(FingerprintPresenter.this);
  }

  public static void onErrorRetryDelayed(FingerprintPresenter presenter) {
    presenter.updateFingerprintUi(true);
  }

  public static void onFailureRetryDelayed(FingerprintPresenter presenter) {
    presenter.updateFingerprintUi(false);
  }

  /**
   * In setup mode it encrypts the recovery key and enables fingerprint unlock. In unlock mode it
   * decrypts the key and unlocks asynchronously behind a progress dialog.
   */
  public static void completeSuccessfulAuthentication(FingerprintPresenter presenter) {
    if (presenter.setupFingerprintLock) {
      boolean shouldReturn = false;
      // If the lock screen is locked while in setup mode, nothing is encrypted and no navigation
      // happens.
      if (presenter.lockScreenManager.isLocked2())
        shouldReturn = true;

      if (shouldReturn)
        return;

      try {
        presenter.cryptoHelper.encryptRecoveryKey(presenter.recoveryKey);
      } catch (Exception e) {
        boolean isNeedThrow = true;
        // "Key user not authenticated", found either as the cause's message or as a
        // KeyStoreException's message (compared ignoring case), is treated as recoverable: it
        // shows the error and re-prompts. Any other exception propagates.
        if (StringsKt.equals(e.getCause() != null ? e.getCause().getMessage() : null, "Key user not authenticated", true)) {
          isNeedThrow = false;
        } else {
          String message = null;
          if (e instanceof KeyStoreException) {
            message = ((KeyStoreException) e).getMessage();
          }

          if (StringsKt.equals(message, "Key user not authenticated", true)) {
            isNeedThrow = false;
          }
        }

        if (isNeedThrow)
          throw e;

        FingerprintView view = presenter.getView();
        if (view != null)
          view.showError("Key user not authenticated");
        presenter.updateFingerprintUi(true);
        return;
      }

      // Only after encryption succeeds are the fingerprint preference and its LiveData turned on
      // and the passcode disabled. Crypto objects are then cleared, and navigation reports
      // success.
      presenter.getPreferencesManager().saveBooleanPreference("PREF_FINGERPRINT_ENABLED", true);
      presenter.getPreferencesManager().getFingerprintEnabledLiveData().postValue(true);
      presenter.getPreferencesManager().disablePasscode();
      presenter.cryptoHelper.clearCryptoObjects();

      presenter.postNavigation(true);
    } else {
      FingerprintView view = presenter.getView();
      if (view != null)
        view.showProgressDialog();

      io.reactivex.disposables.CompositeDisposable disposables = presenter.getDisposables();
      if (disposables != null) {
        // Decryption runs inside fromCallable so its exceptions reach onRecoveryKeyError. The
        // decrypted key then feeds the unlock, and the result is delivered through the shared
        // scheduler transformer.
        disposables.add(
            Single.fromCallable(() -> decryptRecoveryKey(presenter))
                .flatMap(recoveryKey -> unlockWithRecoveryKey(presenter, recoveryKey))
                .compose(RxSchedulers.INSTANCE.singleTransformer())
                .subscribe(unlock -> onUnlockResult(presenter, unlock),
                    throwable -> onRecoveryKeyError(presenter, throwable))
        );
      }
    }
  }

  @Override
  public void onAuthenticationSucceeded() {
    // Before Pie, listening is stopped explicitly here; on Pie or later it is not stopped from
    // this method.
    if (!FingerprintHelper.companion.isPieOrLater() && fingerprintManager != null)
      fingerprintManager.stopAuthentication();

    // Pending retries are dropped so that a delayed retry cannot reopen the prompt after a
    // success.
    handler.removeCallbacks(failureRetryRunnable);
    handler.removeCallbacks(errorRetryRunnable);

    int color = ContextCompat.getColor(PWApplication.Companion.getInstance().getApplicationContext(), R.color.success);
    FingerprintView view = getView();
    if (view != null)
      view.fingerprintIconColor(ColorStateList.valueOf(color));

    view = getView();
    if (view != null)
      view.fingerprintText(ResourceStrings.INSTANCE.getStringById(R.string.FINGERPRINT_DIALOG_SUCCESS));

    view = getView();
    if (view != null)
      view.showHideFingerprintUI(true);

    view = getView();
    if (view != null)
      view.showHideCancelButton(false);

    // The success colour and text stay visible for 800 ms before the completion step runs.
    handler.postDelayed(() -> completeSuccessfulAuthentication(FingerprintPresenter.this), 800);
  }

  @Override
  public void onAuthenticationFailed() {
    // On Pie or later a failed scan changes nothing here.
    if (!FingerprintHelper.companion.isPieOrLater()) {
      int color = ContextCompat.getColor(PWApplication.Companion.getInstance().getApplicationContext(), R.color.error);
      FingerprintView view = getView();
      if (view != null)
        view.fingerprintIconColor(ColorStateList.valueOf(color));

      view = getView();
      if (view != null)
        view.fingerprintText(ResourceStrings.INSTANCE.getStringById(R.string.FINGERPRINT_DIALOG_FAILURE));

      view = getView();
      if (view != null)
        view.showHideFingerprintUI(true);

      // After 1600 ms the failure runnable calls updateFingerprintUi(false), which restores the
      // hint text without starting a new prompt.
      handler.postDelayed(failureRetryRunnable, 1600);
    }
  }

  @Override
  public void onAuthenticationError(int errorCode, @NonNull String errString, long delay) {
    switch (errorCode) {
      // cancellation codes
      case 5:
      case 10:
      case 13:
        // A cancel that follows onStop is swallowed once and the flag is cleared, so the screen
        // stays put.
        if (!ignoreCancel) {
          // Right after master password creation, a cancel while the lock screen is locked is
          // ignored without setting wasCanceled.
          if (lockScreenManager.isLocked2() && afterMasterPasswordCreated)
            break;

          wasCanceled = true;
          // Navigation happens now only when a view and activity exist and the activity has not
          // saved its state. Otherwise wasCanceled makes onResume navigate later.
          boolean destroyed = true;
          FingerprintView view = getView();
          if (view != null) {
            BaseActivity activity = view.getBaseActivity();
            if (activity != null && !activity.wasSaveInstanceStateCalled())
              destroyed = false;
          }

          if (!destroyed)
            postNavigation();
        } else
          ignoreCancel = false;
        break;

      // errors that end the fingerprint flow
      case 3:
      case 7:
      case 9:
        // These errors show the message and leave with success false, without retrying.
        FingerprintView view = getView();
        if (view != null)
          view.showError(errString);
        postNavigation();
        break;

      default:
        // Other errors before Pie show errString and retry after the helper-supplied delay. That
        // retry calls updateFingerprintUi(true), which starts a new prompt; on Pie or later these
        // errors are ignored.
        if (!FingerprintHelper.companion.isPieOrLater()) {
          int color = ContextCompat.getColor(PWApplication.Companion.getInstance().getApplicationContext(), R.color.error);
          view = getView();
          if (view != null)
            view.fingerprintIconColor(ColorStateList.valueOf(color));

          view = getView();
          if (view != null)
            view.fingerprintText(errString);

          view = getView();
          if (view != null)
            view.showHideFingerprintUI(true);

          handler.postDelayed(errorRetryRunnable, delay);
        }
    }
  }

  @Override
  public void onViewAttach() {
    super.onViewAttach();
    if (getView() != null) {
      // The helper's strategy needs the hosting activity, so it is set up only when both the
      // view's activity and the helper exist.
      BaseActivity activity = getView().getBaseActivity();
      if (activity != null && fingerprintManager != null) {
        fingerprintManager.initStrategy(activity);
      }
    }
  }

  @Override
  public void cancel() {
    // A missing helper gives null availability, which is not SUCCESS, so the screen navigates
    // away; with SUCCESS only authentication is stopped.
    AuthStatus availability = fingerprintManager != null
        ? fingerprintManager.getAvailability() : null;

    if (availability != AuthStatus.SUCCESS)
      postNavigation();
    else if (fingerprintManager != null)
      fingerprintManager.stopAuthentication();
  }

  @Override
  public void onResume() {
    super.onResume();

    if (wasCanceled)
      postNavigation();

  }

  @Override
  public void onStart() {
    super.onStart();
    // The prompt is posted so it runs after onStart returns. It is skipped only when a cancel
    // already happened on Pie or later.
    if (!(wasCanceled && FingerprintHelper.companion.isPieOrLater()))
      handler.post(() -> onStartShowFingerprint(FingerprintPresenter.this));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      FingerprintView view = getView();
      if (view != null) {
        AutofillManager manager = view.getBaseActivity() != null
            ? view.getBaseActivity().getSystemService(AutofillManager.class) : null;

        if (manager != null)
          manager.registerCallback(autofillCallback);

        // Any autofill request already pending when the screen starts is cancelled at once, not
        // only those reported later by the callback.
        cancelAutofillRequest();
      }
    }

  }

  @Override
  public void onStop() {
    if (!FingerprintHelper.companion.isPieOrLater()) {
      // Stopping authentication here raises a cancel error, which ignoreCancel causes
      // onAuthenticationError to consume.
      ignoreCancel = true;
      if (fingerprintManager != null)
        fingerprintManager.stopAuthentication();
    }

    handler.removeCallbacks(failureRetryRunnable);
    handler.removeCallbacks(errorRetryRunnable);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      FingerprintView view = getView();
      if (view != null) {
        AutofillManager manager = view.getBaseActivity() != null
            ? view.getBaseActivity().getSystemService(AutofillManager.class) : null;

        if (manager != null)
          manager.unregisterCallback(autofillCallback);
      }
    }

    // Callbacks are removed and autofill is unregistered before the base class stops.
    super.onStop();
  }

  public static void onUnlockResult(FingerprintPresenter presenter, Boolean unlock) {
    FingerprintView view = presenter.getView();
    if (view != null)
      view.hideProgressDialog();

    // A false unlock result disables fingerprint unlock, clears crypto objects and navigates away
    // with success false.
    if (!unlock)
      presenter.resetFingerprintState();
  }

  public static SingleSource<Boolean> unlockWithRecoveryKey(FingerprintPresenter presenter, String recoveryKey) {
    return PWLockScreenManager.unlockWithRecoveryKey(presenter.lockScreenManager, null, recoveryKey, false, 5, null);
  }

  public static String decryptRecoveryKey(FingerprintPresenter presenter) throws BadPaddingException, IllegalBlockSizeException {
    return presenter.cryptoHelper.decryptRecoveryKeyByFingerPrint();
  }

  /**
   * Hides the progress dialog and, for anything except the "Key user not authenticated" case,
   * resets fingerprint state; that case instead shows the error and re-prompts.
   */
  public static void onRecoveryKeyError(FingerprintPresenter presenter, Throwable throwable) {
    FingerprintView view1 = presenter.getView();
    if (view1 != null)
      view1.hideProgressDialog();

    boolean isNeedReset = true;

    if (StringsKt.equals(throwable.getCause() != null ? throwable.getCause().getMessage() : null, "Key user not authenticated", true)) {
      isNeedReset = false;
    } else {
      String message = null;
      if (throwable instanceof KeyStoreException) {
        message = ((KeyStoreException) throwable).getMessage();
      }

      if (StringsKt.equals(message, "Key user not authenticated", true)) {
        isNeedReset = false;
      }
    }

    if (isNeedReset)
      presenter.resetFingerprintState();
    else {
      FingerprintView view2 = presenter.getView();
      if (view2 != null)
        view2.showError("Key user not authenticated");
      presenter.updateFingerprintUi(true);
    }
  }

  @Override
  public boolean isCancelable() {
    return true;
  }

  public static void onStartShowFingerprint(FingerprintPresenter presenter) {
    presenter.updateFingerprintUi(true);
  }

  /**
   * Cancels the activity's pending autofill request unless the parent TelneVoFragment reports
   * isAutofillUnlock, in which case that request is left alone.
   */
  public void cancelAutofillRequest() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      FingerprintView view = getView();
      AutofillManager manager = null;

      boolean isParentAutofill = false;
      BaseFragment parentFragment = view != null ? view.getParentBaseFragment() : null;
      if (parentFragment instanceof TelneVoFragment) {
        TelneVoFragment telneVoFragment = (TelneVoFragment) parentFragment;
        isParentAutofill = telneVoFragment != null && telneVoFragment.isAutofillUnlock();
      }

      if (!isParentAutofill) {
        if (view != null)
          manager = view.getBaseActivity() != null
              ? view.getBaseActivity().getSystemService(AutofillManager.class) : null;

        if (manager != null)
          manager.cancel();
      }
    }
  }

  public void updateFingerprintUi(boolean showPrompt) {
    // Does nothing while isWithoutView() returns true.
    if (!isWithoutView()) {
      final int color;
      final AuthStatus availability;
      FingerprintView view = getView();
      if (view != null)
        view.showHideFingerprintUI(!FingerprintHelper.companion.isPieOrLater());

      availability = fingerprintManager != null
          ? fingerprintManager.getAvailability() : null;

      if (availability == AuthStatus.SUCCESS && keyguardManager.isKeyguardSecure()) {
        view = getView();
        if (view != null)
          view.fingerprintIconColor(ColorStateList.valueOf(Color.WHITE));

        String message;
        if (setupFingerprintLock) {
          // A locked lock screen in setup mode exits at once with success false.
          if (lockScreenManager.isLocked2()) {
            postNavigation();
          } else {
            message = ResourceStrings.INSTANCE.getStringById(R.string.FINGERPRINT_DIALOG_DESCRIPTION);

            view = getView();
            if (view != null)
              view.fingerprintText(message);

            if (showPrompt)
              showPromptWithSetupCipher(message);
          }
        } else {
          message = ResourceStrings.INSTANCE.getStringById(R.string.FINGERPRINT_DIALOG_HINT);

          view = getView();
          if (view != null)
            view.fingerprintText(message);

          if (showPrompt)
            showPromptWithCipher(message);
        }
      } else if (setupFingerprintLock) {
        color = ContextCompat.getColor(PWApplication.Companion.getInstance().getApplicationContext(), R.color.error);
        view = getView();
        if (view != null)
          view.fingerprintIconColor(ColorStateList.valueOf(color));

        if (availability == AuthStatus.NO_FINGERPRINTS) {

          view = getView();
          if (view != null)
            view.showHideFingerprintUI(true);

          view = getView();
          if (view != null)
            view.showHideOpenSettings(true);

          view = getView();
          if (view != null)
            view.fingerprintText(ResourceStrings.INSTANCE.getStringById(R.string.FINGERPRINT_NOT_ADDED));
        } else
          postNavigation();
      } else
        postNavigation();
    }
  }

  /**
   * Shorthand for the non-success exit.
   */
  private void postNavigation() {
    postNavigation(false);
  }

  /**
   * Turns fingerprint unlock off, clears crypto objects when a cipher helper exists, and leaves
   * with success false.
   */
  public void resetFingerprintState() {
    getPreferencesManager().disableFingerprint();

    if (cryptoHelper != null)
      cryptoHelper.clearCryptoObjects();

    postNavigation(false);
  }

  public void showPromptWithCipher(@NonNull String message) {
    // With the fingerprint preference off there is nothing to decrypt, so the screen leaves
    // without prompting.
    boolean enabled = getPreferencesManager().getBooleanPreference("PREF_FINGERPRINT_ENABLED");
    if (!enabled) {
      postNavigation();
    } else {
      try {
        // the crypto object accessor does not declare this checked exception
        if (false) {
          throw (UnrecoverableKeyException) null;
        }
        Object crypto = cryptoHelper.createDecryptCryptoObject();
        showBiometricPrompt(message, crypto);
      } catch (UnrecoverableKeyException e) {
        // A key that cannot be recovered is reported to Crashlytics and fingerprint unlock is
        // reset rather than retried.
        FirebaseCrashlytics.getInstance().recordException(e);
        resetFingerprintState();
      }
    }
  }

  public void showPromptWithSetupCipher(@NonNull String message) {
    // Setup prompts with an encrypt crypto object so that success can encrypt the recovery key.
    Object crypto = cryptoHelper.createEncryptCryptoObject();
    showBiometricPrompt(message, crypto);
  }

  public void showBiometricPrompt(@NonNull String message, @Nullable Object crypto) {
    BaseActivity baseActivity;

    FingerprintView view = getView();
    // The strategy is set up again before every prompt so that it uses the activity attached at
    // that moment.
    if (view != null && (baseActivity = view.getBaseActivity()) != null &&
        fingerprintManager != null)
      fingerprintManager.initStrategy(baseActivity);

    if (fingerprintManager != null)
      fingerprintManager.authenticate(this, message, crypto);
  }

  public void postNavigation(boolean success) {
    // Posting defers navigation until the current callback or lifecycle step has finished on the
    // main thread.
    handler.post(() -> navigateAfterFingerprint(FingerprintPresenter.this, success));
  }

  @Override
  public boolean isAfterMasterPasswordCreated() {
    return this.afterMasterPasswordCreated;
  }

  public static void navigateAfterFingerprint(FingerprintPresenter presenter, boolean success) {
    // After master password creation, success clears the fragments and shows TelneVo, while
    // failure pops one entry from the base router. Setup mode also pops from the base router, and
    // plain unlock pops from the parent router.
    if (presenter.afterMasterPasswordCreated) {
      if (success) {
        FingerprintView view = presenter.getView();
        Router router = view != null ? view.getBaseRouter(): null;
        if (router != null) {
          router.clearFragments();
          Router.showTelneVo(router, true, false, false, 6, null);
        }
      } else {
        FingerprintView view = presenter.getView();
        Router router = view != null ? view.getBaseRouter(): null;
        if (router != null) {
          Router.popBackStack(router, 1, false, false, false, false, false, 0b111110, null);
        }
      }
    } else if (presenter.setupFingerprintLock) {
      FingerprintView view = presenter.getView();
      Router router = view != null ? view.getBaseRouter(): null;
      if (router != null) {
        Router.popBackStack(router, 1, false, false, false, false, false, 0b111110, null);
      }
    } else {
      FingerprintView view = presenter.getView();
      Router router = view != null ? view.getParentRouter(): null;
      if (router != null) {
        Router.popBackStack(router, 1, false, false, false, false, false, 0b111110, null);
      }
    }
  }
}
