/*
 * Builds MainActivityPresenter instances from five providers. get() takes one value from each
 * provider and passes them to newInstance in the presenter constructor's parameter order. create
 * and the constructor only store the providers and resolve none of them. Nothing is cached between
 * calls, so every get() constructs a new presenter, while whether its dependencies are shared
 * depends on what each provider returns.
 */
package app.injection.mainactivity;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivityPresenter;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainActivityPresenterFactory implements Factory<MainActivityPresenter> {
  /**
   * The providers are stored rather than their values, so each dependency is resolved only when
   * get() runs.
   */
  public final Provider<PWFacade> pwFacadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  public final Provider<PreferencesManager> dataProvider;

  public final Provider<PurchaseManager> settingsProvider;

  public final Provider<PWLockScreenManager> lockScreenManagerProvider;

  public MainActivityPresenterFactory(
      Provider<PWFacade> pwFacadeProvider,
      Provider<KSFacade> ksFacadeProvider,
      Provider<PreferencesManager> dataProvider,
      Provider<PurchaseManager> settingsProvider,
      Provider<PWLockScreenManager> lockScreenManagerProvider) {
    this.pwFacadeProvider = pwFacadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
    this.lockScreenManagerProvider = lockScreenManagerProvider;
  }

  @Override
  public MainActivityPresenter get() {
    // All five providers are queried before the presenter is built, so a provider that throws
    // aborts the call and no presenter is constructed.
    return newInstance(
        pwFacadeProvider.get(),
        ksFacadeProvider.get(),
        dataProvider.get(),
        settingsProvider.get(),
        lockScreenManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor; it stores the same providers and resolves none of them.
   */
  public static MainActivityPresenterFactory create(
      Provider<PWFacade> pwFacadeProvider,
      Provider<KSFacade> ksFacadeProvider,
      Provider<PreferencesManager> dataProvider,
      Provider<PurchaseManager> settingsProvider,
      Provider<PWLockScreenManager> lockScreenManagerProvider) {
    return new MainActivityPresenterFactory(
        pwFacadeProvider,
        ksFacadeProvider,
        dataProvider,
        settingsProvider,
        lockScreenManagerProvider);
  }

  /**
   * Builds the presenter from values that are already resolved, with no provider lookup; get()
   * routes through here so the constructor call exists in one place.
   */
  public static MainActivityPresenter newInstance(
      PWFacade pwFacade,
      KSFacade ksFacade,
      PreferencesManager data,
      PurchaseManager settings,
      PWLockScreenManager lockScreenManager) {
    return new MainActivityPresenter(pwFacade, ksFacade, data, settings, lockScreenManager);
  }
}
