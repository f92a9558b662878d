/*
 * Callbacks the confirmation presenter uses to report a confirmation, a skip, a wrong code, a
 * return to the auth screen, and whether skip is allowed.
 */
package app.ema.confirmemail;

import com.dordezo.sdk.emaui.model.EMAResult;

import ema.base.BaseView;

public interface EmailConfirmView extends BaseView {
    void onConfirmed(EMAResult result);
    void onSkipped(EMAResult result);
    void onWrongCodeError();
    void returnToAuthScreen();
    void setSkipEnabled(boolean enabled);
}
