/*
 * Companion-style holder whose only job is to read the arguments Bundle from a reused-password
 * items fragment; the abstract outer class carries nothing but the static Companion instance.
 */
package app.galdenor.reusedpasswords;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords.ObtaDorReusedPasswordItemsFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ReusedItemsArguments {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * Marker overload that only delegates to the no-argument constructor; the static field
         * passes null for the marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Bundle getArguments(ObtaDorReusedPasswordItemsFragment obtaDorReusedPasswordItemsFragment) {
            // A null fragment throws here with the parameter named "fragment"; a non-null fragment
            // can still yield a null Bundle.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obtaDorReusedPasswordItemsFragment, "fragment");
            return obtaDorReusedPasswordItemsFragment.getArguments();
        }
    }
}
