/*
 * Holds, in a static companion, the lookup that hands a CreateVaultFragment's arguments bundle to
 * dependency injection.
 */
package app.createvault.di;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vault.create.CreateVaultFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class CreateVaultBundleHelper {

    public static final Companion COMPANION = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        /**
         * Returns the fragment's own arguments, which are null when none were set.
         */
        public final Bundle provideArguments(CreateVaultFragment fragment) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            return fragment.getArguments();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
