package app.auth.providers;

import android.content.Context;

import ema.util.social.SocialAuthCallback;

/**
 * The Google provider AuthProviderManager falls back to when it is given no GoogleAuthProvider.
 * It has no sign-in of its own: a login finishes at once, not signed in and not cancelled, and a
 * logout completes at once, so a delegate waiting on either is released.
 */
public class GoogleAuthResultListener implements AuthProvider {

    public GoogleAuthResultListener(Context context) {
    }

    @Override
    public void login(AuthCallback callback) {
        callback.onAuthFinished(false);
    }

    @Override
    public void logout(SocialAuthCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
