/*
 * Drives the email-confirmation screen: checking a pin code, resending the email, polling the
 * account's confirmation state, skipping, and logging out. Server calls run through RxJava on
 * schedulers from RxSchedulers, and every one except logout adds its subscription to the base
 * class disposables. Results reach the view only while getView() returns non-null. A
 * CountDownTimer calls checkConfirmation when it finishes and restarts itself 5000 ms longer. Its
 * duration is saved in EmaPreferences so onResume continues from it, and abort, skip and a
 * confirmed result reset it to 5000.
 */
package app.ema.confirmemail;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.sdk.emaui.api.EMAHelper;
import com.dordezo.sdk.emaui.model.EMAResult;

import ema.base.BasePresenter2;

import ema.util.EmaPreferences;
import ema.util.rx.RxSchedulers;

import io.reactivex.Completable;
import io.reactivex.Single;

public final class EmailConfirmPresenterImpl extends BasePresenter2<EmailConfirmView> implements EmailConfirmPresenter {
    /**
     * The timer that startCountdown replaces on each call; it is null until the first start.
     */
    public CountDownTimer countdownTimer;
    /**
     * Copied into the EMAResult passed to onConfirmed or onSkipped, so it must be set before those
     * results arrive.
     */
    public boolean guestMergeRegistration;

    /**
     * Run first by each entry point; the presenter keeps no state that needs checking, so it does
     * nothing.
     */
    private void validate() {
    }

    /**
     * Restarts polling with the last saved duration, so an interval grown over earlier cycles
     * carries across a pause. startCountdown cancels any running timer first.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.startCountdown(EmaPreferences.INSTANCE.getLastTimerValue());
    }

    /**
     * Resets the saved duration so a later confirmation starts at the base 5000 ms interval. It
     * then stops polling and logs out, which ends on the auth screen.
     */
    @Override
    public void abortConfirmation() {
        this.validate();
        EmaPreferences.INSTANCE.setLastTimerValue(5000);
        this.cancelCountdown();
        this.logout();
    }

    @Override
    public void verifyPinCode(String login, String userEnterPinCode) {
        this.validate();
        String message = "verifyPinCode pinCode=" + userEnterPinCode;

        if (this.getView() != null) {
            EmailConfirmView view = this.getView();
            if (view != null) {
                view.showProgress();
            }
        }

        // The countdown stops so no background poll runs while the code is being checked. A
        // failure restarts it, and success restarts it before checkConfirmationNow.
        this.cancelCountdown();
        this.getDisposables().add(Completable.fromAction(() -> this.confirmAccount(login, userEnterPinCode))
                .compose(RxSchedulers.INSTANCE.completableTransformer())
                .subscribe(() -> {
                    // A missing view means the screen has gone, so neither the timer restart nor
                    // the check runs.
                    if (this.getView() == null) {
                        return;
                    }
                    this.startCountdown(EmaPreferences.INSTANCE.getLastTimerValue());
                    this.checkConfirmationNow();
                }, (Throwable error) -> {
                    if (this.getView() == null) {
                        return;
                    }
                    EmailConfirmView view = this.getView();
                    if (view != null) {
                        view.hideProgress();
                    }
                    KSException exception = (KSException) error;
                    // Response code 307 is shown as a wrong-code error; any other code shows the
                    // exception message.
                    if (exception.getResponse().getResponseCode() == 307) {
                        EmailConfirmView codeView = this.getView();
                        if (codeView != null) {
                            codeView.onWrongCodeError();
                        }
                    } else {
                        EmailConfirmView errorView = this.getView();
                        if (errorView != null) {
                            errorView.showError(exception.getMessage());
                        }
                    }
                    // Polling resumes with the saved duration after any error, matching the stop
                    // made before the request.
                    this.startCountdown(EmaPreferences.INSTANCE.getLastTimerValue());
                }));
    }

    /**
     * Leaves the countdown untouched. Progress is hidden on both outcomes, and only a failure
     * shows a message.
     */
    @Override
    public void resendConfirmationEmail(String login) {
        EmailConfirmView view = this.getView();
        if (view != null) {
            view.showProgress();
        }

        EmailConfirmView keyboardView = this.getView();
        if (keyboardView != null) {
            keyboardView.hideKeyboard();
        }

        this.getDisposables().add(Completable.fromAction(() -> KSFacade.getInstance().getAuthorizer().resendConfirmationEmailForLogin(login))
                .compose(RxSchedulers.INSTANCE.completableTransformer())
                .subscribe(() -> {
                    EmailConfirmView currentView = this.getView();
                    if (currentView != null) {
                        currentView.hideProgress();
                    }
                }, (Throwable error) -> {
                    EmailConfirmView currentView = this.getView();
                    if (currentView != null) {
                        currentView.hideProgress();
                    }
                    KSException exception = (KSException) error;
                    EmailConfirmView errorView = this.getView();
                    if (errorView != null) {
                        errorView.showError(exception.getMessage());
                    }
                }));
    }

    @SuppressLint({"CheckResult"})
    public final void logout() {
        EmailConfirmView view = this.getView();
        if (view != null) {
            view.showProgress();
        }

        Completable.fromAction(() -> {
            EmailConfirmView currentView = this.getView();
            EMAHelper.INSTANCE.logout(currentView != null ? currentView.getContext() : null);
        }).compose(RxSchedulers.INSTANCE.completableTransformer()).subscribe(() -> {
            EmailConfirmView progressView = this.getView();
            if (progressView != null) {
                progressView.hideProgress();
            }
            EmailConfirmView authView = this.getView();
            if (authView != null) {
                authView.returnToAuthScreen();
            }
        }, (Throwable error) -> {
            EmailConfirmView progressView = this.getView();
            if (progressView != null) {
                progressView.hideProgress();
            }
            EmailConfirmView authView = this.getView();
            if (authView != null) {
                authView.returnToAuthScreen();
            }
        });
    }

    @Override
    public void checkConfirmationNow() {
        this.validate();
        this.checkConfirmation(true);
    }

    /**
     * The timer passes false so background polls show no progress, and checkConfirmationNow passes
     * true. With no view attached it returns before sending any request.
     */
    public final void checkConfirmation(boolean showProgress) {
        this.validate();
        String message = "checkConfirmation showWaiter=" + showProgress;
        if (this.getView() == null) {
            return;
        }

        if (showProgress) {
            EmailConfirmView view = this.getView();
            if (view != null) {
                view.showProgress();
            }
        }

        this.getDisposables().add(Single.fromCallable(() -> KSFacade.getInstance().getAccountManager().getUserInfo())
                .compose(RxSchedulers.INSTANCE.observableTransformer())
                .subscribe(
                        (KSAccountUserInfo result) -> {
                            EmailConfirmView skipView = this.getView();
                            if (skipView != null) {
                                // Skip is enabled exactly when the server reports that
                                // confirmation is not needed, and this is refreshed on every
                                // successful poll.
                                skipView.setSkipEnabled(!result.isNeedConfirmation());
                            }
                            EmailConfirmView progressView = this.getView();
                            if (progressView != null) {
                                progressView.hideProgress();
                            }
                            // On confirmation it clears the unconfirmed-login flag, resets the
                            // saved duration and stops polling before notifying the view. An
                            // unconfirmed result leaves the timer running.
                            if (result.isConfirmed()) {
                                EmaPreferences preferences = EmaPreferences.INSTANCE;
                                preferences.setLastLoginUnconfirmed(false);
                                preferences.setLastTimerValue(5000);
                                this.cancelCountdown();
                                EMAResult emaResult = new EMAResult(true, preferences.getLastLoginType(), true, false, result, false);
                                emaResult.setGuestMergeRegistration(this.guestMergeRegistration);
                                EmailConfirmView confirmedView = this.getView();
                                if (confirmedView != null) {
                                    confirmedView.onConfirmed(emaResult);
                                }
                            }
                        },

                        (Throwable error) -> {
                            EmailConfirmView progressView = this.getView();
                            if (progressView != null) {
                                progressView.hideProgress();
                            }
                            KSException exception = (KSException) error;
                            // Response code 2500 also aborts confirmation, which logs out. The
                            // error message is still shown afterwards.
                            if (exception.getResponse().getResponseCode() == 2500) {
                                this.abortConfirmation();
                            }
                            EmailConfirmView errorView = this.getView();
                            if (errorView != null) {
                                errorView.showError(exception.getMessage());
                            }
                        }
                ));
    }

    /**
     * Clearing the disposables drops any pending pin check or poll, so their results cannot reach
     * the view after a skip. The view is notified only when confirmation is not needed; otherwise
     * only progress is hidden, and the timer stays stopped.
     */
    @Override
    public void skipConfirmation() {
        EmailConfirmView view = this.getView();
        if (view != null) {
            view.showProgress();
        }
        this.cancelCountdown();
        this.getDisposables().clear();
        EmaPreferences.INSTANCE.setLastTimerValue(5000);
        this.getDisposables().add(Single.fromCallable(() -> KSFacade.getInstance().getAccountManager().getUserInfo())
                .compose(RxSchedulers.INSTANCE.observableTransformer())
                .subscribe(
                        (KSAccountUserInfo result) -> {
                            EmailConfirmView progressView = this.getView();
                            if (progressView != null) {
                                progressView.hideProgress();
                            }
                            if (!result.isNeedConfirmation()) {
                                EMAResult emaResult = new EMAResult(true, EmaPreferences.INSTANCE.getLastLoginType(), true, false, result, false);
                                emaResult.setGuestMergeRegistration(this.guestMergeRegistration);
                                EmailConfirmView skippedView = this.getView();
                                if (skippedView != null) {
                                    skippedView.onSkipped(emaResult);
                                }
                            }
                        },
                        (Throwable error) -> {
                            EmailConfirmView progressView = this.getView();
                            if (progressView != null) {
                                progressView.hideProgress();
                            }
                            KSException exception = (KSException) error;
                            if (exception.getResponse().getResponseCode() == 2500) {
                                this.abortConfirmation();
                            }
                            EmailConfirmView errorView = this.getView();
                            if (errorView != null) {
                                errorView.showError(exception.getMessage());
                            }
                        }
                )
        );
    }

    /**
     * Example: with a saved 5000, the timer finishes after 5000 ms, polls quietly and restarts
     * with 10000, then 15000, and so on. The tick interval equals the duration, and onTick does
     * nothing.
     */
    public final void startCountdown(int millis) {
        this.cancelCountdown();
        this.validate();
        // Saved before starting, so onResume or a later restart continues from this same duration.
        EmaPreferences.INSTANCE.setLastTimerValue(millis);
        long duration = millis;
        // When the timer ends, check again and restart it 5 seconds longer.
        this.countdownTimer = new CountDownTimer(duration, duration) {
            @Override
            public void onFinish() {
                EmailConfirmPresenterImpl.this.validate();
                EmailConfirmPresenterImpl.this.checkConfirmation(false);
                EmailConfirmPresenterImpl.this.startCountdown(millis + 5000);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        if (this.countdownTimer != null) {
            CountDownTimer timer = this.countdownTimer;
            timer.start();
        }

    }

    /**
     * Cancels the timer but keeps the reference; the next startCountdown replaces it.
     */
    @Override
    public void cancelCountdown() {
        this.validate();
        if (this.countdownTimer != null) {
            CountDownTimer timer = this.countdownTimer;
            timer.cancel();
        }

    }

    /**
     * Sends the login and the entered code as "login" and "token" on a "confirmaccount_new" auth
     * request that uses the access token. A transport error propagates as KSException; otherwise
     * it returns whether the server reported success.
     */
    public final boolean confirmAccount(String login, String token) throws KSException {
        KSRequest request = KSFacade.getInstance().getRequestBuilder().buildAuthRequest("confirmaccount_new");
        request.putParameterObject("login", login);
        request.putParameterObject("token", token);
        request.setUseAccessToken(true);
        return KSFacade.getInstance().getRequestTransport().sendRequest(request).isResultSuccessful();
    }

    /**
     * Affects only results built after this call.
     */
    @Override
    public void setGuestMergeRegistration(boolean merge) {
        this.guestMergeRegistration = merge;
    }
}
