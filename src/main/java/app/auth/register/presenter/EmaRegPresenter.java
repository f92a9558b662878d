/*
 * Declares the operations a presenter bound to EmaRegView exposes for registration and password
 * checking.
 */
package app.auth.register.presenter;

import ema.base.BasePresenter;

public interface EmaRegPresenter extends BasePresenter<EmaRegView> {
    void register(String email, String password, boolean isActiveCheckBox, String affiliateClickId);

    void checkPassword(CharSequence loginPass, boolean inputByUser);

    void onRegisterClicked();
}
