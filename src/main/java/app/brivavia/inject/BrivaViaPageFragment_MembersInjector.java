package app.brivavia.inject;

import com.dordezo.passwarden.ui.screens.brivavia.page.BrivaViaPageFragment;

import app.billing.PurchaseManager;

import dagger.MembersInjector;

public final class BrivaViaPageFragment_MembersInjector implements MembersInjector<BrivaViaPageFragment> {

  /**
   * Writes straight into the fragment's field, so that field must stay non-private. The value is
   * stored as given, without a null check.
   */
  public static void injectPurchaseManager(BrivaViaPageFragment instance,
      PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }
}
