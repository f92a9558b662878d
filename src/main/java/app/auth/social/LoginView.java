/*
 * Callbacks the login presenter drives on its screen: report a successful login, open the TFA or
 * confirmation screen with the values each takes, or show the xauth-expired error.
 */
package app.auth.social;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;
import com.dordezo.sdk.emaui.model.EMAResult;

import ema.base.BaseView;

public interface LoginView extends BaseView {
    void onLoginSuccess(EMAResult emaResult);

    void openTfaScreen(
            String login, String password,
            TFAStatuses tfaStatuses, int registerSrc, int ksidFlowSrc
    );

    void openConfirmScreen(
            String email,
            boolean requiredConfirm,
            boolean afterMergeRegister,
            boolean fromAuth
    );

    void showXauthExpiredError();
}
