/*
 * Declares the callbacks the registration presenter uses to drive its screen. They move to email
 * confirmation or back to authentication, report password strength, deliver the registration
 * result and show password errors.
 */
package app.auth.register.presenter;

import com.dordezo.sdk.emaui.model.EMAResult;

import ema.base.BaseView;
import ema.util.PasswordValidator.PasswordStrength;

public interface EmaRegView extends BaseView {

    void openConfirmScreen(String email,
                           boolean originalEmail,
                           boolean isEmailConfirmationRequired,
                           boolean isMergeFlow);

    void setPassCheckResults(PasswordStrength passwordStrength, boolean completePassCheck);

    void onRegistered(EMAResult registrationResult);

    void returnToAuthScreen();

    void showSignUpPassNotPassError();

    void showWrongSignupPassword();

    void showEmptySignupPass();
}
