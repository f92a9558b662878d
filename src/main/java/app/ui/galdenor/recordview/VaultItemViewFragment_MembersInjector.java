/*
 * Dagger members injector that fills the presenter field of a VaultItemViewFragment. injectMembers
 * takes a presenter from the provider on each call and passes it to the static injectPresenter.
 */
package app.ui.galdenor.recordview;

import com.dordezo.passwarden.ui.screens.vaultitem.view.VaultItemViewFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VaultItemViewFragment_MembersInjector implements MembersInjector<VaultItemViewFragment> {
    private final Provider<VaultItemViewPresenter> presenterProvider;

    public VaultItemViewFragment_MembersInjector(Provider<VaultItemViewPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(VaultItemViewFragment fragment) {
        // A new provider get() runs on each injection, so the fragment receives whatever instance
        // the presenter binding supplies at that time.
        injectPresenter(fragment, presenterProvider.get());
    }

    public static void injectPresenter(VaultItemViewFragment fragment, VaultItemViewPresenter presenter) {
        fragment.presenter = presenter;
    }
}
