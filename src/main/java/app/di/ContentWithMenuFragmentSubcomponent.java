/*
 * Dagger Android member injector for ContentWithMenuFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.contentwithmenu.ContentWithMenuFragment;

import dagger.android.AndroidInjector;

public interface ContentWithMenuFragmentSubcomponent extends AndroidInjector<ContentWithMenuFragment> {

    interface Builder extends AndroidInjector.Factory<ContentWithMenuFragment> {
    }

}
