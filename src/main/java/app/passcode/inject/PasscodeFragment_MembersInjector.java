/*
 * Writes a PasscodePresenterContract into a PasscodeFragment's presenter field, using a presenter
 * the caller supplies.
 */
package app.passcode.inject;

import com.dordezo.passwarden.ui.screens.lockscreen.passcode.PasscodeFragment;

import dagger.MembersInjector;

public final class PasscodeFragment_MembersInjector {

  public static void injectPresenter(PasscodeFragment instance, PasscodePresenterContract presenter) {
    instance.presenter = presenter;
  }
}
