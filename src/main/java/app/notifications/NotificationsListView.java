package app.notifications;

import app.presenter.base.PresenterView;

/**
 * View side of the notifications screen: the list and the sales banner row are refreshed on
 * request of the presenter.
 */
public interface NotificationsListView extends PresenterView {
    void updateItems();

    void updateSalesBannerView();
}
