/*
 * Presenter contract for the login screen: sign in with an email and password, pick an account,
 * check an email, and handle back.
 */
package app.auth.social;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;

import ema.base.BasePresenter;

public interface LoginPresenter extends BasePresenter<LoginView> {
    void signIn(String email, String password);

    void selectAccount(KSIDAccount remoteModel);

    void checkEmail(String email);

    void onBackPressed();
}
