/*
 * Builds a RecoveryKeyPresenter from nine Dagger providers, one of which supplies the fragment's
 * arguments Bundle; RecoveryKeyArgumentsFactory, being a Factory<Bundle>, fits that slot. The
 * providers are stored at construction. Each get() resolves all nine in parameter order and
 * forwards them to newInstance(), which calls the presenter constructor. The factory holds no
 * other state and caches no presenter.
 */
package app.ui.recoverykit;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyPresenter;

import app.billing.CryptoFacade;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.device.di.DeviceInfo;
import app.util.MasterPasswordDialog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecoveryKeyPresenterFactory implements Factory<RecoveryKeyPresenter> {
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  public final Provider<PreferencesManager> repositoryProvider;

  public final Provider<PurchaseManager> cryptoProvider;

  /**
   * Resolved on every get(); with RecoveryKeyArgumentsFactory behind it, the Bundle is null if the
   * fragment had no arguments.
   */
  public final Provider<Bundle> argumentsProvider;

  public final Provider<PWLockScreenManager> lockScreenProvider;

  /**
   * Parameter names here do not describe the types; the generic type shows what each provider
   * supplies, and wiring is by position.
   */
  public final Provider<CryptoFacade> settingsProvider;

  public final Provider<DeviceInfo> resolverProvider;

  public final Provider<MasterPasswordDialog> analyticsProvider;

  public RecoveryKeyPresenterFactory(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> repositoryProvider, Provider<PurchaseManager> cryptoProvider, Provider<Bundle> argumentsProvider, Provider<PWLockScreenManager> lockScreenProvider, Provider<CryptoFacade> settingsProvider, Provider<DeviceInfo> resolverProvider, Provider<MasterPasswordDialog> analyticsProvider) {
    this.facadeProvider = facadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.repositoryProvider = repositoryProvider;
    this.cryptoProvider = cryptoProvider;
    this.argumentsProvider = argumentsProvider;
    this.lockScreenProvider = lockScreenProvider;
    this.settingsProvider = settingsProvider;
    this.resolverProvider = resolverProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RecoveryKeyPresenter get() {
    // Each of the nine providers is called exactly once per get(); a provider that throws aborts
    // the build before any presenter exists.
    return newInstance(facadeProvider.get(), ksFacadeProvider.get(), repositoryProvider.get(), cryptoProvider.get(), argumentsProvider.get(), lockScreenProvider.get(), settingsProvider.get(), resolverProvider.get(), analyticsProvider.get());
  }

  /**
   * Static equivalent of the constructor; returns a new factory on each call.
   */
  public static RecoveryKeyPresenterFactory create(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> repositoryProvider, Provider<PurchaseManager> cryptoProvider, Provider<Bundle> argumentsProvider, Provider<PWLockScreenManager> lockScreenProvider, Provider<CryptoFacade> settingsProvider, Provider<DeviceInfo> resolverProvider, Provider<MasterPasswordDialog> analyticsProvider) {
    return new RecoveryKeyPresenterFactory(facadeProvider, ksFacadeProvider, repositoryProvider, cryptoProvider, argumentsProvider, lockScreenProvider, settingsProvider, resolverProvider, analyticsProvider);
  }

  /**
   * Constructs the presenter directly from resolved values; the parameter order matches the
   * presenter constructor and must stay in step with get().
   */
  public static RecoveryKeyPresenter newInstance(PWFacade facade, KSFacade ksFacade, PreferencesManager repository, PurchaseManager crypto, Bundle arguments, PWLockScreenManager lockScreen, CryptoFacade settings, DeviceInfo resolver, MasterPasswordDialog analytics) {
    return new RecoveryKeyPresenter(facade, ksFacade, repository, crypto, arguments, lockScreen, settings, resolver, analytics);
  }
}
