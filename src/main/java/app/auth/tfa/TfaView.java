/*
 * Declares the callbacks the two-factor presenter uses to show entry errors, blocking, success,
 * the available methods, the selected method and a backup-code warning.
 */
package app.auth.tfa;

import com.dordezo.sdk.emaui.model.EMAResult;

import ema.base.BaseView;

import java.util.HashMap;

public interface TfaView extends BaseView {

    void showNotEnoughSymbolsError();

    void showBlockedError(int code);

    void showWrongCodeError(boolean tfaTotp);

    void showAuthSuccess(EMAResult authResult);

    void setMethodsAvailableMapping(HashMap<Integer, Boolean> methodsAvailableMapping);

    void setTfaType(int tfaType);

    void showBackupCodeWarningDialog();

}
