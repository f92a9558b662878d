/*
 * View contract for the invite notification screen; it adds one updateUI callback.
 */
package app.notificationinfo.ui;

import app.presenter.base.PresenterView;

public interface InviteNotificationView extends PresenterView {
  void updateUI();
}
