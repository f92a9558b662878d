/*
 * Dagger Android member injector for VaultItemSettingsExpiredFragment, with a nested Builder
 * declared as its AndroidInjector.Factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemsettingsexpired.VaultItemSettingsExpiredFragment;

import dagger.android.AndroidInjector;

public interface VaultItemSettingsExpiredFragmentSubcomponent extends AndroidInjector<VaultItemSettingsExpiredFragment> {

    interface Builder extends AndroidInjector.Factory<VaultItemSettingsExpiredFragment> {
    }

}
