/*
 * Runs authentication through the androidx BiometricPrompt on one activity and maps
 * BiometricManager result codes onto AuthStatus. Each authenticate call builds a fresh prompt
 * whose callback holds this strategy, so the callback can clear the stored prompt once an error or
 * success ends the attempt. The stored prompt is the one cancel() stops, and cancel() also nulls
 * it.
 */
package SettingsStore;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.util.ResourceStrings;

import kotlin.jvm.internal.Intrinsics;

public final class BiometricStrategy implements FingerprintStrategy {

    public final BaseActivity activity;
    public BiometricPrompt prompt;

    @Override
    public void authenticate(AuthListener listener, String title, Object cryptoObject) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(cryptoObject, "cryptoObject");

        // A null or empty title falls back to the hint string, and a match does not wait for an
        // extra confirm press.
        BiometricPrompt.PromptInfo build = new BiometricPrompt.PromptInfo.Builder().setTitle((String) (title == null || title.length() == 0 ? ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.FINGERPRINT_DIALOG_HINT)) : title)).setNegativeButtonText(ResourceStrings.INSTANCE.getStringById(R.string.CANCEL)).setConfirmationRequired(false).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder()\n              …\n                .build()");


        // Replaces any earlier prompt reference without cancelling it. The cryptoObject must be a
        // BiometricPrompt.CryptoObject, or the cast below throws ClassCastException.
        this.prompt = new BiometricPrompt(this.activity, ContextCompat.getMainExecutor(this.activity), new BiometricAuthCallback(listener, this));
        BiometricPrompt biometricPrompt = this.prompt;
        if (biometricPrompt != null) {
            biometricPrompt.authenticate(build, (BiometricPrompt.CryptoObject) cryptoObject);
        }

    }

    @Override
    public AuthStatus getAvailability() {
        int canAuth = BiometricManager.from(this.activity).canAuthenticate(255);
        // Codes -2, 1, 12 and 15 yield HARDWARE_ISSUE, 0 yields SUCCESS, 11 yields
        // NO_FINGERPRINTS, and any other code yields UNKNOWN.
        if (canAuth != -2 && canAuth != 1) {
            if (canAuth == 0) {
                return AuthStatus.SUCCESS;
            } else if (canAuth == 11) {
                return AuthStatus.NO_FINGERPRINTS;
            } else {
                if (!(canAuth == 12 || canAuth == 15)) {
                    return AuthStatus.UNKNOWN;
                }
            }
        }
        return AuthStatus.HARDWARE_ISSUE;
    }

    @Override
    public void cancel() {
        BiometricPrompt biometricPrompt = this.prompt;
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
        }
        this.prompt = null;
    }

    public BiometricStrategy(BaseActivity baseActivity) {
        Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
        this.activity = baseActivity;
    }

    @Override
    public BaseActivity getActivity() {
        return this.activity;
    }

    /**
     * Lets BiometricAuthCallback drop the prompt after success or error, so a later cancel() finds
     * null and skips cancelAuthentication.
     */
    public static final void setPrompt(BiometricStrategy strategy, BiometricPrompt prompt) {
        strategy.prompt = prompt;
    }
}
