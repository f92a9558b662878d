/*
 * Dagger factory that supplies the plans fragment's arguments Bundle. get asks fragmentProvider
 * for the fragment and forwards it, through the static provideArguments, to
 * PurchasesFragmentArguments.Companion.
 */
package app.purchases.plans.di;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.purchases.plans.PurchasesFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchasesFragmentArgumentsProvider implements Factory<Bundle> {
  public final Provider<PurchasesFragment> fragmentProvider;

  public PurchasesFragmentArgumentsProvider(Provider<PurchasesFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  public static Bundle provideArguments(PurchasesFragment fragment) {
    return PurchasesFragmentArguments.Companion.provideArguments(fragment);
  }

  public static PurchasesFragmentArgumentsProvider create(Provider<PurchasesFragment> fragmentProvider) {
    return new PurchasesFragmentArgumentsProvider(fragmentProvider);
  }

  @Override
  public Bundle get() {
    // Nothing is cached, so each call reads getArguments again from whatever fragment the provider
    // returns.
    return provideArguments(fragmentProvider.get());
  }
}
