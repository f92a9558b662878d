/*
 * Builds PasscodePresenter objects for dependency injection. Each of the seven providers backs one
 * constructor argument. get() asks every provider for a value and passes the values to
 * newInstance, which calls the constructor. create builds the factory from providers alone. Code
 * that already holds the values can call newInstance directly.
 */
package app.passcode.inject;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.lockscreen.passcode.PasscodePresenter;

import app.billing.CryptoFacade.SaltedAesCipher;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasscodePresenter_Factory implements Factory<PasscodePresenter> {
  public final Provider<PWFacade> pwFacade;

  public final Provider<KSFacade> ksFacade;

  public final Provider<PreferencesManager> dataStore;

  /**
   * The field named settings holds a PurchaseManager, and dataStore holds a PreferencesManager.
   * Match them by type.
   */
  public final Provider<PurchaseManager> settings;

  public final Provider<Bundle> arguments;

  public final Provider<PWLockScreenManager> lockScreenManager;

  /**
   * The field named listener holds a SaltedAesCipher.
   */
  public final Provider<SaltedAesCipher> listener;

  public PasscodePresenter_Factory(Provider<PWFacade> pwFacade, Provider<KSFacade> ksFacade,
      Provider<PreferencesManager> dataStore, Provider<PurchaseManager> settings,
      Provider<Bundle> arguments, Provider<PWLockScreenManager> lockScreenManager,
      Provider<SaltedAesCipher> listener) {
    this.pwFacade = pwFacade;
    this.ksFacade = ksFacade;
    this.dataStore = dataStore;
    this.settings = settings;
    this.arguments = arguments;
    this.lockScreenManager = lockScreenManager;
    this.listener = listener;
  }

  @Override
  public PasscodePresenter get() {
    // Each provider is asked once per call, in this order. The factory keeps nothing, so each call
    // returns a new presenter.
    return newInstance(pwFacade.get(), ksFacade.get(), dataStore.get(), settings.get(), arguments.get(), lockScreenManager.get(), listener.get());
  }

  public static PasscodePresenter_Factory create(Provider<PWFacade> pwFacade,
      Provider<KSFacade> ksFacade, Provider<PreferencesManager> dataStore,
      Provider<PurchaseManager> settings, Provider<Bundle> arguments,
      Provider<PWLockScreenManager> lockScreenManager, Provider<SaltedAesCipher> listener) {
    return new PasscodePresenter_Factory(pwFacade, ksFacade, dataStore, settings, arguments, lockScreenManager, listener);
  }

  public static PasscodePresenter newInstance(PWFacade pwFacade, KSFacade ksFacade,
      PreferencesManager dataStore, PurchaseManager settings, Bundle arguments,
      PWLockScreenManager lockScreenManager, SaltedAesCipher listener) {
    // Argument order must match the PasscodePresenter constructor. Here lockScreenManager comes
    // before listener, unlike the constructor field order.
    return new PasscodePresenter(pwFacade, ksFacade, dataStore, settings, arguments, lockScreenManager, listener);
  }
}
