/*
 * Adds recovery-success and invalid-email callbacks to the base view.
 */
package ema.login.recovery;

import ema.base.BaseView;

public interface RecoveryView extends BaseView {

    void onRecoverySuccess();

    void showWrongEmail();
}
