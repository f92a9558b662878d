/*
 * Dagger Android member injector for VaultItemFieldSelectorFragment, with a nested Builder serving
 * as the factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemfieldselector.VaultItemFieldSelectorFragment;

import dagger.android.AndroidInjector;

public interface VaultItemFieldSelectorFragmentSubcomponent extends AndroidInjector<VaultItemFieldSelectorFragment> {

    interface Builder extends AndroidInjector.Factory<VaultItemFieldSelectorFragment> {
    }

}
