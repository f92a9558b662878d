/*
 * Presenter for RecoveryKeyView, taking the entered key plus save, copy, retry and done events.
 */
package app.ui.recoverykit;

import app.presenter.base.Presenter;

public interface RecoveryKeyPresenterContract extends Presenter<RecoveryKeyView> {
    void onKeyEntered(String key);

    void onSaveClicked();

    void onCopyClicked();

    void onRetryClicked();

    void onDoneClicked();
}
