/*
 * Builds ManageUserPresenterImpl instances for dependency injection. It keeps six providers, one
 * for each constructor argument, and each get() resolves all of them again and calls newPresenter,
 * so every call yields a new presenter. create is a static shortcut for the constructor, and
 * newPresenter builds the presenter from ready values without providers. The argument order
 * matches the presenter constructor, so adding or reordering a dependency means changing the
 * fields, the constructor, create and newPresenter together.
 */
package app.vault.manageuser;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.MasterPasswordDialog;
import com.dordezo.passwarden.repository.PWFacade;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageUserPresenterImpl_Factory implements Factory<ManageUserPresenterImpl> {
  public final Provider<PWFacade> facadeProvider;

  public final Provider<KSFacade> sdkApiFacadeProvider;

  public final Provider<PreferencesManager> preferencesManagerProvider;

  public final Provider<PurchaseManager> purchaseManagerProvider;

  /**
   * Provides the arguments Bundle whose BUNDLE_USER entry the presenter reads. The presenter
   * accepts a null Bundle, which leaves it without a user.
   */
  public final Provider<Bundle> bundleProvider;

  public final Provider<MasterPasswordDialog> dialogProviderProvider;

  public ManageUserPresenterImpl_Factory(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> sdkApiFacadeProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider, Provider<Bundle> bundleProvider,
      Provider<MasterPasswordDialog> dialogProviderProvider) {
    this.facadeProvider = facadeProvider;
    this.sdkApiFacadeProvider = sdkApiFacadeProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.bundleProvider = bundleProvider;
    this.dialogProviderProvider = dialogProviderProvider;
  }

  @Override
  public ManageUserPresenterImpl get() {
    return newPresenter(facadeProvider.get(), sdkApiFacadeProvider.get(), preferencesManagerProvider.get(), purchaseManagerProvider.get(), bundleProvider.get(), dialogProviderProvider.get());
  }

  public static ManageUserPresenterImpl_Factory create(Provider<PWFacade> facadeProvider,
      Provider<KSFacade> sdkApiFacadeProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PurchaseManager> purchaseManagerProvider, Provider<Bundle> bundleProvider,
      Provider<MasterPasswordDialog> dialogProviderProvider) {
    return new ManageUserPresenterImpl_Factory(facadeProvider, sdkApiFacadeProvider, preferencesManagerProvider, purchaseManagerProvider, bundleProvider, dialogProviderProvider);
  }

  public static ManageUserPresenterImpl newPresenter(PWFacade facade, KSFacade sdkApiFacade,
      PreferencesManager preferencesManager, PurchaseManager purchaseManager, Bundle bundle,
      MasterPasswordDialog dialogProvider) {
    return new ManageUserPresenterImpl(facade, sdkApiFacade, preferencesManager, purchaseManager, bundle, dialogProvider);
  }
}
