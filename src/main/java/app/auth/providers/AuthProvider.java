/*
 * Contract for a login source that reports through AuthCallback and signs out through
 * SocialAuthCallback.
 */
package app.auth.providers;

import ema.util.social.SocialAuthCallback;

public interface AuthProvider {

    void login(AuthCallback callback);

    void logout(SocialAuthCallback callback);

}
