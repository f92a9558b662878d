/*
 * Dagger members injector that sets the fragment's presenter field. injectMembers takes a
 * presenter from the provider on each call and hands it to the static injectPresenter, which can
 * also be called directly with an already built presenter.
 */
package ui.screens.brivavia;

import javax.inject.Provider;
import com.dordezo.passwarden.ui.screens.brivavia.BrivaViaFragment;

import dagger.MembersInjector;

public final class BrivaViaFragment_MembersInjector implements MembersInjector<BrivaViaFragment> {
    public final Provider<BrivaViaPresenter> presenterProvider;

    public BrivaViaFragment_MembersInjector(Provider<BrivaViaPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static BrivaViaFragment_MembersInjector create(Provider<BrivaViaPresenter> presenterProvider) {
        return new BrivaViaFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(BrivaViaFragment instance) {
        // Whether this yields a new or a shared presenter depends on the provider's binding.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(BrivaViaFragment instance,
            BrivaViaPresenter presenter) {
        instance.presenter = presenter;
    }
}
