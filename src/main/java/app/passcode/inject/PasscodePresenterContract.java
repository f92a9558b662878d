/*
 * Passcode screen input: digit entry, backspace, clearing and unlock, sent to the presenter.
 */
package app.passcode.inject;

import app.presenter.base.Presenter;

public interface PasscodePresenterContract extends Presenter<PasscodeView> {

  void onBackspace();

  void enterDigit(int digit);

  void clearPasscode();

  void unlock();
}
