/*
 * Builds the onboarding presenter for Dagger from eight providers, including the fragment's
 * arguments Bundle, fingerprint helper, analytics logger and lock screen manager. get pulls one
 * value from each provider and passes them to newInstance, which calls the presenter constructor;
 * create wraps the providers and newInstance lets a caller pass ready objects. Only the providers
 * are stored.
 */
package app.onboarding.root;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.onboarding.root.OnboardingPresenter;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import SettingsStore.FingerprintHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnboardingPresenterFactory
    implements Factory<OnboardingPresenter> {
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  public final Provider<PreferencesManager> settingsProvider;

  public final Provider<PurchaseManager> passwordSettingsProvider;

  /**
   * The Bundle is passed through unchanged, with no null check here, so any handling of a missing
   * Bundle happens in the presenter.
   */
  public final Provider<Bundle> bundleProvider;

  public final Provider<FingerprintHelper> onboardingSettingsProvider;

  public final Provider<AnalyticsLogger> analyticsProvider;

  public final Provider<PWLockScreenManager> lockScreenManagerProvider;

  public OnboardingPresenterFactory(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> settingsProvider,
      Provider<PurchaseManager> passwordSettingsProvider, Provider<Bundle> bundleProvider,
      Provider<FingerprintHelper> onboardingSettingsProvider,
      Provider<AnalyticsLogger> analyticsProvider,
      Provider<PWLockScreenManager> lockScreenManagerProvider) {
    this.facadeProvider = facadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.settingsProvider = settingsProvider;
    this.passwordSettingsProvider = passwordSettingsProvider;
    this.bundleProvider = bundleProvider;
    this.onboardingSettingsProvider = onboardingSettingsProvider;
    this.analyticsProvider = analyticsProvider;
    this.lockScreenManagerProvider = lockScreenManagerProvider;
  }

  @Override
  public OnboardingPresenter get() {
    // Providers are asked in constructor-parameter order, once each per call; no result is cached,
    // so each get makes a new presenter and takes fresh values if the providers supply them.
    return newInstance(facadeProvider.get(), ksFacadeProvider.get(), settingsProvider.get(), passwordSettingsProvider.get(), bundleProvider.get(), onboardingSettingsProvider.get(), analyticsProvider.get(), lockScreenManagerProvider.get());
  }

  /**
   * Static entry point that only stores the eight providers; nothing is resolved until get.
   */
  public static OnboardingPresenterFactory create(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> settingsProvider, Provider<PurchaseManager> passwordSettingsProvider, Provider<Bundle> bundleProvider, Provider<FingerprintHelper> onboardingSettingsProvider, Provider<AnalyticsLogger> analyticsProvider, Provider<PWLockScreenManager> lockScreenManagerProvider) {
    return new OnboardingPresenterFactory(facadeProvider, ksFacadeProvider, settingsProvider, passwordSettingsProvider, bundleProvider, onboardingSettingsProvider, analyticsProvider, lockScreenManagerProvider);
  }

  public static OnboardingPresenter newInstance(PWFacade facade, KSFacade ksFacade, PreferencesManager settings, PurchaseManager passwordSettings, Bundle bundle, FingerprintHelper onboardingSettings, AnalyticsLogger analytics, PWLockScreenManager lockScreenManager) {
    // Arguments go positionally to the presenter constructor in the same order as this method's
    // parameters; change both together when adding a dependency.
    return new OnboardingPresenter(facade, ksFacade, settings, passwordSettings, bundle, onboardingSettings, analytics, lockScreenManager);
  }
}
