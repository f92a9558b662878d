/*
 * Declares a Dagger Android injector for MainMenuFragment and its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.mainmenu.MainMenuFragment;

import dagger.android.AndroidInjector;

public interface MainMenuFragmentSubcomponent extends AndroidInjector<MainMenuFragment> {
	interface Factory extends AndroidInjector.Factory<MainMenuFragment> {
	}
}
