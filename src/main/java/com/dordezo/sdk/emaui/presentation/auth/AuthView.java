package com.dordezo.sdk.emaui.presentation.auth;

import androidx.annotation.NonNull;

import app.auth.social.LoginView;

/**
 * The auth screen (EmaAuthFragment): an e-mail, then a password to sign in, or the terms to sign
 * up. States: 0 main, 1 sign in, 2 sign up. The sign-in outcomes are LoginView's.
 */
public interface AuthView extends LoginView {
    void handleState(int newState);

    void enterSignInState();

    void enterSignUpState();

    void setLastLogin(@NonNull String lastLogin);

    void showWrongEmailDialog();

    void showWrongSignupEmail();

    void onEmptyPassSent();

    void openSignUpWithPassword(String email, boolean isSignedUpWithEmail);

    void openOneTimePasswordScreen(@NonNull String login);

    void showSocialRegisterDialog(boolean cancelable, int socialProvider);
}
