/*
 * Builds TelneVoPresenter objects for dependency injection. Each of the eight providers backs one
 * constructor argument. get() asks every provider for a value and passes them to newInstance,
 * which calls the constructor. create is a static way to build the factory from providers. Code
 * that already holds all eight values can call newInstance directly.
 */
package app.telnevo.inject;

import android.app.KeyguardManager;
import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoPresenter;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import SettingsStore.FingerprintHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new TelneVoPresenter on every get(). Nothing is cached, so sharing must come
 * from the providers or an enclosing scope.
 */
public final class TelneVoPresenter_Factory implements Factory<TelneVoPresenter> {
  public final Provider<PWFacade> pwFacade;

  public final Provider<KSFacade> ksFacade;

  /**
   * Holds a PreferencesManager despite the name dataStore.
   */
  public final Provider<PreferencesManager> dataStore;

  public final Provider<PurchaseManager> settings;

  /**
   * Provides a Bundle, the same type TelneVoArgumentsFactory produces from a TelneVoFragment.
   */
  public final Provider<Bundle> arguments;

  public final Provider<PWLockScreenManager> lockScreenManager;

  public final Provider<FingerprintHelper> fingerprintHelper;

  public final Provider<KeyguardManager> keyguardManager;

  public TelneVoPresenter_Factory(Provider<PWFacade> pwFacade, Provider<KSFacade> ksFacade,
      Provider<PreferencesManager> dataStore, Provider<PurchaseManager> settings,
      Provider<Bundle> arguments, Provider<PWLockScreenManager> lockScreenManager,
      Provider<FingerprintHelper> fingerprintHelper, Provider<KeyguardManager> keyguardManager) {
    this.pwFacade = pwFacade;
    this.ksFacade = ksFacade;
    this.dataStore = dataStore;
    this.settings = settings;
    this.arguments = arguments;
    this.lockScreenManager = lockScreenManager;
    this.fingerprintHelper = fingerprintHelper;
    this.keyguardManager = keyguardManager;
  }

  @Override
  public TelneVoPresenter get() {
    // Each provider is asked once per call, left to right. If any provider throws, the constructor
    // is never reached.
    return newInstance(pwFacade.get(), ksFacade.get(), dataStore.get(), settings.get(), arguments.get(), lockScreenManager.get(), fingerprintHelper.get(), keyguardManager.get());
  }

  public static TelneVoPresenter_Factory create(Provider<PWFacade> pwFacade,
      Provider<KSFacade> ksFacade, Provider<PreferencesManager> dataStore,
      Provider<PurchaseManager> settings, Provider<Bundle> arguments,
      Provider<PWLockScreenManager> lockScreenManager, Provider<FingerprintHelper> fingerprintHelper,
      Provider<KeyguardManager> keyguardManager) {
    // Only providers are stored, so no dependency is resolved until get() is called.
    return new TelneVoPresenter_Factory(pwFacade, ksFacade, dataStore, settings, arguments, lockScreenManager, fingerprintHelper, keyguardManager);
  }

  public static TelneVoPresenter newInstance(PWFacade pwFacade, KSFacade ksFacade,
      PreferencesManager dataStore, PurchaseManager settings, Bundle arguments,
      PWLockScreenManager lockScreenManager, FingerprintHelper fingerprintHelper,
      KeyguardManager keyguardManager) {
    // Argument order must match the TelneVoPresenter constructor exactly. The field named
    // settings holds a PurchaseManager, so match by type, not by name.
    return new TelneVoPresenter(pwFacade, ksFacade, dataStore, settings, arguments, lockScreenManager, fingerprintHelper, keyguardManager);
  }
}
