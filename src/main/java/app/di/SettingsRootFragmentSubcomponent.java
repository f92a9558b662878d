/*
 * Declares a Dagger Android injector for SettingsRootFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.settings.root.SettingsRootFragment;

import dagger.android.AndroidInjector;

public interface SettingsRootFragmentSubcomponent extends AndroidInjector<SettingsRootFragment> {
	interface Factory extends AndroidInjector.Factory<SettingsRootFragment> {
	}
}
