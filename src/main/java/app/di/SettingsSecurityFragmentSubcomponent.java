/*
 * Dagger Android member injector for SettingsSecurityFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.settings.security.SettingsSecurityFragment;

import dagger.android.AndroidInjector;

public interface SettingsSecurityFragmentSubcomponent extends AndroidInjector<SettingsSecurityFragment> {

    interface Builder extends AndroidInjector.Factory<SettingsSecurityFragment> {
    }

}
