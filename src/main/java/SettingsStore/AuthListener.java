/*
 * Defines the three events an authentication attempt reports: an error with a code, text and lock
 * interval, a rejected try, or success. It also holds a helper that fills in a default interval.
 */
package SettingsStore;

public interface AuthListener {
    void onAuthenticationError(int errorCode, String description, long lockInterval);

    void onAuthenticationFailed();

    void onAuthenticationSucceeded();

    final class AuthListenerDefaults {
        // Uses the default lock interval when bit 4 of the mask is set
        public static void showError$default(AuthListener listener, int errorCode, String description, long lockInterval, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showError");
            } else {

                // Both fingerprint callbacks pass mask 4 with an interval of 0, so they report
                // 1600L instead.
                if ((mask & 4) != 0) {
                    lockInterval = 1600L;
                }

                listener.onAuthenticationError(errorCode, description, lockInterval);
            }
        }
    }
}
