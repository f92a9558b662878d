/*
 * Builds ChangeMasterPasswordPresenter instances for Dagger from five providers, one per
 * constructor argument. get pulls a value from each provider and passes them, in constructor
 * order, to newInstance, which calls the constructor directly. create is the static way to build
 * the factory itself.
 */
package app.changemasterpassword.di;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeMasterPasswordPresenter_Factory implements Factory<ChangeMasterPasswordPresenter> {
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> sdkApiFacadeProvider;

  public final Provider<PreferencesManager> preferencesManagerProvider;

  public final Provider<PurchaseManager> purchaseManagerProvider;

  public final Provider<PasswordStrengthChecker> passwordStrengthMeterProvider;

  /**
   * Stores the providers without reading them, so no dependency is resolved until get is called.
   */
  public ChangeMasterPasswordPresenter_Factory(
      Provider<PWFacade> facadeProvider,
      Provider<KSFacade> sdkApiFacadeProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<PasswordStrengthChecker> passwordStrengthMeterProvider) {
    this.facadeProvider = facadeProvider;
    this.sdkApiFacadeProvider = sdkApiFacadeProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.passwordStrengthMeterProvider = passwordStrengthMeterProvider;
  }

  /**
   * Each call reads every provider again and makes a new presenter, so the factory holds no
   * presenter. A null from any provider makes the presenter constructor throw.
   */
  @Override
  public ChangeMasterPasswordPresenter get() {
    return newInstance(facadeProvider.get(), sdkApiFacadeProvider.get(), preferencesManagerProvider.get(), purchaseManagerProvider.get(), passwordStrengthMeterProvider.get());
  }

  public static ChangeMasterPasswordPresenter_Factory create(
      Provider<PWFacade> facadeProvider,
      Provider<KSFacade> sdkApiFacadeProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<PasswordStrengthChecker> passwordStrengthMeterProvider) {
    return new ChangeMasterPasswordPresenter_Factory(facadeProvider, sdkApiFacadeProvider, preferencesManagerProvider, purchaseManagerProvider, passwordStrengthMeterProvider);
  }

  /**
   * Builds a presenter from values already in hand, without providers, in the same argument order
   * that get uses.
   */
  public static ChangeMasterPasswordPresenter newInstance(PWFacade facade, KSFacade sdkApiFacade,
      PreferencesManager preferencesManager, PurchaseManager purchaseManager,
      PasswordStrengthChecker passwordStrengthMeter) {
    return new ChangeMasterPasswordPresenter(facade, sdkApiFacade, preferencesManager, purchaseManager, passwordStrengthMeter);
  }
}
