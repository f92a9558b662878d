/*
 * Contract the fragment uses to request a master password change with current, new and confirming
 * passwords.
 */
package app.changemasterpassword.di;

import app.presenter.base.Presenter;

public interface ChangeMasterPasswordPresenterContract extends Presenter<ChangeMasterPasswordView> {

    void changePassword(String currentPassword, String password, String passwordConfirm);
}
