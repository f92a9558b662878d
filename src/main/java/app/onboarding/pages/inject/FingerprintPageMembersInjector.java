/*
 * Dagger members injector for the fingerprint onboarding page, filling four public fields of the
 * fragment: the crypto facade, the app facade, the fingerprint helper and the system
 * KeyguardManager. injectMembers draws one value from each provider and routes it through a static
 * setter, which callers can also use directly with values they already hold. No state beyond the
 * four providers is kept.
 */
package app.onboarding.pages.inject;

import javax.inject.Provider;
import android.app.KeyguardManager;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFingerprintFragment;

import app.billing.CryptoFacade;
import SettingsStore.FingerprintHelper;

import dagger.MembersInjector;

public final class
FingerprintPageMembersInjector implements MembersInjector<OnboardingPageFingerprintFragment> {
  public final Provider<CryptoFacade> cryptoManagerProvider;
  public final Provider<PWFacade> facadeProvider;
  public final Provider<FingerprintHelper> fingerprintHelperProvider;
  public final Provider<KeyguardManager> keyguardManagerProvider;

  public FingerprintPageMembersInjector(Provider<CryptoFacade> cryptoManagerProvider, Provider<PWFacade> facadeProvider, Provider<FingerprintHelper> fingerprintHelperProvider, Provider<KeyguardManager> keyguardManagerProvider) {
    this.cryptoManagerProvider = cryptoManagerProvider;
    this.facadeProvider = facadeProvider;
    this.fingerprintHelperProvider = fingerprintHelperProvider;
    this.keyguardManagerProvider = keyguardManagerProvider;
  }

  public static FingerprintPageMembersInjector create(Provider<CryptoFacade> cryptoManagerProvider, Provider<PWFacade> facadeProvider, Provider<FingerprintHelper> fingerprintHelperProvider, Provider<KeyguardManager> keyguardManagerProvider) {
    return new FingerprintPageMembersInjector(cryptoManagerProvider, facadeProvider, fingerprintHelperProvider, keyguardManagerProvider);
  }

  @Override
  public void injectMembers(OnboardingPageFingerprintFragment instance) {
    // Each provider is asked once per injection; a provider that throws leaves the fields set
    // before it in place and the rest unset.
    injectKeyguardSettings(instance, cryptoManagerProvider.get());
    injectFacade(instance, facadeProvider.get());
    injectSettings(instance, fingerprintHelperProvider.get());
    injectKeyguardManager(instance, keyguardManagerProvider.get());
  }


  /**
   * Writes the cryptoManager field, and injectSettings below writes fingerprintHelper, so match
   * these setters by parameter type rather than by name.
   */
  public static void injectKeyguardSettings(OnboardingPageFingerprintFragment instance,
      CryptoFacade cryptoManager) {
    instance.cryptoManager = cryptoManager;
  }

  public static void injectFacade(OnboardingPageFingerprintFragment instance, PWFacade facade) {
    instance.facade = facade;
  }

  public static void injectSettings(OnboardingPageFingerprintFragment instance,
      FingerprintHelper fingerprintHelper) {
    instance.fingerprintHelper = fingerprintHelper;
  }

  public static void injectKeyguardManager(OnboardingPageFingerprintFragment instance,
      KeyguardManager keyguardManager) {
    instance.keyguardManager = keyguardManager;
  }
}
