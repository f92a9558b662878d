/*
 * Holds a Companion singleton whose getFragmentArguments returns the edit fragment's arguments
 * Bundle. VaultItemEditBundleFactory uses it to supply that Bundle for injection.
 */
package app.ui.vaultitem.edit;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitem.edit.VaultItemEditFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class VaultItemEditArguments {

    public static final Companion Companion = new Companion(null);

    public VaultItemEditArguments() {
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * The marker overload only delegates to the no-argument constructor; the static Companion
         * field calls it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Bundle getFragmentArguments(VaultItemEditFragment fragment) {
            return fragment.getArguments();
        }
    }

}
