/*
 * Presenter contract for the recovery screen, taking a login to recover.
 */
package ema.login.recovery;

import androidx.annotation.NonNull;

import ema.base.BasePresenter;

public interface RecoveryPresenter extends BasePresenter<RecoveryView> {

    void requestRecovery(@NonNull String login);
}
