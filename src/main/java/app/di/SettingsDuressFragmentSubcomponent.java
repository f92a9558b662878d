/*
 * Declares a Dagger Android injector for SettingsDuressFragment, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.settings.duress.SettingsDuressFragment;

import dagger.android.AndroidInjector;

public interface SettingsDuressFragmentSubcomponent extends AndroidInjector<SettingsDuressFragment> {
	interface Factory extends AndroidInjector.Factory<SettingsDuressFragment> {
	}
}
