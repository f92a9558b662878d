/*
 * Writes the given presenter into the fragment's presenter field, overwriting any value it held
 * before.
 */
package app.vault.edit.users;

import com.dordezo.passwarden.ui.screens.vault.edit.EditVaultFragment;

import dagger.MembersInjector;

public final class EditVaultFragment_MembersInjector {
    public static void injectPresenter(EditVaultFragment instance, EditVaultPresenterInterface presenter) {
        instance.presenter = presenter;
    }
}
