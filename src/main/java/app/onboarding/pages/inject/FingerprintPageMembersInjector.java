package app.onboarding.pages.inject;

import android.app.KeyguardManager;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.onboarding.pages.OnboardingPageFingerprintFragment;

import app.billing.CryptoFacade;
import SettingsStore.FingerprintHelper;

import dagger.MembersInjector;

public final class
FingerprintPageMembersInjector implements MembersInjector<OnboardingPageFingerprintFragment> {

  /**
   * Despite its name, this sets the crypto manager field, not any keyguard setting.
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

  /**
   * Each setter assigns one field only, so the order they are called in does not matter.
   */
  public static void injectKeyguardManager(OnboardingPageFingerprintFragment instance,
      KeyguardManager keyguardManager) {
    instance.keyguardManager = keyguardManager;
  }
}
