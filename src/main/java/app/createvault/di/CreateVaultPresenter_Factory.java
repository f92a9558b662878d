/*
 * Builds CreateVaultPresenter instances from six providers: the four shared base dependencies, the
 * arguments Bundle and a MasterPasswordDialog. get reads each provider and hands the values to
 * newInstance in constructor order. create builds the factory itself.
 */
package app.createvault.di;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.screens.vault.create.CreateVaultPresenter;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.MasterPasswordDialog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateVaultPresenter_Factory implements Factory<CreateVaultPresenter> {
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> sdkApiFacadeProvider;

  public final Provider<PreferencesManager> preferencesManagerProvider;

  public final Provider<PurchaseManager> purchaseManagerProvider;

  /**
   * Source of the Bundle passed to the presenter as its arguments; its type matches what
   * CreateVaultBundle_Factory supplies.
   */
  public final Provider<Bundle> argumentsProvider;

  /**
   * Provider of the MasterPasswordDialog passed as the presenter's last constructor argument.
   */
  public final Provider<MasterPasswordDialog> deviceProvider;

  /**
   * Only stores the providers; none of them is read until get runs.
   */
  public CreateVaultPresenter_Factory(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> sdkApiFacadeProvider, Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider, Provider<Bundle> argumentsProvider,
      Provider<MasterPasswordDialog> deviceProvider) {
    this.facadeProvider = facadeProvider;
    this.sdkApiFacadeProvider = sdkApiFacadeProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.argumentsProvider = argumentsProvider;
    this.deviceProvider = deviceProvider;
  }

  /**
   * Every call reads all six providers again and builds a new presenter, so no presenter is cached
   * here.
   */
  @Override
  public CreateVaultPresenter get() {
    return newInstance(facadeProvider.get(), sdkApiFacadeProvider.get(), preferencesManagerProvider.get(), purchaseManagerProvider.get(), argumentsProvider.get(), deviceProvider.get());
  }

  public static CreateVaultPresenter_Factory create(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> sdkApiFacadeProvider, Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider, Provider<Bundle> argumentsProvider,
      Provider<MasterPasswordDialog> deviceProvider) {
    return new CreateVaultPresenter_Factory(facadeProvider, sdkApiFacadeProvider, preferencesManagerProvider, purchaseManagerProvider, argumentsProvider, deviceProvider);
  }

  /**
   * Direct constructor call for callers that already hold the values; the argument order must
   * match the CreateVaultPresenter constructor.
   */
  public static CreateVaultPresenter newInstance(PWFacade facade, KSFacade sdkApiFacade,
      PreferencesManager preferencesManager, PurchaseManager purchaseManager, Bundle arguments,
      MasterPasswordDialog device) {
    return new CreateVaultPresenter(facade, sdkApiFacade, preferencesManager, purchaseManager, arguments, device);
  }
}
