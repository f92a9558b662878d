package ema.util;

import androidx.annotation.NonNull;

import com.dordezo.sdk.emaui.presentation.auth.AuthPresenter;
import com.dordezo.sdk.emaui.presentation.auth.AuthPresenterImpl;

import app.auth.social.LoginPresenter;
import app.auth.social.LoginPresenter2;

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
}
