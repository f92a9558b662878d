/*
 * Fills the presenter field of a VaultItemFieldSelectorFragment for Dagger. injectMembers takes
 * one presenter from the provider and assigns it through the static injectPresenter, which can
 * also set a given presenter directly.
 */
package app.vaultitem.fieldselector;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemfieldselector.VaultItemFieldSelectorFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FieldSelectorMembersInjector implements MembersInjector<VaultItemFieldSelectorFragment> {
    private final Provider<FieldSelectorPresenter> presenterProvider;

    public FieldSelectorMembersInjector(Provider<FieldSelectorPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(VaultItemFieldSelectorFragment instance) {
        // The provider is asked once per injection. Whether it hands out a shared presenter
        // depends on its binding.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(VaultItemFieldSelectorFragment vaultItemFieldSelectorFragment, FieldSelectorPresenter fieldSelectorPresenter) {
        vaultItemFieldSelectorFragment.presenter = fieldSelectorPresenter;
    }
}
