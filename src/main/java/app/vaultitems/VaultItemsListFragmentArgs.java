/*
 * Exposes one shared Companion whose getFragmentArguments returns the given fragment's own
 * arguments Bundle. The marker constructor only forwards to the no-argument constructor.
 */
package app.vaultitems;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class VaultItemsListFragmentArgs {
	public static final Companion factory = new Companion(null);

	public static final class Companion {
		public Companion() {

		}

		public final Bundle getFragmentArguments(@NonNull VaultItemsListFragment fragment) {
			return fragment.getArguments();
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
