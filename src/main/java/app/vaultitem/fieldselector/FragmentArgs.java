/*
 * Exposes one shared Companion whose getArguments returns a VaultItemFieldSelectorFragment's
 * argument Bundle. FieldSelectorArgumentsFactory uses it to provide that Bundle.
 */
package app.vaultitem.fieldselector;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemfieldselector.VaultItemFieldSelectorFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FragmentArgs {
    public static final Companion companion = new Companion(null);
    public static final class Companion{
        /**
         * The marker parameter is ignored; this constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
        public Companion() {
        }
        public final Bundle getArguments(VaultItemFieldSelectorFragment fragment) {
            return fragment.getArguments();
        }
    }
}
