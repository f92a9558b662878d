/*
 * Callbacks for that screen: a wrong code, a confirmed result, or a return to authentication.
 */
package ema.login.confirmation;

import com.dordezo.sdk.emaui.model.EMAResult;

import ema.base.BaseView;

public interface OneTimePasswordView extends BaseView {
    void onWrongCodeError();

    void onConfirmed(EMAResult emaResult);

    void returnToAuthScreen();
}
