/*
 * Dagger members injector that fills the presenter field of a DevicesLimitFragment. injectMembers
 * takes a presenter from the provider on each call and passes it to the static injectPresenter,
 * which does the assignment.
 */
package app.devices.limit.ui;

import com.dordezo.passwarden.ui.screens.deviceslimit.DevicesLimitFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DevicesLimitFragment_MembersInjector implements MembersInjector<DevicesLimitFragment> {
    private final Provider<DevicesLimitPresenter> presenterProvider;

    public DevicesLimitFragment_MembersInjector(Provider<DevicesLimitPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(DevicesLimitFragment fragment) {
        injectPresenter(fragment, presenterProvider.get());
    }

    /**
     * Static, so a Dagger component that already holds a presenter can inject it without a
     * provider. It writes the field directly, so that field cannot be private.
     */
    public static void injectPresenter(DevicesLimitFragment fragment, DevicesLimitPresenter presenter) {
        fragment.presenter = presenter;
    }
}
