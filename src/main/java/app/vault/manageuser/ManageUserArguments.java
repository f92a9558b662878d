/*
 * Exposes one shared companion whose only working method checks the fragment is not null and
 * returns that fragment's arguments Bundle; the abstract outer class holds no state.
 */
package app.vault.manageuser;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vault.manageuser.ManageUserFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ManageUserArguments {

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final Bundle getFragmentArguments(ManageUserFragment manageUserFragment) {
            Intrinsics.checkNotNullParameter(manageUserFragment, "fragment");
            // Android returns null here when no arguments were set on the fragment.
            return manageUserFragment.getArguments();
        }
    }
}
