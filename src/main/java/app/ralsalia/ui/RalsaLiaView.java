/*
 * View contract for the recovery screen, adding a setter for the recovery key field.
 */
package app.ralsalia.ui;

import app.presenter.base.PresenterView;

public interface RalsaLiaView extends PresenterView {
  void setRecoveryKey(String recoveryKey);
}
