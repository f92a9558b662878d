/*
 * Dagger Android member injector for VaultItemsListFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;

import dagger.android.AndroidInjector;

public interface VaultItemsListFragmentSubcomponent extends AndroidInjector<VaultItemsListFragment> {

    interface Builder extends AndroidInjector.Factory<VaultItemsListFragment> {
    }

}
