package app.di;

import com.dordezo.passwarden.ui.screens.zalvazo.ZalvaZoFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay ZalvaZoFragment, matching the enclosing interface.
 */
public interface ZalvaZoFragmentSubcomponent extends AndroidInjector<ZalvaZoFragment> {
    interface Factory extends AndroidInjector.Factory<ZalvaZoFragment> {
    }
}
