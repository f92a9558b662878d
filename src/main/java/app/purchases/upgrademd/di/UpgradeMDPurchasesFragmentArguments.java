/*
 * A singleton Companion holds the provider method, which returns the upgrade fragment's own
 * arguments Bundle from getArguments; that Bundle may be null.
 */
package app.purchases.upgrademd.di;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.purchases.upgrademd.UpgradeMDPurchasesFragment;

public abstract class UpgradeMDPurchasesFragmentArguments {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        public final Bundle provideArguments(UpgradeMDPurchasesFragment fragment) {
            return fragment.getArguments();
        }
    }
}
