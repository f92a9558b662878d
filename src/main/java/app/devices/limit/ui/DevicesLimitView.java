package app.devices.limit.ui;

import app.presenter.base.PresenterView;

/**
 * Adds nothing to PresenterView; the presenter uses only its progress dialog and activity.
 */
public interface DevicesLimitView extends PresenterView {}
