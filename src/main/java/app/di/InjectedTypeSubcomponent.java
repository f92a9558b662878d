/*
 * Declares a Dagger Android injector for VaultFieldViewMode and its factory type.
 */
package app.di;

import app.vault.field.VaultFieldViewMode;
import dagger.android.AndroidInjector;

public interface InjectedTypeSubcomponent extends AndroidInjector<VaultFieldViewMode> {
	interface Factory extends AndroidInjector.Factory<VaultFieldViewMode> {
	}
}
