/*
 * Dagger module whose companion supplies the VaultItemViewFragment's arguments Bundle. That Bundle
 * is null when the fragment was given no arguments.
 */
package app.ui.galdenor.recordview;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitem.view.VaultItemViewFragment;

public abstract class VaultItemViewModule {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {}

        public final Bundle provideBundle(VaultItemViewFragment fragment) {
            return fragment.getArguments();
        }
    }
}
