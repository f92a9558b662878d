/*
 * Declares a Dagger Android injector for SettingsChooseFragment, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.settings.choose.SettingsChooseFragment;

import dagger.android.AndroidInjector;

public interface SettingsChooseFragmentSubcomponent extends AndroidInjector<SettingsChooseFragment> {
	interface Factory extends AndroidInjector.Factory<SettingsChooseFragment> {
	}
}
