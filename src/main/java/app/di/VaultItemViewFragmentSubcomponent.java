/*
 * Dagger Android member injector for VaultItemViewFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.vaultitem.view.VaultItemViewFragment;

import dagger.android.AndroidInjector;

public interface VaultItemViewFragmentSubcomponent extends AndroidInjector<VaultItemViewFragment> {

    interface Builder extends AndroidInjector.Factory<VaultItemViewFragment> {
    }

}
