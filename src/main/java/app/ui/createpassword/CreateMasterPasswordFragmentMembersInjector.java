/*
 * Dagger members injector that fills the create-master-password fragment's presenter field. Each
 * injectMembers call takes a value from the provider and hands it to the static injectPresenter,
 * which writes the field.
 */
package app.ui.createpassword;

import com.dordezo.passwarden.ui.screens.createmasterpassword.CreateMasterPasswordFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CreateMasterPasswordFragmentMembersInjector implements MembersInjector<CreateMasterPasswordFragment> {
    private final Provider<CreateMasterPasswordPresenter> presenterProvider;

    public CreateMasterPasswordFragmentMembersInjector(Provider<CreateMasterPasswordPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(CreateMasterPasswordFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(CreateMasterPasswordFragment fragment, CreateMasterPasswordPresenter presenter) {
        // The fragment lives in another package, so its presenter field must be public for this
        // direct assignment to compile.
        fragment.presenter = presenter;
    }
}
