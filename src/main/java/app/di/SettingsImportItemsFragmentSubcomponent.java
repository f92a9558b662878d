/*
 * Declares a Dagger Android member injector for SettingsImportItemsFragment, along with the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.settings.importitems.SettingsImportItemsFragment;

import dagger.android.AndroidInjector;

public interface SettingsImportItemsFragmentSubcomponent extends AndroidInjector<SettingsImportItemsFragment> {
	interface Factory extends AndroidInjector.Factory<SettingsImportItemsFragment> {
	}
}
