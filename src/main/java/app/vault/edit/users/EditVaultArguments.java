/*
 * Reads the argument Bundle carried by an edit-vault fragment through one static companion
 * instance.
 */
package app.vault.edit.users;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vault.edit.EditVaultFragment;

public abstract class EditVaultArguments {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Returns the arguments for the {@link EditVaultFragment}.
         */
        public final Bundle argumentsOf(EditVaultFragment fragment) {
            // Yields null when the fragment was never given arguments, as Fragment.getArguments()
            // does.
            return fragment.getArguments();
        }
    }
}
