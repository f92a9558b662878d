/*
 * Declares a Dagger Android injector for MainActivity and its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    interface Factory extends AndroidInjector.Factory<MainActivity> {
    }
}
