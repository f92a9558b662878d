/*
 * Dagger member injector that assigns the given VaultDataRepository to the add vault item
 * fragment's formJsonUtil field.
 */
package app.vault.additem.adapter;

import com.dordezo.passwarden.ui.screens.additem.AddVaultItemFragment;

import app.util.VaultDataRepository;

import dagger.MembersInjector;

public final class AddVaultItemFragment_MembersInjector {
    public static void injectMembers(AddVaultItemFragment instance, VaultDataRepository formJsonUtil) {
        instance.formJsonUtil = formJsonUtil;
    }
}
