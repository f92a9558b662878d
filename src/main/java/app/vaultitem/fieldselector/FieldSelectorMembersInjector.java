package app.vaultitem.fieldselector;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemfieldselector.VaultItemFieldSelectorFragment;

import dagger.MembersInjector;

public final class FieldSelectorMembersInjector implements MembersInjector<VaultItemFieldSelectorFragment> {
    /**
     * Field injection: the presenter must be assigned here before the fragment uses it.
     */
    public static void injectPresenter(VaultItemFieldSelectorFragment vaultItemFieldSelectorFragment, FieldSelectorPresenter fieldSelectorPresenter) {
        vaultItemFieldSelectorFragment.presenter = fieldSelectorPresenter;
    }
}
