package ema.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;

import com.dordezo.sdk.emaui.presentation.auth.AuthPresenter;
import com.dordezo.sdk.emaui.presentation.auth.AuthPresenterImpl;

import app.auth.social.LoginPresenter;
import app.auth.social.LoginPresenter2;
import app.auth.facebook.FacebookAuthDelegate;
import app.auth.providers.ProviderAuthDelegate;
import app.auth.register.presenter.EmaRegPresenter;
import app.auth.register.presenter.PasswordRegisterPresenter;
import app.auth.tfa.TfaPresenter;
import app.auth.tfa.TfaPresenter2;
import app.ema.confirmemail.EmailConfirmPresenter;
import app.ema.confirmemail.EmailConfirmPresenterImpl;
import ema.login.recovery.RecoveryPresenter;
import ema.login.recovery.RecoveryPresenterImpl;

/**
 * Makes the sign-in screens' presenters; each call gives a new one.
 */
public final class PresenterFactory {

    public static final PresenterFactory INSTANCE = new PresenterFactory();

    private PresenterFactory() {
    }

    /**
     * The auth screen's presenter.
     */
    @NonNull
    public static AuthPresenter create() {
        return new AuthPresenterImpl();
    }

    /**
     * The onboarding screen's presenter.
     */
    @NonNull
    public static LoginPresenter provideLoginPresenter() {
        return new LoginPresenter2();
    }

    /**
     * The password sign-up screen's presenter.
     */
    @NonNull
    public static EmaRegPresenter createPresenter() {
        return new PasswordRegisterPresenter();
    }

    /**
     * The e-mail confirmation screen's presenter.
     */
    @NonNull
    public static EmailConfirmPresenter createEmailConfirmPresenter() {
        return new EmailConfirmPresenterImpl();
    }

    /**
     * The password recovery screen's presenter.
     */
    @NonNull
    public static RecoveryPresenter createRecoveryPresenter() {
        return new RecoveryPresenterImpl();
    }

    /**
     * The two-factor screen's presenter; the delegates sign in again through Facebook and Google.
     */
    @NonNull
    public static TfaPresenter2 createTfaPresenter(int tfaType, @NonNull TFAStatuses tfaStatuses, @NonNull String userLogin,
            @Nullable FacebookAuthDelegate facebookDelegate, @Nullable ProviderAuthDelegate providerDelegate) {
        return new TfaPresenter(tfaType, tfaStatuses, userLogin, facebookDelegate, providerDelegate);
    }
}
