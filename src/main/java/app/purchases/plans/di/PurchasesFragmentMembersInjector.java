/*
 * Static setters that put a string provider and the plans presenter into PurchasesFragment's
 * ksSdkStringProvider and presenter fields, overwriting earlier values without checks.
 */
package app.purchases.plans.di;

import com.dordezo.passwarden.ui.screens.purchases.plans.PurchasesFragment;

import PreferencesStore.AppStringProvider;

import dagger.MembersInjector;

public final class PurchasesFragmentMembersInjector {
  public static void injectNavigator(PurchasesFragment instance, AppStringProvider navigator) {
    instance.ksSdkStringProvider = navigator;
  }

  public static void injectPresenter(PurchasesFragment instance, PurchasesPlansView presenter) {
    instance.presenter = presenter;
  }
}
