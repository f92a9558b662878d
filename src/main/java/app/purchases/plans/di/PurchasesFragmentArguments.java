/*
 * A singleton Companion holds the one provider method, which returns the plans fragment's own
 * arguments Bundle from getArguments; that Bundle may be null.
 */
package app.purchases.plans.di;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.purchases.plans.PurchasesFragment;

public abstract class PurchasesFragmentArguments {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        public final Bundle provideArguments(PurchasesFragment fragment) {
            return fragment.getArguments();
        }
    }
}
