/*
 * Companion-style holder whose single shared Companion instance reads a RecoveryKeyFragment's
 * arguments for RecoveryKeyArgumentsFactory.
 */
package app.ui.recoverykit;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RecoveryKeyFragmentHelper {

    /**
     * Built once when the class initialises; passing null is harmless because the marker
     * constructor only delegates to the no-argument one.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final Bundle extractArguments(RecoveryKeyFragment fragment) {
            return fragment.getArguments();
        }

        public Companion() {
        }

        // Synthetic constructor taking Kotlin's default-argument marker.
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
