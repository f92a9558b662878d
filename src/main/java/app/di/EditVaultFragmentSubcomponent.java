/*
 * Declares a Dagger Android injector for EditVaultFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.vault.edit.EditVaultFragment;

import dagger.android.AndroidInjector;

public interface EditVaultFragmentSubcomponent extends AndroidInjector<EditVaultFragment> {
    interface Factory extends AndroidInjector.Factory<EditVaultFragment> {
    }
}
