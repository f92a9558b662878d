/*
 * Lists the outcomes an availability check can report for fingerprint or biometric authentication.
 */
package SettingsStore;

public enum AuthStatus {
    UNKNOWN,
    SUCCESS,
    NO_FINGERPRINTS,
    HARDWARE_ISSUE;


    public static final AuthStatus[] allValues() {
        return new AuthStatus[]{UNKNOWN, SUCCESS, NO_FINGERPRINTS, HARDWARE_ISSUE};
    }
}
