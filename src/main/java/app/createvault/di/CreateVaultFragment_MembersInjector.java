/*
 * Assigns a create-vault presenter, typed as the contract, to a CreateVaultFragment's presenter
 * field.
 */
package app.createvault.di;

import com.dordezo.passwarden.ui.screens.vault.create.CreateVaultFragment;

import dagger.MembersInjector;

public final class CreateVaultFragment_MembersInjector {
  public static void injectPresenter(CreateVaultFragment instance,
      CreateVaultPresenterContract presenter) {
    instance.presenter = presenter;
  }
}
