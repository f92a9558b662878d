/*
 * Dagger factory that builds a PurchasesPresenter from seven providers. The constructor or create
 * stores the providers. Each get call resolves all seven in field order and passes them to
 * newInstance, which calls the presenter constructor in the same positional order. Nothing is
 * cached here, so every get builds a new presenter.
 */
package app.purchases.plans.di;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.purchases.plans.PurchasesPresenter;

import app.billing.AnalyticsLogger;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchasesPresenterFactory implements Factory<PurchasesPresenter> {
  public final Provider<PWFacade> pwFacadeProvider;

  public final Provider<KSFacade> ksFacadeProvider;

  /**
   * Field names do not match the types they hold: billingProvider supplies PreferencesManager,
   * subscriptionProvider supplies PurchaseManager, purchaseProvider supplies AnalyticsLogger and
   * resourceProvider supplies DataMapper. Only argument position decides where each value lands.
   */
  public final Provider<PreferencesManager> billingProvider;

  public final Provider<PurchaseManager> subscriptionProvider;

  public final Provider<AnalyticsLogger> purchaseProvider;

  public final Provider<Bundle> argumentsProvider;

  public final Provider<DataMapper> resourceProvider;

  public PurchasesPresenterFactory(Provider<PWFacade> pwFacadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> billingProvider, Provider<PurchaseManager> subscriptionProvider, Provider<AnalyticsLogger> purchaseProvider, Provider<Bundle> argumentsProvider, Provider<DataMapper> resourceProvider) {
    this.pwFacadeProvider = pwFacadeProvider;
    this.ksFacadeProvider = ksFacadeProvider;
    this.billingProvider = billingProvider;
    this.subscriptionProvider = subscriptionProvider;
    this.purchaseProvider = purchaseProvider;
    this.argumentsProvider = argumentsProvider;
    this.resourceProvider = resourceProvider;
  }

  public static PurchasesPresenterFactory create(Provider<PWFacade> pwFacadeProvider, Provider<KSFacade> ksFacadeProvider, Provider<PreferencesManager> billingProvider, Provider<PurchaseManager> subscriptionProvider, Provider<AnalyticsLogger> purchaseProvider, Provider<Bundle> argumentsProvider, Provider<DataMapper> resourceProvider) {
    return new PurchasesPresenterFactory(pwFacadeProvider, ksFacadeProvider, billingProvider, subscriptionProvider, purchaseProvider, argumentsProvider, resourceProvider);
  }

  /**
   * Builds a presenter from ready values without providers. All seven parameter types differ, so a
   * wrong order fails to compile. Adding a dependency means updating the fields, constructor,
   * create, newInstance and get together.
   */
  public static PurchasesPresenter newInstance(PWFacade pwFacade, KSFacade ksFacade,
      PreferencesManager billing, PurchaseManager subscription, AnalyticsLogger purchase,
      Bundle arguments, DataMapper resource) {
    return new PurchasesPresenter(pwFacade, ksFacade, billing, subscription, purchase, arguments, resource);
  }

  @Override
  public PurchasesPresenter get() {
    // Each provider's get is called once per call, in field order.
    return newInstance(pwFacadeProvider.get(), ksFacadeProvider.get(), billingProvider.get(), subscriptionProvider.get(), purchaseProvider.get(), argumentsProvider.get(), resourceProvider.get());
  }
}
