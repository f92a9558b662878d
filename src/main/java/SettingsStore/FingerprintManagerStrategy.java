/*
 * Runs fingerprint authentication through FingerprintManagerCompat for one activity and reports
 * hardware and enrollment state as AuthStatus. The constructor creates the manager and a
 * cancellation signal. authenticate hands that signal to the manager, and cancel fires it and
 * swaps in a new one, so the next attempt starts with a signal that is not yet cancelled.
 */
package SettingsStore;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.util.ErrorMessages;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("deprecation")
public final class FingerprintManagerStrategy implements FingerprintStrategy {

    public final String tag;

    public final BaseActivity activity;
    public FingerprintManagerCompat fingerprintManager;
    public CancellationSignal cancellationSignal;


    @Override
    public void authenticate(AuthListener listener, String title, Object cryptoObject) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(cryptoObject, "cryptoObject");
        FingerprintManagerCompat fingerprintManagerCompat = this.fingerprintManager;
        if (fingerprintManagerCompat != null) {
            // Flags are 0 and the handler is null. cryptoObject must be a
            // FingerprintManagerCompat.CryptoObject, or the cast throws. With no manager nothing
            // happens, and the listener is never called.
            fingerprintManagerCompat.authenticate((FingerprintManagerCompat.CryptoObject) cryptoObject, 0, this.cancellationSignal, new FingerprintManagerAuthCallback(listener), null);
        }
    }

    @Override
    public AuthStatus getAvailability() {
        // Hardware is checked before enrollment, so a device without a working sensor reports
        // HARDWARE_ISSUE rather than NO_FINGERPRINTS.
        FingerprintManagerCompat fingerprintManagerCompat = this.fingerprintManager;
        if (fingerprintManagerCompat == null) {
            return AuthStatus.UNKNOWN;
        }
        Intrinsics.checkNotNull(fingerprintManagerCompat);
        if (!fingerprintManagerCompat.isHardwareDetected()) {
            return AuthStatus.HARDWARE_ISSUE;
        }
        FingerprintManagerCompat fingerprintManagerCompat2 = this.fingerprintManager;
        Intrinsics.checkNotNull(fingerprintManagerCompat2);
        return !fingerprintManagerCompat2.hasEnrolledFingerprints() ? AuthStatus.NO_FINGERPRINTS : AuthStatus.SUCCESS;
    }

    @Override
    public void cancel() {
        this.cancellationSignal.cancel();
        this.cancellationSignal = new CancellationSignal();
    }

    public FingerprintManagerStrategy(BaseActivity baseActivity) {
        Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
        this.activity = baseActivity;
        this.tag = FingerprintManagerStrategy.class.getSimpleName();
        this.cancellationSignal = new CancellationSignal();
        try {
            // If this throws, the manager stays null: getAvailability then returns UNKNOWN, and
            // authenticate does nothing.
            this.fingerprintManager = FingerprintManagerCompat.from(baseActivity);
        } catch (Exception e) {
            ErrorMessages.logError(PWApplication.Companion.getInstance().getApplicationContext(), e, this.tag);
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this.activity;
    }
}
