/*
 * Dagger factory for the upgrade fragment's arguments Bundle. get obtains the fragment from
 * fragmentProvider and passes it, through the static provideArguments, to
 * UpgradeMDPurchasesFragmentArguments.Companion, which reads getArguments.
 */
package app.purchases.upgrademd.di;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.purchases.upgrademd.UpgradeMDPurchasesFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpgradeMDPurchasesFragmentArgumentsProvider implements Factory<Bundle> {
  public final Provider<UpgradeMDPurchasesFragment> fragmentProvider;

  public UpgradeMDPurchasesFragmentArgumentsProvider(
      Provider<UpgradeMDPurchasesFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  public static Bundle provideArguments(UpgradeMDPurchasesFragment fragment) {
    return UpgradeMDPurchasesFragmentArguments.Companion.provideArguments(fragment);
  }

  public static UpgradeMDPurchasesFragmentArgumentsProvider create(
      Provider<UpgradeMDPurchasesFragment> fragmentProvider) {
    return new UpgradeMDPurchasesFragmentArgumentsProvider(fragmentProvider);
  }

  @Override
  public Bundle get() {
    // No result is stored, so every call reads the current arguments of the fragment supplied at
    // that moment.
    return provideArguments(fragmentProvider.get());
  }
}
