package app.di;

import com.dordezo.passwarden.ui.screens.zalvazo.ZalvaZoFragment;

import k.b.b;

/**
 * Factory's type argument must stay ZalvaZoFragment, matching the enclosing interface.
 */
public interface ZalvaZoFragmentSubcomponent extends b<ZalvaZoFragment> {
    interface Factory extends b.a<ZalvaZoFragment> {
    }
}
