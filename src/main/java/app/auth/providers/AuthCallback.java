/*
 * Listener type that AuthProvider.login takes; it adds nothing to SocialAuthListener.
 */
package app.auth.providers;

import ema.util.social.SocialAuthListener;

public interface AuthCallback extends SocialAuthListener {
}
