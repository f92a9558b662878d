/*
 * Presenter contract for the create-master-password screen: submitting a password with its
 * confirmation, and offering the data-clear dialog.
 */
package app.ui.createpassword;

import org.jetbrains.annotations.NotNull;

import app.presenter.base.Presenter;

public interface CreateMasterPasswordPresenter extends Presenter<CreateMasterPasswordView> {
    void submitMasterPassword(@NotNull String password, @NotNull String passwordConfirm);

    void showDataClearDialog();
}
