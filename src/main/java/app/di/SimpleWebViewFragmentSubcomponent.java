/*
 * Dagger Android member injector for SimpleWebViewFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.simplewebview.SimpleWebViewFragment;

import dagger.android.AndroidInjector;

public interface SimpleWebViewFragmentSubcomponent extends AndroidInjector<SimpleWebViewFragment> {

    interface Builder extends AndroidInjector.Factory<SimpleWebViewFragment> {
    }

}
