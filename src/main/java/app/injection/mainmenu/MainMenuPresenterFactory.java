/*
 * Builds MainMenuPresenter instances from seven providers. get() takes one value from each
 * provider and passes them to newInstance in the presenter constructor's parameter order. create
 * and the constructor only store the providers. Nothing is cached between calls, so every get()
 * yields a new presenter, while whether the dependencies themselves are shared depends on what
 * each provider returns.
 */
package app.injection.mainmenu;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuPresenter;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.MasterPasswordDialog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainMenuPresenterFactory implements Factory<MainMenuPresenter> {
  /**
   * The providers are stored rather than their values, so each dependency is resolved only when
   * get() runs.
   */
  public final Provider<PWFacade> pwFacadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  public final Provider<PreferencesManager> dataProvider;

  public final Provider<PurchaseManager> settingsProvider;

  /**
   * Supplies MasterPasswordDialog values, which go fifth to the presenter constructor.
   */
  public final Provider<MasterPasswordDialog> tagRepositoryProvider;

  /**
   * Supplies AnalyticsLogger values, which go sixth to the presenter constructor.
   */
  public final Provider<AnalyticsLogger> vaultRepositoryProvider;

  public final Provider<PWLockScreenManager> lockScreenManagerProvider;

  public MainMenuPresenterFactory(
      Provider<PWFacade> pwFacadeProvider,
      Provider<KSFacade> ksFacadeProvider,
      Provider<PreferencesManager> dataProvider,
      Provider<PurchaseManager> settingsProvider,
      Provider<MasterPasswordDialog> tagRepositoryProvider,
      Provider<AnalyticsLogger> vaultRepositoryProvider,
      Provider<PWLockScreenManager> lockScreenManagerProvider) {
    this.pwFacadeProvider = pwFacadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
    this.tagRepositoryProvider = tagRepositoryProvider;
    this.vaultRepositoryProvider = vaultRepositoryProvider;
    this.lockScreenManagerProvider = lockScreenManagerProvider;
  }

  @Override
  public MainMenuPresenter get() {
    // One call queries all seven providers in the same order as newInstance's parameters. A
    // provider that throws aborts the build before any presenter is constructed.
    return newInstance(
        pwFacadeProvider.get(),
        ksFacadeProvider.get(),
        dataProvider.get(),
        settingsProvider.get(),
        tagRepositoryProvider.get(),
        vaultRepositoryProvider.get(),
        lockScreenManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor; it stores the providers and resolves none of them.
   */
  public static MainMenuPresenterFactory create(
      Provider<PWFacade> pwFacadeProvider,
      Provider<KSFacade> ksFacadeProvider,
      Provider<PreferencesManager> dataProvider,
      Provider<PurchaseManager> settingsProvider,
      Provider<MasterPasswordDialog> tagRepositoryProvider,
      Provider<AnalyticsLogger> vaultRepositoryProvider,
      Provider<PWLockScreenManager> lockScreenManagerProvider) {
    return new MainMenuPresenterFactory(
        pwFacadeProvider,
        ksFacadeProvider,
        dataProvider,
        settingsProvider,
        tagRepositoryProvider,
        vaultRepositoryProvider,
        lockScreenManagerProvider);
  }

  /**
   * Constructs the presenter from resolved values; get() routes through here so the constructor
   * call lives in one place.
   */
  public static MainMenuPresenter newInstance(
      PWFacade pwFacade,
      KSFacade ksFacade,
      PreferencesManager data,
      PurchaseManager settings,
      MasterPasswordDialog tagRepository,
      AnalyticsLogger vaultRepository,
      PWLockScreenManager lockScreenManager) {
    return new MainMenuPresenter(
        pwFacade,
        ksFacade,
        data,
        settings,
        tagRepository,
        vaultRepository,
        lockScreenManager);
  }
}
