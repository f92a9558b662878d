/*
 * Holds a single Companion instance whose provideArguments returns the arguments Bundle of the
 * settings-expired fragment; the abstract outer class cannot be instantiated directly and only
 * carries that companion.
 */
package app.vaultitem.settingsexpired;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemsettingsexpired.VaultItemSettingsExpiredFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings({"unchecked", "unused"})
public abstract class SettingsExpiredArgs {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public final Bundle provideArguments(VaultItemSettingsExpiredFragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            // Returns null if no arguments were set on the fragment, so callers must accept a null
            // Bundle.
            return fragment.getArguments();
        }

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
