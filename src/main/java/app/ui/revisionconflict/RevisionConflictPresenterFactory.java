/*
 * Builds a ConflictPresenter from eight Dagger providers, including a Provider<Bundle> that
 * RevisionConflictArgumentsFactory can satisfy. The constructor stores the providers. Every get()
 * resolves each one once, in parameter order, and passes the values to newInstance(), which calls
 * the ConflictPresenter constructor. No presenter is cached, so each get() yields a new instance.
 */
package app.ui.revisionconflict;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.MasterPasswordDialog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RevisionConflictPresenterFactory implements Factory<ConflictPresenter> {
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  public final Provider<PreferencesManager> repositoryProvider;

  public final Provider<PurchaseManager> cryptoProvider;

  /**
   * Supplies the fragment arguments; whether the Bundle can be null depends on the provider bound
   * here.
   */
  public final Provider<Bundle> argumentsProvider;

  public final Provider<PWLockScreenManager> lockScreenProvider;

  /**
   * Wiring is by position; the field names don't describe the types, so rely on each generic type.
   */
  public final Provider<MasterPasswordDialog> analyticsProvider;

  public final Provider<AnalyticsLogger> featureProvider;

  public RevisionConflictPresenterFactory(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> repositoryProvider, Provider<PurchaseManager> cryptoProvider, Provider<Bundle> argumentsProvider, Provider<PWLockScreenManager> lockScreenProvider, Provider<MasterPasswordDialog> analyticsProvider, Provider<AnalyticsLogger> featureProvider) {
    this.facadeProvider = facadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.repositoryProvider = repositoryProvider;
    this.cryptoProvider = cryptoProvider;
    this.argumentsProvider = argumentsProvider;
    this.lockScreenProvider = lockScreenProvider;
    this.analyticsProvider = analyticsProvider;
    this.featureProvider = featureProvider;
  }

  @Override
  public ConflictPresenter get() {
    // The provider calls run left to right before construction; an exception from any of them
    // leaves no presenter built.
    return newInstance(facadeProvider.get(), ksFacadeProvider.get(), repositoryProvider.get(), cryptoProvider.get(), argumentsProvider.get(), lockScreenProvider.get(), analyticsProvider.get(), featureProvider.get());
  }

  /**
   * Same as the constructor; returns a new factory on each call.
   */
  public static RevisionConflictPresenterFactory create(Provider<PWFacade> facadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> repositoryProvider, Provider<PurchaseManager> cryptoProvider, Provider<Bundle> argumentsProvider, Provider<PWLockScreenManager> lockScreenProvider, Provider<MasterPasswordDialog> analyticsProvider, Provider<AnalyticsLogger> featureProvider) {
    return new RevisionConflictPresenterFactory(facadeProvider, ksFacadeProvider, repositoryProvider, cryptoProvider, argumentsProvider, lockScreenProvider, analyticsProvider, featureProvider);
  }

  /**
   * Constructs the presenter directly from resolved values; keep its parameter order in step with
   * get() and the ConflictPresenter constructor.
   */
  public static ConflictPresenter newInstance(PWFacade facade, KSFacade ksFacade, PreferencesManager repository, PurchaseManager crypto, Bundle arguments, PWLockScreenManager lockScreen, MasterPasswordDialog analytics, AnalyticsLogger feature) {
    return new ConflictPresenter(facade, ksFacade, repository, crypto, arguments, lockScreen, analytics, feature);
  }
}
