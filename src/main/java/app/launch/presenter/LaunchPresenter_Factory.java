/*
 * Builds LaunchPresenter instances for Dagger injection. The six providers are stored in
 * constructor order, and get() pulls one value from each, in that order, and passes them to
 * newInstance, so each call yields a new presenter. create wraps a set of providers in a factory,
 * and newInstance calls the presenter constructor directly for callers that already hold the
 * dependencies.
 */
package app.launch.presenter;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchPresenter_Factory implements Factory<LaunchPresenter> {
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> sdkApiFacadeProvider;

  public final Provider<PreferencesManager> preferencesManagerProvider;

  public final Provider<PurchaseManager> purchaseManagerProvider;

  public final Provider<PWLockScreenManager> lockScreenManagerProvider;

  public final Provider<NetworkUtils> networkUtilsProvider;

  public LaunchPresenter_Factory(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> sdkApiFacadeProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<PWLockScreenManager> lockScreenManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.facadeProvider = facadeProvider;
    this.sdkApiFacadeProvider = sdkApiFacadeProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.lockScreenManagerProvider = lockScreenManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public LaunchPresenter get() {
    // Each provider is queried on every call, so whether dependencies are shared between
    // presenters depends on how each provider is bound.
    return newInstance(facadeProvider.get(), sdkApiFacadeProvider.get(), preferencesManagerProvider.get(), purchaseManagerProvider.get(), lockScreenManagerProvider.get(), networkUtilsProvider.get());
  }

  public static LaunchPresenter_Factory create(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> sdkApiFacadeProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<PWLockScreenManager> lockScreenManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new LaunchPresenter_Factory(facadeProvider, sdkApiFacadeProvider, preferencesManagerProvider, purchaseManagerProvider, lockScreenManagerProvider, networkUtilsProvider);
  }

  /**
   * Argument order matches the LaunchPresenter constructor exactly.
   */
  public static LaunchPresenter newInstance(PWFacade facade, KSFacade sdkApiFacade,
      PreferencesManager preferencesManager, PurchaseManager purchaseManager,
      PWLockScreenManager lockScreenManager, NetworkUtils networkUtils) {
    return new LaunchPresenter(facade, sdkApiFacade, preferencesManager, purchaseManager, lockScreenManager, networkUtils);
  }
}
