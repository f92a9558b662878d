/*
 * Relays FingerprintManagerCompat authentication events to an AuthListener and turns error and
 * help messages into onAuthenticationError calls.
 */
package SettingsStore;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("deprecation")
public final class FingerprintManagerAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {

    public final AuthListener listener;


    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        // Code 7 gets a 65000L lock interval. Every other error goes through the default helper
        // and ends up with 1600L; String.valueOf turns a null message into the text "null" rather
        // than throwing.
        if (errorCode == 7) {//too many tries
            this.listener.onAuthenticationError(errorCode, String.valueOf(errString), 65000L);
        } else {
            AuthListener authListener = this.listener;
            AuthListener.AuthListenerDefaults.showError$default(authListener, errorCode, String.valueOf(errString), 0, 4, (Object) null);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        this.listener.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Help hints are reported as errors with code -1, so the listener sees them on the same
        // path with the 1600L interval. A null helpString makes this Kotlin null check throw.
        Intrinsics.checkNotNullParameter(helpString, "helpString");
        super.onAuthenticationHelp(helpCode, helpString);
        AuthListener authListener = this.listener;
        AuthListener.AuthListenerDefaults.showError$default(authListener, -1, helpString.toString(), 0, 4, (Object) null);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        super.onAuthenticationSucceeded(result);
        this.listener.onAuthenticationSucceeded();
    }

    public FingerprintManagerAuthCallback(AuthListener listener2) {
        this.listener = listener2;
    }
}
