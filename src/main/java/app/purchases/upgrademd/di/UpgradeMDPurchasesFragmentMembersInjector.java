/*
 * Static setters that store a string provider and an UpgradeMDPurchasesView presenter into
 * UpgradeMDPurchasesFragment's ksSdkStringProvider and presenter fields, overwriting any earlier
 * values without checks.
 */
package app.purchases.upgrademd.di;

import com.dordezo.passwarden.ui.screens.purchases.upgrademd.UpgradeMDPurchasesFragment;

import PreferencesStore.AppStringProvider;

import dagger.MembersInjector;

public final class UpgradeMDPurchasesFragmentMembersInjector {
  public static void injectNavigator(UpgradeMDPurchasesFragment instance,
      AppStringProvider navigator) {
    instance.ksSdkStringProvider = navigator;
  }

  public static void injectPresenter(UpgradeMDPurchasesFragment instance,
      UpgradeMDPurchasesView presenter) {
    instance.presenter = presenter;
  }
}
