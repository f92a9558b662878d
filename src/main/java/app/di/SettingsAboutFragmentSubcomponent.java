/*
 * Declares a Dagger Android injector for SettingsAboutFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.settings.about.SettingsAboutFragment;

import dagger.android.AndroidInjector;

public interface SettingsAboutFragmentSubcomponent extends AndroidInjector<SettingsAboutFragment> {
	interface Factory extends AndroidInjector.Factory<SettingsAboutFragment> {
	}
}
