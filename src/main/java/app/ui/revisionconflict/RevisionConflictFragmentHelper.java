/*
 * Companion-style holder whose shared Companion instance reads a RevisionConflictResolveFragment's
 * arguments for RevisionConflictArgumentsFactory; the abstract outer class only hosts it.
 */
package app.ui.revisionconflict;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.revisionconflict.RevisionConflictResolveFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RevisionConflictFragmentHelper {

    /**
     * Initialised once with the class; the null marker is unused because that constructor just
     * calls the no-argument one.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final Bundle extractArguments(RevisionConflictResolveFragment fragment) {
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
