/*
 * Declares a Dagger Android injector for SettingsInfoFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.settings.info.SettingsInfoFragment;

import dagger.android.AndroidInjector;

public interface SettingsInfoFragmentSubcomponent extends AndroidInjector<SettingsInfoFragment> {
	interface Factory extends AndroidInjector.Factory<SettingsInfoFragment> {
	}
}
