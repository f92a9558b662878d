/*
 * Picks and holds one authentication strategy per activity and forwards availability checks,
 * authentication and cancellation to it. initStrategy must run first: until it has set a strategy,
 * getAvailability reports UNKNOWN, and authenticate and stopAuthentication do nothing. On API 28
 * and later the strategy uses BiometricPrompt; below that it uses FingerprintManagerCompat.
 */
package SettingsStore;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.util.ErrorMessages;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@RequiresApi(23)
public final class FingerprintHelper {

    /**
     * Shared stateless instance used for the API level check.
     */
    public static final FingerprintHelperCompanion companion = new FingerprintHelperCompanion(null);

    public FingerprintStrategy strategy;
    public final String tag = FingerprintHelper.class.getSimpleName();

    public static final class FingerprintHelperCompanion {
        public FingerprintHelperCompanion() {
        }

        /**
         * True from API level 28 (Android P) on; the whole class is marked as needing API 23.
         */
        public final boolean isPieOrLater() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P/*28*/;
        }

        public FingerprintHelperCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public final void stopAuthentication() {
        FingerprintStrategy fingerprintStrategy = this.strategy;
        if (fingerprintStrategy != null) {
            fingerprintStrategy.cancel();
        }
    }

    public final AuthStatus getAvailability() {
        FingerprintStrategy fingerprintStrategy = this.strategy;
        return fingerprintStrategy != null ? fingerprintStrategy.getAvailability() : AuthStatus.UNKNOWN;
    }

    /**
     * A null strategy compares unequal to any activity, so the first call always tries to build
     * one. If a constructor throws, the error is logged and the previous strategy, possibly null,
     * stays in place.
     */
    public final void initStrategy(BaseActivity baseActivity) {
        Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
        FingerprintStrategy fingerprintStrategy = this.strategy;
        // Only rebuild the strategy when it is bound to a different activity
        if (!Intrinsics.areEqual(fingerprintStrategy != null ? fingerprintStrategy.getActivity() : null, baseActivity)) {
            try {
                strategy = companion.isPieOrLater() ? new BiometricStrategy(baseActivity) : new FingerprintManagerStrategy(baseActivity);
            } catch (Exception e) {
                ErrorMessages.logError(PWApplication.Companion.getInstance().getApplicationContext(), e, tag);
            }
        }
    }

    public final void authenticate(AuthListener listener, String title, Object cryptoObject) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(cryptoObject, "cryptoObject");
        Intrinsics.checkNotNullExpressionValue(tag, "LOG_TAG");
        new StringBuilder().append("start ").append(listener).toString();
        FingerprintStrategy fingerprintStrategy = strategy;
        if (fingerprintStrategy != null) {
            fingerprintStrategy.authenticate(listener, title, cryptoObject);
        }
    }
}
