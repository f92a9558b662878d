/*
 * Static helpers that inject dependencies into an ObtaDorReusedPasswordItemsFragment by writing
 * its public fields directly.
 */
package app.galdenor.reusedpasswords;

import com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords.ObtaDorReusedPasswordItemsFragment;

import app.util.VaultDataRepository;

import dagger.MembersInjector;

public final class FragmentMembersInjector {
    /**
     * Writes the VaultDataRepository into the fragment's formJsonUtil field; no other field is
     * touched.
     */
    public static void injectRouter(ObtaDorReusedPasswordItemsFragment obtaDorReusedPasswordItemsFragment, VaultDataRepository vaultDataRepository) {
        obtaDorReusedPasswordItemsFragment.formJsonUtil = vaultDataRepository;
    }

    /**
     * Stores the presenter through the ReusedItemsPresenter interface type.
     */
    public static void injectPresenter(ObtaDorReusedPasswordItemsFragment obtaDorReusedPasswordItemsFragment, ReusedItemsPresenter reusedItemsPresenter) {
        obtaDorReusedPasswordItemsFragment.presenter = reusedItemsPresenter;
    }
}
