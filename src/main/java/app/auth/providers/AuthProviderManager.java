/*
 * Holds the active AuthProvider and routes login and logout to it. login wraps the caller's
 * listener in an AuthCallback that forwards each result and then tells the registered
 * StateListener whether the user is now logged in. With no provider set, login and logout do
 * nothing and no callback is ever called.
 */
package app.auth.providers;

import android.content.Context;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;

import ema.util.social.SocialAuthCallback;
import ema.util.social.SocialAuthListener;

public class AuthProviderManager {

    public AuthProvider provider;
    public StateListener listener;

    public static AuthProviderManager instance;

    public static AuthProviderManager getInstance() {
        if (instance == null) instance = new AuthProviderManager();
        return instance;
    }

    /**
     * The GoogleAuthProvider is preferred. Only when it is null does the GoogleAuthResultListener
     * become the provider, which is the case ProviderAuthDelegate.getSocialLoginVersion checks
     * for.
     */
    public void init(Context app, GoogleAuthResultListener listener, GoogleAuthProvider googleAuthProvider) {
        app.getApplicationContext();
        if(googleAuthProvider == null){
            this.provider = listener;
        } else {
            this.provider = googleAuthProvider;
        }
    }

    public void logout(SocialAuthCallback callback) {
        if (provider != null) provider.logout(callback);
    }

    public final void notifyListener(boolean isLoggedIn) {
        if (listener != null)
            listener.onStateChanged(isLoggedIn);
    }

    public void login(SocialAuthListener listener) {

        AuthCallback callback = new AuthCallback() {
            @Override
            public void onAuthSucceeded(OauthCredentials credentials, String email) {
                if (listener != null)
                    listener.onAuthSucceeded(credentials, email);
                // The state listener hears true after a success and false after any finish,
                // cancelled or not. It is always called after the caller's listener.
                notifyListener(true);
            }

            @Override
            public void onAuthFinished(boolean userCancelled) {
                if (listener != null)
                    listener.onAuthFinished(userCancelled);
                notifyListener(false);
            }
        };

        if (provider != null) provider.login(callback);
    }

    public AuthProvider getProvider() {
        return provider;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public interface StateListener {
        void onStateChanged(boolean isLoggedIn);
    }

}
