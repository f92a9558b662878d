package app.di;

import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;

import k.b.b;

/**
 * Factory's type argument must stay MainActivity, matching the enclosing interface.
 */
public interface MainActivitySubcomponent extends b<MainActivity> {
    interface Factory extends b.a<MainActivity> {
    }
}
