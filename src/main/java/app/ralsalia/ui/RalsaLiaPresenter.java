/*
 * Presenter contract for resetting the master password with a recovery key, or cancelling.
 */
package app.ralsalia.ui;

import app.presenter.base.Presenter;

public interface RalsaLiaPresenter extends Presenter<RalsaLiaView> {
  void resetMasterPassword(String recoveryKey, String password, String passwordConfirm);

  void onCancelClicked();
}
