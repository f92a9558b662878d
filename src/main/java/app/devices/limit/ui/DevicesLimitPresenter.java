/*
 * Presenter contract for the device-limit screen: a lock-state query and handlers for its two
 * buttons.
 */
package app.devices.limit.ui;

import app.presenter.base.Presenter;

public interface DevicesLimitPresenter extends Presenter<DevicesLimitView> {
    boolean isLockEnabled();

    void onManageDevicesClicked();

    void onReloadClicked();
}
