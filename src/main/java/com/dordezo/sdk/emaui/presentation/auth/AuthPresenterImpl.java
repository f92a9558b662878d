/*
 * Checks input on the calling thread, then runs each SDK sign-in inside Single.fromCallable
 * composed with RxSchedulers' transformer, adding every subscription to getDisposables. A
 * successful sign-in goes to handleEmaResult, which records the login in EmaPreferences and opens
 * either the confirmation screen or the success path. A failure goes to handleAuthError, which
 * maps response codes to view calls. Callbacks fetch getView again because the view can detach
 * while a request runs. The delegate presenter is attached after this one and detached before it.
 */
package com.dordezo.sdk.emaui.presentation.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.sdk.emaui.model.EMAResult;

import app.auth.social.LoginPresenter2;
import ema.base.BasePresenter2;
import ema.util.EmaPreferences;
import ema.util.rx.RxSchedulers;
import ema.util.social.SocialAuthManager;

import io.reactivex.Single;

/**
 * Signs in with an e-mail and password or a social network through the account SDK. Going on as a
 * guest or with a purchase, a stored account and signing out are LoginPresenter2's, which
 * reports to the same view.
 */
public final class AuthPresenterImpl extends BasePresenter2<AuthView> implements AuthPresenter {

    /**
     * Shares the attached view with this presenter; its lifetime follows attachView and detachView
     * below.
     */
    private final LoginPresenter2 loginPresenter = new LoginPresenter2();

    @Override
    public void attachView(@NonNull AuthView view) {
        super.attachView(view);
        loginPresenter.attachView(view);
    }

    @Override
    public void detachView() {
        loginPresenter.detachView();
        super.detachView();
    }

    @Override
    public void initState(int state) {
        AuthView view = getView();
        // Any state other than -1 leaves the screen as it is, and so does a missing view.
        if (view == null || state != -1) {
            return;
        }
        String lastLogin = EmaPreferences.getLastLogin();
        // Guests are stored with an empty login, so after a guest sign-in nothing is filled in.
        if (!TextUtils.isEmpty(lastLogin)) {
            view.setLastLogin(lastLogin);
        }
        view.handleState(0);
    }

    @Override
    public boolean isValidEmail(@Nullable String email) {
        // isEmpty treats null and "" alike, so the matcher never receives null.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A valid e-mail goes on to the password.
     */
    @Override
    public void signInWithEmail(@Nullable String email) {
        AuthView view = getView();
        if (view == null) {
            return;
        }
        if (!isValidEmail(email == null ? null : email.trim())) {
            view.showWrongEmailDialog();
            return;
        }
        view.handleState(1);
    }

    /**
     * A login the server does not know goes on to sign-up (state 2) with the same e-mail.
     */
    @Override
    public void signInWithPassword(@Nullable String login, @Nullable String password) {
        AuthView view = getView();
        if (view == null) {
            return;
        }
        // A null login becomes "", which fails the check and shows the same dialog as a malformed
        // one.
        String email = login == null ? "" : login.trim();
        if (!isValidEmail(email)) {
            view.showWrongEmailDialog();
            return;
        }
        // The password is not trimmed, so only null or "" counts as empty and spaces are sent as
        // typed.
        if (TextUtils.isEmpty(password)) {
            view.onEmptyPassSent();
            return;
        }
        view.showProgress();
        view.hideKeyboard();
        // The blocking authorizeWithLogin runs only once the Single is subscribed, inside the
        // callable.
        getDisposables().add(Single.fromCallable(() -> KSFacade.getInstance().getAuthorizer().authorizeWithLogin(email, password))
                .compose(RxSchedulers.<KSAccountUserInfo>observableTransformer())
                .subscribe(
                        userInfo -> {
                            hideProgress();
                            // The second argument is 0 here and the provider number in
                            // socialLogin, so it tells e-mail sign-in from social sign-in.
                            handleEmaResult(new EMAResult(true, 0, false, false, userInfo, false));
                        },
                        error -> {
                            hideProgress();
                            // Response 302 switches the screen to sign-up (state 2) without
                            // showing an error.
                            if (error instanceof KSException && ((KSException) error).getResponse().getResponseCode() == 302) {
                                AuthView current = getView();
                                if (current != null) {
                                    current.handleState(2);
                                }
                            } else {
                                handleAuthError(error, email, password, 0);
                            }
                        }));
    }

    /**
     * Sign-up goes on with the password, on its own screen.
     */
    @Override
    public void signUpWithEmail(@Nullable String email, boolean marketingAccepted, @Nullable String launchSource) {
        AuthView view = getView();
        if (view == null) {
            return;
        }
        String trimmed = email == null ? null : email.trim();
        if (!isValidEmail(trimmed)) {
            view.showWrongSignupEmail();
            return;
        }
        // Receives the trimmed e-mail, so spaces around it never reach sign-up.
        view.openSignUpWithPassword(trimmed, marketingAccepted);
    }

    @Override
    public void socialLogin(int socialProvider) {
        AuthView view = getView();
        if (view == null) {
            return;
        }
        // The context is taken now, while the view is known to be attached, because the callable
        // runs later.
        Context context = view.getContext();
        view.showProgress();
        getDisposables().add(Single.fromCallable(() -> {
                    KSSocialAuthDelegate delegate = SocialAuthManager.INSTANCE.getDelegate(socialProvider, context);
                    if (delegate == null) {
                        // The error handler receives this as a plain exception, not a KSException,
                        // so the message is shown as it is.
                        throw new IllegalArgumentException("Unknown social network " + socialProvider);
                    }
                    // The delegate's authorization must finish before loginSocial is called with
                    // it; both block inside the callable.
                    delegate.performAuthorization();
                    return KSFacade.getInstance().getAuthorizer().loginSocial(delegate, 0, null);
                })
                .compose(RxSchedulers.<KSAccountUserInfo>observableTransformer())
                .subscribe(
                        userInfo -> {
                            hideProgress();
                            handleEmaResult(new EMAResult(true, socialProvider, false, false, userInfo, false));
                        },
                        error -> {
                            hideProgress();
                            // No login or password is available, so a 603 opens the second-factor
                            // screen with nulls and the provider number.
                            handleAuthError(error, null, null, socialProvider);
                        }));
    }

    @Override
    public void loginWithAccount(@NonNull KSIDAccount account) {
        loginPresenter.selectAccount(account);
    }

    @Override
    public void continueWithLogin(@NonNull String skipLogin, @Nullable String launchSource) {
        loginPresenter.signIn(skipLogin, launchSource);
    }

    @Override
    public void continueWithoutLogin(@Nullable String launchSource) {
        loginPresenter.checkEmail(launchSource);
    }

    @Override
    public void reset() {
        // Signing out is LoginPresenter2's back handling.
        loginPresenter.onBackPressed();
    }

    private void hideProgress() {
        AuthView view = getView();
        if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * Stores the signed-in login; an account still to be confirmed goes on to the confirmation.
     */
    private void handleEmaResult(EMAResult emaResult) {
        KSAccountUserInfo userInfo = emaResult.getKsAccountUserInfo();
        // Guests store "", which initState then skips.
        EmaPreferences.setLastLogin(emaResult.isGuestLogin() ? "" : userInfo.getUserName());
        EmaPreferences.setLastLoginType(emaResult.getAuthType());
        EmaPreferences.setUserLoggedInAsGuest(emaResult.isGuestLogin());
        AuthView view = getView();
        if (!userInfo.isConfirmed()) {
            // The flag is written in both branches, so a later launch sees the latest sign-in's
            // confirmation state.
            EmaPreferences.setLastLoginUnconfirmed(true);
            if (view != null) {
                view.openConfirmScreen(userInfo.getUserName(), true, userInfo.isNeedConfirmation(), emaResult.isGuestMergeRegistration());
            }
        } else {
            EmaPreferences.setLastLoginUnconfirmed(false);
            if (view != null) {
                view.onLoginSuccess(emaResult);
            }
        }
    }

    /**
     * 603 asks for the second factor; 303 (wrong password) names the login; -1998 (cancelled)
     * and 2500 show nothing; anything else shows its message.
     */
    private void handleAuthError(Throwable error, @Nullable String login, @Nullable String password, int authType) {
        AuthView view = getView();
        if (view == null) {
            return;
        }
        if (error instanceof KSException) {
            int code = ((KSException) error).getResponse().getResponseCode();
            // Each SDK code is stored, including the ones that show nothing.
            EmaPreferences.setLastException(code);
            if (error instanceof KSTFAException && code == 603) {
                KSTFAException tfaException = (KSTFAException) error;
                view.openTfaScreen(login, password, tfaException.getTfaStatuses(), tfaException.getRecoveryKeysLeft(), authType);
                return;
            }
            if (code == 303) {
                // The message acts as a format pattern with the login as its argument, so a "%s"
                // in it becomes the e-mail.
                view.showError(String.format(error.getMessage(), login));
                return;
            }
            if (code == -1998 || code == 2500) {
                return;
            }
        }
        // Reached by non-SDK errors and by any SDK code not handled above.
        view.showError(error.getMessage());
    }
}
