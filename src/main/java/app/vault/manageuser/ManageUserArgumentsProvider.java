/*
 * Supplies the manage-user fragment's arguments Bundle as an injectable factory: each get() asks
 * the provider for the fragment and passes it to the companion lookup, so nothing is cached
 * between calls.
 */
package app.vault.manageuser;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vault.manageuser.ManageUserFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageUserArgumentsProvider implements Factory<Bundle> {
  public final Provider<ManageUserFragment> fragmentProvider;

  public ManageUserArgumentsProvider(Provider<ManageUserFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Bundle get() {
    return provideArguments(fragmentProvider.get());
  }

  public static ManageUserArgumentsProvider create(
      Provider<ManageUserFragment> fragmentProvider) {
    return new ManageUserArgumentsProvider(fragmentProvider);
  }

  /**
   * Static path that needs no factory instance; a null fragment fails in the companion's not-null
   * check.
   */
  public static Bundle provideArguments(ManageUserFragment fragment) {
    return ManageUserArguments.companion.getFragmentArguments(fragment);
  }
}
