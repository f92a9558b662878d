/*
 * Drives the one-time-code confirmation screen: verifyCode exchanges an email and code for account
 * info through the authorizer's fastLogin, sendOneTimePassword asks the server to send a code, and
 * resendCode only sends the user back to the auth screen. Each request runs as an Rx Single added
 * to the presenter's disposables, with the view's progress shown before and hidden in both
 * outcomes. A successful login flows into forwardResult, which writes the login details to
 * EmaPreferences and then hands the result to the view's onConfirmed. Every view call is
 * null-guarded, so callbacks arriving after the view is gone do nothing.
 */
package ema.login.confirmation;

import androidx.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.sdk.emaui.model.EMAResult;

import ema.base.BasePresenter2;
import ema.util.Analytics;
import ema.util.EmaPreferences;
import ema.util.rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

public final class ConfirmationPresenter extends BasePresenter2<OneTimePasswordView> implements OneTimePasswordPresenter {

    @Override
    public void resendCode() {
        // Clears the presenter's disposables before leaving; no code is requested from the server
        // here, the auth screen takes over.
        clearDisposables();

        OneTimePasswordView view = getView();
        if(view != null) {
            view.returnToAuthScreen();
        }
    }

    @Override
    public void verifyCode(@NonNull final String email, @NonNull final String pinCode) {
        clearDisposables();

        Analytics.getInstance().trackEvent("clicked_continue_on_confirmation");

        if(getView() != null) {
            OneTimePasswordView view = getView();
            if(view != null) {
                view.showProgress();
            }
        }

        CompositeDisposable disposables = getDisposables();
        // fastLogin runs inside the deferred call, so the network request starts only when
        // subscribed, on the schedulers from observableTransformer().
        disposables.add(Single.fromCallable(() -> KSFacade.getInstance().getAuthorizer().fastLogin(email, pinCode))
                .compose(RxSchedulers.INSTANCE.observableTransformer())
                .subscribe(ksAccountUserInfo -> {
                    // Returning early when the view is gone also skips forwardResult, so
                    // preferences stay unchanged if the screen was detached.
                    if (getView() == null) return;

                    OneTimePasswordView view = getView();
                    if(view != null) {
                        view.hideProgress();
                    }

                    // Set to false here, but forwardResult rewrites this flag from isConfirmed(),
                    // so an account reported as unconfirmed ends up true.
                    EmaPreferences.INSTANCE.setLastLoginUnconfirmed(false);
                    // The login type and after-registration flag are read from preferences here,
                    // before forwardResult overwrites the stored login type with
                    // emaResult.getAuthType().
                    EMAResult result = new EMAResult(true, EmaPreferences.INSTANCE.getLastLoginType(), EmaPreferences.INSTANCE.isAuthorizedAfterRegistration(), false, ksAccountUserInfo, false);
                    result.setFastLogin(true);
                    forwardResult(result);
                }, error -> {
                    if (getView() == null) return;

                    OneTimePasswordView view = getView();
                    if(view != null) {
                        view.hideProgress();
                    }

                    // Only a KSException carries a response; other throwables are shown as a
                    // plain error.
                    KSException ksError = error instanceof KSException ? (KSException) error : null;

                    // 307 and 302 mean the entered code was not accepted
                    if(ksError != null && (ksError.getResponse().getResponseCode() == 307
                            || ksError.getResponse().getResponseCode() == 302)) {
                        OneTimePasswordView verifView = getView();
                        if(verifView != null) {
                            verifView.onWrongCodeError();
                        }
                    }
                    else {
                        view = getView();
                        if(view != null) {
                            // Throwables that are not a KSException, and KSExceptions with any
                            // other response code, reach this branch and show the throwable's
                            // message.
                            view.showError(error.getMessage());
                        }
                    }

                }));
    }

    /**
     * Persists the result before notifying the view: the last login email (left as an empty string
     * for guest logins), login type, guest flag, and the unconfirmed flag taken from the account
     * info; onConfirmed runs last, after every preference is written.
     */
    public final void forwardResult(EMAResult emaResult) {
        String email = "";

        if(!emaResult.isGuestLogin()) {
            email = emaResult.getKsAccountUserInfo().getUserName();
        }

        EmaPreferences.INSTANCE.setLastLogin(email);
        EmaPreferences.INSTANCE.setLastLoginType(emaResult.getAuthType());
        EmaPreferences.INSTANCE.setUserLoggedInAsGuest(emaResult.isGuestLogin());

        if (emaResult.getKsAccountUserInfo().isConfirmed()) {
            EmaPreferences.INSTANCE.setLastLoginUnconfirmed(false);
        } else {
            EmaPreferences.INSTANCE.setLastLoginUnconfirmed(true);
        }

        OneTimePasswordView view = getView();
        if(view != null) {
            view.onConfirmed(emaResult);
        }
    }


    @Override
    public void sendOneTimePassword(@NonNull final String login) {
        OneTimePasswordView view = getView();
        if(view != null) {
            view.showProgress();
        }

        CompositeDisposable disposables = getDisposables();
        // Unlike verifyCode, disposables are not cleared first; onTerminateDetach drops the
        // upstream and downstream references once the Single terminates, and the emitted value is
        // ignored, so success only hides progress.
        disposables.add(Single.fromCallable(() -> KSFacade.getInstance().getAuthorizer().sendOneTimePassword(login))
                .onTerminateDetach()
                .compose(RxSchedulers.INSTANCE.observableTransformer())
                .subscribe(sent -> {
                    OneTimePasswordView hideProgressView = getView();
                    if(hideProgressView != null) {
                        hideProgressView.hideProgress();
                    }
                }, error -> {
                    OneTimePasswordView hideProgressView = getView();
                    if(hideProgressView != null) {
                        hideProgressView.hideProgress();
                    }

                    OneTimePasswordView errorView = getView();
                    if(errorView != null) {
                        errorView.showError(error.getMessage());
                    }
                }));
    }
}
