/*
 * Declares a Dagger Android injector for RateUsFragment and its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.rateus.RateUsFragment;

import dagger.android.AndroidInjector;

public interface RateUsFragmentSubcomponent extends AndroidInjector<RateUsFragment> {
	interface Factory extends AndroidInjector.Factory<RateUsFragment> {
	}
}
