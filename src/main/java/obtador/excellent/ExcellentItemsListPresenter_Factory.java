/*
 * Builds ObtaDorExcellentItemsListPresenter instances from eight dependency providers. The
 * constructor and create only store the providers and resolve nothing. Resolution happens in get,
 * which asks each provider for a value and passes the values to newInstance. newInstance can also
 * be called directly with ready values, and both paths end in the same eight-argument constructor
 * call.
 */
package obtador.excellent;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.securitydashboard.excellent.ObtaDorExcellentItemsListPresenter;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.galdenor.GaldeNorManager;

import app.util.VaultDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExcellentItemsListPresenter_Factory implements Factory<ObtaDorExcellentItemsListPresenter>{
  /**
   * Providers are held rather than values, so each get call asks every provider again. Whether it
   * receives new instances depends on that provider.
   */
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  public final Provider<PreferencesManager> settingsProvider;

  /**
   * Providers are matched by type and position, not by name. dataProvider yields the
   * PurchaseManager, viewModelProvider the VaultDataRepository, repositoryProvider the
   * AnalyticsLogger and itemsProvider the GaldeNorManager.
   */
  public final Provider<PurchaseManager> dataProvider;

  public final Provider<VaultDataRepository> viewModelProvider;

  public final Provider<PWLockScreenManager> lockScreenProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public final Provider<GaldeNorManager> itemsProvider;

  public ExcellentItemsListPresenter_Factory(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> settingsProvider,
      Provider<PurchaseManager> dataProvider, Provider<VaultDataRepository> viewModelProvider,
      Provider<PWLockScreenManager> lockScreenProvider,
      Provider<AnalyticsLogger> repositoryProvider,
      Provider<GaldeNorManager> itemsProvider) {
    this.facadeProvider = facadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.settingsProvider = settingsProvider;
    this.dataProvider = dataProvider;
    this.viewModelProvider = viewModelProvider;
    this.lockScreenProvider = lockScreenProvider;
    this.repositoryProvider = repositoryProvider;
    this.itemsProvider = itemsProvider;
  }

  @Override
  public ObtaDorExcellentItemsListPresenter get() {
    // Each call resolves all eight providers, in the order newInstance lists its parameters.
    return newInstance(facadeProvider.get(), ksFacadeProvider.get(), settingsProvider.get(), dataProvider.get(), viewModelProvider.get(), lockScreenProvider.get(), repositoryProvider.get(), itemsProvider.get());
  }

  /**
   * Static alternative to the constructor that stores the same providers without resolving any.
   */
  public static ExcellentItemsListPresenter_Factory create(
      Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider,
      Provider<PreferencesManager> settingsProvider, Provider<PurchaseManager> dataProvider,
      Provider<VaultDataRepository> viewModelProvider,
      Provider<PWLockScreenManager> lockScreenProvider,
      Provider<AnalyticsLogger> repositoryProvider,
      Provider<GaldeNorManager> itemsProvider) {
    return new ExcellentItemsListPresenter_Factory(facadeProvider, ksFacadeProvider, settingsProvider, dataProvider, viewModelProvider, lockScreenProvider, repositoryProvider, itemsProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the dependency values.
   */
  public static ObtaDorExcellentItemsListPresenter newInstance(PWFacade facade,
      KSFacade ksFacade, PreferencesManager settings, PurchaseManager data,
      VaultDataRepository viewModel, PWLockScreenManager lockScreen, AnalyticsLogger repository,
      GaldeNorManager items) {
    return new ObtaDorExcellentItemsListPresenter(facade, ksFacade, settings, data, viewModel, lockScreen, repository, items);
  }
}
