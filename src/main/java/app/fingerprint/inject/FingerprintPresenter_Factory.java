/*
 * Builds FingerprintPresenter objects for dependency injection. Each of the nine providers backs
 * one constructor argument. get() asks every provider for a value and passes the values to
 * newInstance, which calls the constructor. create is a static way to build the factory. Code that
 * already holds all nine values can call newInstance directly and skip the providers.
 */
package app.fingerprint.inject;

import android.app.KeyguardManager;
import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.lockscreen.fingerprint.FingerprintPresenter;

import app.billing.CryptoFacade.FingerprintCipher;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import SettingsStore.FingerprintHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FingerprintPresenter_Factory implements Factory<FingerprintPresenter> {
  public final Provider<PWFacade> pwFacade;

  public final Provider<KSFacade> ksFacade;

  public final Provider<PreferencesManager> dataStore;

  /**
   * The field named settings holds a PurchaseManager, and dataStore holds a PreferencesManager.
   * Wire them by type, not by name.
   */
  public final Provider<PurchaseManager> settings;

  public final Provider<Bundle> arguments;

  public final Provider<FingerprintHelper> fingerprintHelper;

  /**
   * The field named listener holds a FingerprintCipher, not a listener type.
   */
  public final Provider<FingerprintCipher> listener;

  public final Provider<PWLockScreenManager> lockScreenManager;

  public final Provider<KeyguardManager> keyguardManager;

  public FingerprintPresenter_Factory(Provider<PWFacade> pwFacade, Provider<KSFacade> ksFacade,
      Provider<PreferencesManager> dataStore, Provider<PurchaseManager> settings,
      Provider<Bundle> arguments, Provider<FingerprintHelper> fingerprintHelper,
      Provider<FingerprintCipher> listener, Provider<PWLockScreenManager> lockScreenManager,
      Provider<KeyguardManager> keyguardManager) {
    this.pwFacade = pwFacade;
    this.ksFacade = ksFacade;
    this.dataStore = dataStore;
    this.settings = settings;
    this.arguments = arguments;
    this.fingerprintHelper = fingerprintHelper;
    this.listener = listener;
    this.lockScreenManager = lockScreenManager;
    this.keyguardManager = keyguardManager;
  }

  @Override
  public FingerprintPresenter get() {
    // Each provider is asked once per call, left to right. If any provider throws, no presenter is
    // built.
    return newInstance(pwFacade.get(), ksFacade.get(), dataStore.get(), settings.get(), arguments.get(), fingerprintHelper.get(), listener.get(), lockScreenManager.get(), keyguardManager.get());
  }

  public static FingerprintPresenter_Factory create(Provider<PWFacade> pwFacade,
      Provider<KSFacade> ksFacade, Provider<PreferencesManager> dataStore,
      Provider<PurchaseManager> settings, Provider<Bundle> arguments,
      Provider<FingerprintHelper> fingerprintHelper, Provider<FingerprintCipher> listener,
      Provider<PWLockScreenManager> lockScreenManager, Provider<KeyguardManager> keyguardManager) {
    // Only the providers are stored here, so no dependency is resolved until get() is called.
    return new FingerprintPresenter_Factory(pwFacade, ksFacade, dataStore, settings, arguments, fingerprintHelper, listener, lockScreenManager, keyguardManager);
  }

  public static FingerprintPresenter newInstance(PWFacade pwFacade, KSFacade ksFacade,
      PreferencesManager dataStore, PurchaseManager settings, Bundle arguments,
      FingerprintHelper fingerprintHelper, FingerprintCipher listener,
      PWLockScreenManager lockScreenManager, KeyguardManager keyguardManager) {
    // Positional order must match the FingerprintPresenter constructor parameter for parameter.
    return new FingerprintPresenter(pwFacade, ksFacade, dataStore, settings, arguments, fingerprintHelper, listener, lockScreenManager, keyguardManager);
  }
}
