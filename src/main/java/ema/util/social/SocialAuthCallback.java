/*
 * Callback with one no-argument method, onComplete, used to signal that work has finished.
 */
package ema.util.social;

public interface SocialAuthCallback {
    void onComplete();
}
