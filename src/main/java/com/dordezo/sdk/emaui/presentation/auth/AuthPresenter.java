package com.dordezo.sdk.emaui.presentation.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;

import ema.base.BasePresenter;

/**
 * Drives the auth screen; outcomes come back through AuthView.
 */
public interface AuthPresenter extends BasePresenter<AuthView> {
    /**
     * -1 (no state yet) starts on the main screen with the last login filled in.
     */
    void initState(int state);

    boolean isValidEmail(@Nullable String email);

    void signInWithEmail(@Nullable String email);

    void signInWithPassword(@Nullable String login, @Nullable String password);

    void signUpWithEmail(@Nullable String email, boolean marketingAccepted, @Nullable String launchSource);

    /**
     * 1 is Facebook, 2 is Google.
     */
    void socialLogin(int socialProvider);

    void loginWithAccount(@NonNull KSIDAccount account);

    /**
     * Goes on with the purchase given as skipLogin.
     */
    void continueWithLogin(@NonNull String skipLogin, @Nullable String launchSource);

    /**
     * Goes on as this device's guest.
     */
    void continueWithoutLogin(@Nullable String launchSource);

    /**
     * Signs out whatever session there is.
     */
    void reset();
}
