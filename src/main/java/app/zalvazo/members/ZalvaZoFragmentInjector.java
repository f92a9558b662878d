/*
 * Assigns the given presenter straight to a ZalvaZoFragment's presenter field for dependency
 * injection.
 */
package app.zalvazo.members;

import com.dordezo.passwarden.ui.screens.zalvazo.ZalvaZoFragment;

import dagger.MembersInjector;

public final class ZalvaZoFragmentInjector {
    public static void injectPresenter(ZalvaZoFragment instance,
            ZalvaZoPresenterContract presenter) {
        instance.presenter = presenter;
    }
}
