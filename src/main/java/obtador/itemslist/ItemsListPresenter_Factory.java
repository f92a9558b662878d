/*
 * Builds ObtaDorItemsListPresenter instances from eight dependency providers, the last being an
 * IconManager. The constructor and create only store providers and resolve nothing. Resolution
 * happens in get, which asks each provider for a value and hands the values to newInstance.
 * newInstance can also take ready values directly, and both paths reach the same eight-argument
 * constructor.
 */
package obtador.itemslist;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.galdenor.itemslist.ObtaDorItemsListPresenter;

import app.billing.AnalyticsLogger;
import app.billing.IconManager;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import app.util.VaultDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemsListPresenter_Factory implements Factory<ObtaDorItemsListPresenter>{
  /**
   * Providers are held rather than values, so every get asks each provider again. Whether a value
   * is new or shared depends on that provider.
   */
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  public final Provider<PreferencesManager> settingsProvider;

  /**
   * Matched by type and position, not name: dataProvider yields the PurchaseManager,
   * viewModelProvider the VaultDataRepository, repositoryProvider the AnalyticsLogger.
   */
  public final Provider<PurchaseManager> dataProvider;

  public final Provider<VaultDataRepository> viewModelProvider;

  public final Provider<PWLockScreenManager> lockScreenProvider;

  public final Provider<AnalyticsLogger> repositoryProvider;

  public final Provider<IconManager> iconProvider;

  public ItemsListPresenter_Factory(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> settingsProvider,
      Provider<PurchaseManager> dataProvider, Provider<VaultDataRepository> viewModelProvider,
      Provider<PWLockScreenManager> lockScreenProvider,
      Provider<AnalyticsLogger> repositoryProvider, Provider<IconManager> iconProvider) {
    this.facadeProvider = facadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.settingsProvider = settingsProvider;
    this.dataProvider = dataProvider;
    this.viewModelProvider = viewModelProvider;
    this.lockScreenProvider = lockScreenProvider;
    this.repositoryProvider = repositoryProvider;
    this.iconProvider = iconProvider;
  }

  @Override
  public ObtaDorItemsListPresenter get() {
    // Resolves all eight providers on each call, in newInstance's parameter order.
    return newInstance(facadeProvider.get(), ksFacadeProvider.get(), settingsProvider.get(), dataProvider.get(), viewModelProvider.get(), lockScreenProvider.get(), repositoryProvider.get(), iconProvider.get());
  }

  /**
   * Static alternative to the constructor that stores providers without resolving them.
   */
  public static ItemsListPresenter_Factory create(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> settingsProvider,
      Provider<PurchaseManager> dataProvider, Provider<VaultDataRepository> viewModelProvider,
      Provider<PWLockScreenManager> lockScreenProvider,
      Provider<AnalyticsLogger> repositoryProvider, Provider<IconManager> iconProvider) {
    return new ItemsListPresenter_Factory(facadeProvider, ksFacadeProvider, settingsProvider, dataProvider, viewModelProvider, lockScreenProvider, repositoryProvider, iconProvider);
  }

  /**
   * Skips providers entirely, for callers already holding the dependency values.
   */
  public static ObtaDorItemsListPresenter newInstance(PWFacade facade, KSFacade ksFacade,
      PreferencesManager settings, PurchaseManager data, VaultDataRepository viewModel,
      PWLockScreenManager lockScreen, AnalyticsLogger repository, IconManager icon) {
    return new ObtaDorItemsListPresenter(facade, ksFacade, settings, data, viewModel, lockScreen, repository, icon);
  }
}
