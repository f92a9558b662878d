/*
 * Sets the purchaseManager field of a BrivaViaPageFragment. injectMembers takes one
 * PurchaseManager from the provider and passes it to the static injectPurchaseManager, which
 * writes the field. Code that already holds a PurchaseManager can call injectPurchaseManager
 * directly.
 */
package app.brivavia.inject;

import javax.inject.Provider;
import com.dordezo.passwarden.ui.screens.brivavia.page.BrivaViaPageFragment;

import app.billing.PurchaseManager;

import dagger.MembersInjector;

public final class BrivaViaPageFragment_MembersInjector implements MembersInjector<BrivaViaPageFragment> {
  public final Provider<PurchaseManager> purchaseManagerProvider;

  public BrivaViaPageFragment_MembersInjector(Provider<PurchaseManager> purchaseManagerProvider) {
    this.purchaseManagerProvider = purchaseManagerProvider;
  }

  public static BrivaViaPageFragment_MembersInjector create(Provider<PurchaseManager> purchaseManagerProvider) {
    return new BrivaViaPageFragment_MembersInjector(purchaseManagerProvider);
  }

  @Override
  public void injectMembers(BrivaViaPageFragment instance) {
    // get() runs once per injected fragment. Whether fragments share one PurchaseManager or each
    // get their own depends on the provider.
    injectPurchaseManager(instance, purchaseManagerProvider.get());
  }


  public static void injectPurchaseManager(BrivaViaPageFragment instance,
      PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }
}
