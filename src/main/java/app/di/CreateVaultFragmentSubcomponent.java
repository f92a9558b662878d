/*
 * Dagger Android member injector for CreateVaultFragment, whose nested Builder is its creating
 * factory.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.vault.create.CreateVaultFragment;

import dagger.android.AndroidInjector;

public interface CreateVaultFragmentSubcomponent extends AndroidInjector<CreateVaultFragment> {

    interface Builder extends AndroidInjector.Factory<CreateVaultFragment> {
    }

}
