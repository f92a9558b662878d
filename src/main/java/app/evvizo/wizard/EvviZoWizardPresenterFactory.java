/*
 * Builds the wizard screen's presenter for Dagger from six providers: get pulls one value from
 * each provider and hands them to newInstance, which calls the presenter constructor. create wraps
 * the providers in a factory, while newInstance lets a caller pass ready objects directly. The
 * factory holds only the providers and no other state.
 */
package app.evvizo.wizard;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.paranoidmodewizard.EvviZoWizardPresenter;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory; every get builds a new EvviZoWizardPresenter, with no caching here.
 */
public final class EvviZoWizardPresenterFactory
    implements Factory<EvviZoWizardPresenter> {
  /**
   * Providers are read only inside get, once each per call, so whatever lifetime they give their
   * values decides what presenters share.
   */
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  public final Provider<PreferencesManager> settingsProvider;

  public final Provider<PurchaseManager> passwordSettingsProvider;

  public final Provider<PWLockScreenManager> lockScreenManagerProvider;

  public final Provider<PasswordStrengthChecker> passwordStrengthCheckerProvider;

  public EvviZoWizardPresenterFactory(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> settingsProvider,
      Provider<PurchaseManager> passwordSettingsProvider,
      Provider<PWLockScreenManager> lockScreenManagerProvider,
      Provider<PasswordStrengthChecker> passwordStrengthCheckerProvider) {
    this.facadeProvider = facadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.settingsProvider = settingsProvider;
    this.passwordSettingsProvider = passwordSettingsProvider;
    this.lockScreenManagerProvider = lockScreenManagerProvider;
    this.passwordStrengthCheckerProvider = passwordStrengthCheckerProvider;
  }

  @Override
  public EvviZoWizardPresenter get() {
    // Providers are queried in constructor-parameter order, and the values must stay in the same
    // positions as the presenter constructor's parameters, since newInstance passes them through
    // unchanged.
    return newInstance(facadeProvider.get(), ksFacadeProvider.get(), settingsProvider.get(), passwordSettingsProvider.get(), lockScreenManagerProvider.get(), passwordStrengthCheckerProvider.get());
  }

  public static EvviZoWizardPresenterFactory create(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> settingsProvider, Provider<PurchaseManager> passwordSettingsProvider, Provider<PWLockScreenManager> lockScreenManagerProvider, Provider<PasswordStrengthChecker> passwordStrengthCheckerProvider) {
    return new EvviZoWizardPresenterFactory(facadeProvider, ksFacadeProvider, settingsProvider, passwordSettingsProvider, lockScreenManagerProvider, passwordStrengthCheckerProvider);
  }

  /**
   * Passes each argument straight to the presenter constructor in the same order, adding no
   * checks, so a null argument reaches the constructor as null.
   */
  public static EvviZoWizardPresenter newInstance(PWFacade facade, KSFacade ksFacade, PreferencesManager settings, PurchaseManager passwordSettings, PWLockScreenManager lockScreenManager, PasswordStrengthChecker passwordStrengthChecker) {
    return new EvviZoWizardPresenter(facade, ksFacade, settings, passwordSettings, lockScreenManager, passwordStrengthChecker);
  }
}
