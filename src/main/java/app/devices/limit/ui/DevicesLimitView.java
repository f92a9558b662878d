package app.devices.limit.ui;

import app.core.client.ui.base.BaseView;

/**
 * Adds nothing to BaseView; the presenter uses only its progress dialog and activity.
 */
public interface DevicesLimitView extends BaseView {}
