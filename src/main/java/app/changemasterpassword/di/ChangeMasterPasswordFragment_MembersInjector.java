/*
 * Sets the presenter field on a ChangeMasterPasswordFragment, so the fragment can reach its
 * presenter through the contract type.
 */
package app.changemasterpassword.di;

import com.dordezo.passwarden.ui.screens.changemasterpassword.ChangeMasterPasswordFragment;

import dagger.MembersInjector;

public final class ChangeMasterPasswordFragment_MembersInjector {
  public static void injectPresenter(
      ChangeMasterPasswordFragment instance, ChangeMasterPasswordPresenterContract presenter) {
    instance.presenter = presenter;
  }
}
