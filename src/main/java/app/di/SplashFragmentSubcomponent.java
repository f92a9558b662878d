/*
 * Dagger Android member injector for SplashFragment, whose nested Builder is its creating factory.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.splash.SplashFragment;

import dagger.android.AndroidInjector;

public interface SplashFragmentSubcomponent extends AndroidInjector<SplashFragment> {

    interface Builder extends AndroidInjector.Factory<SplashFragment> {
    }

}
