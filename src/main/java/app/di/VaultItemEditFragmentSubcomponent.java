/*
 * Dagger Android member injector for VaultItemEditFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.vaultitem.edit.VaultItemEditFragment;

import dagger.android.AndroidInjector;

public interface VaultItemEditFragmentSubcomponent extends AndroidInjector<VaultItemEditFragment> {

    interface Builder extends AndroidInjector.Factory<VaultItemEditFragment> {
    }

}
