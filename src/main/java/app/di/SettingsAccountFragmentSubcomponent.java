/*
 * Declares a Dagger Android injector for SettingsAccountFragment, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.settings.account.SettingsAccountFragment;

import dagger.android.AndroidInjector;

public interface SettingsAccountFragmentSubcomponent extends AndroidInjector<SettingsAccountFragment> {
	interface Factory extends AndroidInjector.Factory<SettingsAccountFragment> {
	}
}
