/*
 * Callbacks that update the passcode screen's title, dot count, and OK and save buttons.
 */
package app.passcode.inject;

import app.presenter.base.PresenterView;

public interface PasscodeView extends PresenterView {

  void updateTitle(String title);

  void updateDots(int passcodeLength);

  void showHideOkButton(boolean show);

  void showHideSaveButton(boolean show);

}
