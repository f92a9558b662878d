/*
 * Dagger Android member injector for AutofillSplashFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.autofill.autofillsplash.AutofillSplashFragment;

import dagger.android.AndroidInjector;

public interface AutofillSplashFragmentSubcomponent extends AndroidInjector<AutofillSplashFragment> {

    interface Builder extends AndroidInjector.Factory<AutofillSplashFragment> {
    }

}
