package app.notifications;

import android.view.View;

import app.keychain.model.PWNotification;
import app.keychain.model.SalesBannerInfo;
import app.presenter.base.Presenter;

import java.util.ArrayList;

/**
 * Presenter of the notifications screen. getNotifications may return null before the first load.
 */
public interface NotificationsView extends Presenter<NotificationsListView> {
    ArrayList<PWNotification> getNotifications();

    SalesBannerInfo getSalesBanner();

    boolean hasUnreadNotifications();

    boolean hasSalesBannerText();

    void showPopupMenu(View anchor);

    void syncNotifications();

    void onItemClick(int position);
}
