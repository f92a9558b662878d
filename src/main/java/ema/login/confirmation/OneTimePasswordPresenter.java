/*
 * Presenter contract for the one-time-password screen: send a code to an email, resend it, and
 * verify it.
 */
package ema.login.confirmation;

import ema.base.BasePresenter;

public interface OneTimePasswordPresenter extends BasePresenter<OneTimePasswordView> {

    void verifyCode(String email, String oneTimePassword);

    void resendCode();

    void sendOneTimePassword(String email);
}
