/*
 * Dagger members injector for the vault item edit fragment. injectMembers takes a presenter from
 * the provider and hands it to the static injectPresenter, which assigns the fragment's presenter
 * field.
 */
package app.ui.vaultitem.edit;

import com.dordezo.passwarden.ui.screens.vaultitem.edit.VaultItemEditFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VaultItemEditFragmentMembersInjector implements MembersInjector<VaultItemEditFragment> {

    private final Provider<VaultItemEditPresenterContract> presenterProvider;

    public VaultItemEditFragmentMembersInjector(Provider<VaultItemEditPresenterContract> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(VaultItemEditFragment instance) {
        VaultItemEditFragmentMembersInjector.injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(VaultItemEditFragment fragment, VaultItemEditPresenterContract presenter) {
        // The fragment is in another package, so presenter must be public for this assignment to
        // compile.
        fragment.presenter = presenter;
    }

}
