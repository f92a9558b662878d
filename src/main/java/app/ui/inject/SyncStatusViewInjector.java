/*
 * Dagger members injector for the sync status view: it pulls a facade, a lock-screen manager and
 * network utilities from their providers and assigns them straight to the view's fields.
 */
package app.ui.inject;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.customview.SyncStatusView;
import com.dordezo.passwarden.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncStatusViewInjector implements MembersInjector<SyncStatusView> {
    private final Provider<PWFacade> facadeProvider;
    private final Provider<PWLockScreenManager> lockScreenManagerProvider;
    private final Provider<NetworkUtils> networkUtilsProvider;

    public SyncStatusViewInjector(Provider<PWFacade> facadeProvider,
                                  Provider<PWLockScreenManager> lockScreenManagerProvider,
                                  Provider<NetworkUtils> networkUtilsProvider) {
        this.facadeProvider = facadeProvider;
        this.lockScreenManagerProvider = lockScreenManagerProvider;
        this.networkUtilsProvider = networkUtilsProvider;
    }

    @Override
    public void injectMembers(SyncStatusView instance) {
        // Each provider is queried once per injection, in the order facade, lock-screen manager,
        // network utilities. Whether the same instance comes back each time is up to the
        // provider's binding.
        injectFacade(instance, facadeProvider.get());
        injectLockScreenManager(instance, lockScreenManagerProvider.get());
        injectNetworkUtils(instance, networkUtilsProvider.get());
    }

    /**
     * The static setters can also be called on their own to set a single field without going
     * through the providers.
     */
    public static void injectFacade(SyncStatusView view, PWFacade facade) {
        view.facade = facade;
    }

    public static void injectLockScreenManager(SyncStatusView view, PWLockScreenManager lockScreenManager) {
        view.lockScreenManager = lockScreenManager;
    }

    public static void injectNetworkUtils(SyncStatusView view, NetworkUtils networkUtils) {
        view.networkUtils = networkUtils;
    }
}
