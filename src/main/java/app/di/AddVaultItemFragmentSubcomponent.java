/*
 * Declares a Dagger Android injector for AddVaultItemFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.additem.AddVaultItemFragment;

import dagger.android.AndroidInjector;

public interface AddVaultItemFragmentSubcomponent extends AndroidInjector<AddVaultItemFragment> {

    interface Factory extends AndroidInjector.Factory<AddVaultItemFragment> {
    }
}
