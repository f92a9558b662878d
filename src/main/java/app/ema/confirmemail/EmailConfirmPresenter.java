/*
 * Operations the email-confirmation screen asks of its presenter: checking a pin code, resending
 * the email, aborting, checking now, stopping the countdown, skipping, and setting a guest-merge
 * flag.
 */
package app.ema.confirmemail;

import ema.base.BasePresenter;

public interface EmailConfirmPresenter extends BasePresenter<EmailConfirmView> {
    void verifyPinCode(String login, String pinCode);

    void resendConfirmationEmail(String login);

    void abortConfirmation();

    void checkConfirmationNow();

    void cancelCountdown();

    void skipConfirmation();

    void setGuestMergeRegistration(boolean guestMergeRegistration);
}
