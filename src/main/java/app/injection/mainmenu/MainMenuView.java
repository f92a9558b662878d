/*
 * Callbacks the main menu presenter uses to ask its view to refresh the banner, lists and
 * notifications.
 */
package app.injection.mainmenu;

import app.presenter.base.PresenterView;

public interface MainMenuView extends PresenterView{

    void updateBanner();

    void updateObtaDor();

    void updateVaults();

    void updateTags();

    void updateNotifications();

    void updateAllItems();

}
