/*
 * Declares a Dagger Android injector for GeneratePasswordFragment, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.generatepassword.GeneratePasswordFragment;

import dagger.android.AndroidInjector;

public interface GeneratePasswordFragmentSubcomponent extends AndroidInjector<GeneratePasswordFragment> {
	interface Factory extends AndroidInjector.Factory<GeneratePasswordFragment> {
	}
}
