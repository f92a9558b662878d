/*
 * Dagger factory that turns seven injected providers into ObtaDorRootPresenter instances. The
 * constructor and create only store the providers, so no dependency is fetched until get runs. get
 * then asks every provider for a value in constructor order and passes the values to newInstance,
 * the single place that calls the presenter's constructor. Because get builds a new presenter each
 * time, any sharing of dependencies depends on how the providers are bound.
 */
package app.galdenor.root;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.galdenor.root.ObtaDorRootPresenter;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.galdenor.GaldeNorManager;
import app.util.MasterPasswordDialog;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ObtaDorRootPresenter from seven providers, one per constructor argument.
 */
public final class ObtaDorRootPresenterFactory implements Factory<ObtaDorRootPresenter> {
  /**
   * Every provider field is public and final. Each is set once in the constructor and read by get
   * on every call.
   */
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> koFacadeProvider;

  public final Provider<PreferencesManager> securityProvider;

  public final Provider<PurchaseManager> settingsProvider;

  public final Provider<PWLockScreenManager> lockScreenProvider;

  public final Provider<MasterPasswordDialog> viewProvider;

  public final Provider<GaldeNorManager> actionsProvider;

  public ObtaDorRootPresenterFactory(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> koFacadeProvider, Provider<PreferencesManager> securityProvider,
      Provider<PurchaseManager> settingsProvider, Provider<PWLockScreenManager> lockScreenProvider,
      Provider<MasterPasswordDialog> viewProvider,
      Provider<GaldeNorManager> actionsProvider) {
    this.facadeProvider = facadeProvider;
    this.koFacadeProvider = koFacadeProvider;
    this.securityProvider = securityProvider;
    this.settingsProvider = settingsProvider;
    this.lockScreenProvider = lockScreenProvider;
    this.viewProvider = viewProvider;
    this.actionsProvider = actionsProvider;
  }

  /**
   * Returns a new presenter on each call and calls each provider's get exactly once per call, so
   * an unscoped provider yields fresh dependencies every time.
   */
  @Override
  public ObtaDorRootPresenter get() {
    // Arguments are passed by position. The order must match the ObtaDorRootPresenter constructor,
    // because the provider names do not follow their types; for example, securityProvider supplies
    // a PreferencesManager.
    return newInstance(facadeProvider.get(), koFacadeProvider.get(), securityProvider.get(), settingsProvider.get(), lockScreenProvider.get(), viewProvider.get(), actionsProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor. It checks nothing, so a null
   * provider fails only when get dereferences it.
   */
  public static ObtaDorRootPresenterFactory create(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> koFacadeProvider, Provider<PreferencesManager> securityProvider,
      Provider<PurchaseManager> settingsProvider, Provider<PWLockScreenManager> lockScreenProvider,
      Provider<MasterPasswordDialog> viewProvider,
      Provider<GaldeNorManager> actionsProvider) {
    return new ObtaDorRootPresenterFactory(facadeProvider, koFacadeProvider, securityProvider, settingsProvider, lockScreenProvider, viewProvider, actionsProvider);
  }

  /**
   * Builds the presenter straight from ready values without providers. get delegates here, so the
   * positional argument order is written in one place.
   */
  public static ObtaDorRootPresenter newInstance(PWFacade facade, KSFacade koFacade,
      PreferencesManager security, PurchaseManager settings, PWLockScreenManager lockScreenManager,
      MasterPasswordDialog view, GaldeNorManager actions) {
    return new ObtaDorRootPresenter(facade, koFacade, security, settings, lockScreenManager, view, actions);
  }
}
