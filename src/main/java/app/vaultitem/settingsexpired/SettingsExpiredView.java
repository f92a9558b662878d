/*
 * The screen side of the contract; the presenter calls updateUI after attach and after each
 * selection change.
 */
package app.vaultitem.settingsexpired;

import app.presenter.base.PresenterView;

public interface SettingsExpiredView extends PresenterView {

    void updateUI();
}
