package SettingsStore;

import androidx.biometric.BiometricPrompt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards BiometricPrompt outcomes to the listener and clears the strategy's prompt once an
 * outcome ends it (success or error).
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final AuthListener listener;
    public final BiometricStrategy strategy;

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        Intrinsics.checkNotNullParameter(errString, "errString");
        super.onAuthenticationError(errorCode, errString);
        // Code 7 carries a lock interval of 65000 (65 s). Every other error goes through the
        // default of 1600.
        if (errorCode == 7) {
            this.listener.onAuthenticationError(errorCode, errString.toString(), 65000L);
        } else {
            AuthListener authListener = this.listener;
            AuthListener.AuthListenerDefaults.showError$default(authListener, errorCode, errString.toString(), 0, 4, (Object) null);
        }

        BiometricStrategy.setPrompt(this.strategy, null);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // The prompt stays up for another attempt, so it is kept for a later cancel().
        this.listener.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        super.onAuthenticationSucceeded(result);
        this.listener.onAuthenticationSucceeded();
        BiometricStrategy.setPrompt(this.strategy, null);
    }

    public BiometricAuthCallback(AuthListener listener2, BiometricStrategy strategy2) {
        this.listener = listener2;
        this.strategy = strategy2;
    }
}
