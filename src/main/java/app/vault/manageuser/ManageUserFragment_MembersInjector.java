/*
 * Assigns an injected presenter straight into the fragment's presenter field, with no other setup.
 */
package app.vault.manageuser;

import com.dordezo.passwarden.ui.screens.vault.manageuser.ManageUserFragment;

import dagger.MembersInjector;

public final class ManageUserFragment_MembersInjector {
  public static void injectPresenter(ManageUserFragment instance, ManageUserPresenter presenter) {
    instance.presenter = presenter;
  }
}
