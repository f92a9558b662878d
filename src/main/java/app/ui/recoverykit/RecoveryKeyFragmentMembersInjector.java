/*
 * Static helper that stores the given RecoveryKeyPresenterContract in a RecoveryKeyFragment's
 * presenter field, replacing any earlier presenter.
 */
package app.ui.recoverykit;

import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyFragment;

import dagger.MembersInjector;

public final class RecoveryKeyFragmentMembersInjector {

    public static void injectPresenter(RecoveryKeyFragment fragment, RecoveryKeyPresenterContract presenter){
        fragment.presenter = presenter;
    }
}
