/*
 * Presenter contract for the notification info screen: lifecycle, back and dismiss handling,
 * notification state and model, and action, share and delete clicks.
 */
package app.notificationinfo.ui;

import app.keychain.model.PWNotification;
import app.presenter.base.Presenter;

public interface NotificationContract extends Presenter<InviteNotificationView> {
  void onResume2();

  void onBackPressed();

  void onDismiss();

  boolean isNotificationEnabled();

  PWNotification getNotificationModel();

  void onActionClicked();

  void onShareClicked();

  void onDeleteClicked();
}
