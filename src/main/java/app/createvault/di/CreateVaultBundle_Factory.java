/*
 * Supplies the arguments Bundle of a CreateVaultFragment as a Dagger Factory by delegating to
 * CreateVaultBundleHelper's companion.
 */
package app.createvault.di;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vault.create.CreateVaultFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateVaultBundle_Factory implements Factory<Bundle> {
  public final Provider<CreateVaultFragment> fragmentProvider;

  public CreateVaultBundle_Factory(Provider<CreateVaultFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  /**
   * Reads the fragment provider on each call, so the bundle comes from whichever fragment it
   * returns; a null bundle passes straight through.
   */
  @Override
  public Bundle get() {
    return provideBundle(fragmentProvider.get());
  }

  public static CreateVaultBundle_Factory create(Provider<CreateVaultFragment> fragmentProvider) {
    return new CreateVaultBundle_Factory(fragmentProvider);
  }

  public static Bundle provideBundle(CreateVaultFragment fragment) {
    return CreateVaultBundleHelper.COMPANION.provideArguments(fragment);
  }
}
