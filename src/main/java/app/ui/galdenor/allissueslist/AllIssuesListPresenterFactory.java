/*
 * Builds an AllIssuesListPresenter from eight Dagger providers. The constructor or create() stores
 * the providers. Each get() call pulls one value from every provider in constructor order and
 * hands them to newInstance(), which calls the presenter constructor. Whether a provider returns a
 * shared or a new object is up to that provider, and get() itself caches nothing, so each call
 * yields a new presenter.
 */
package app.ui.galdenor.allissueslist;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.AnalyticsLogger;
import app.billing.IconManager;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.VaultDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllIssuesListPresenterFactory implements Factory<AllIssuesListPresenter> {
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  /**
   * Each field is matched to a constructor parameter by position, not by name; the generic type
   * shows what each one supplies.
   */
  public final Provider<PreferencesManager> repositoryProvider;

  public final Provider<PurchaseManager> cryptoProvider;

  public final Provider<VaultDataRepository> sessionProvider;

  public final Provider<PWLockScreenManager> lockScreenProvider;

  public final Provider<AnalyticsLogger> settingsProvider;

  public final Provider<IconManager> dataProvider;

  public AllIssuesListPresenterFactory(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> repositoryProvider, Provider<PurchaseManager> cryptoProvider, Provider<VaultDataRepository> sessionProvider, Provider<PWLockScreenManager> lockScreenProvider, Provider<AnalyticsLogger> settingsProvider, Provider<IconManager> dataProvider) {
    this.facadeProvider = facadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.repositoryProvider = repositoryProvider;
    this.cryptoProvider = cryptoProvider;
    this.sessionProvider = sessionProvider;
    this.lockScreenProvider = lockScreenProvider;
    this.settingsProvider = settingsProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public AllIssuesListPresenter get() {
    // Calls each provider once per get(), in parameter order; because all eight types differ, a
    // misordered argument fails to compile rather than miswiring.
    return newInstance(facadeProvider.get(), ksFacadeProvider.get(), repositoryProvider.get(), cryptoProvider.get(), sessionProvider.get(), lockScreenProvider.get(), settingsProvider.get(), dataProvider.get());
  }

  /**
   * Equivalent to the constructor; returns a new factory on every call, with no caching.
   */
  public static AllIssuesListPresenterFactory create(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> repositoryProvider, Provider<PurchaseManager> cryptoProvider, Provider<VaultDataRepository> sessionProvider, Provider<PWLockScreenManager> lockScreenProvider, Provider<AnalyticsLogger> settingsProvider, Provider<IconManager> dataProvider) {
    return new AllIssuesListPresenterFactory(facadeProvider, ksFacadeProvider, repositoryProvider, cryptoProvider, sessionProvider, lockScreenProvider, settingsProvider, dataProvider);
  }

  /**
   * Builds a presenter from already-resolved values without any providers; get() routes through
   * here, so both paths construct the presenter the same way.
   */
  public static AllIssuesListPresenter newInstance(PWFacade facade, KSFacade ksFacade, PreferencesManager repository, PurchaseManager crypto, VaultDataRepository session, PWLockScreenManager lockScreen, AnalyticsLogger settings, IconManager data) {
    return new AllIssuesListPresenter(facade, ksFacade, repository, crypto, session, lockScreen, settings, data);
  }
}
