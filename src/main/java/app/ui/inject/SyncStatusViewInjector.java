package app.ui.inject;

import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.customview.SyncStatusView;
import com.dordezo.passwarden.utils.NetworkUtils;

import dagger.MembersInjector;

/**
 * Field injectors for SyncStatusView. Each call overwrites one field directly with no null check,
 * so their order does not matter.
 */
public final class SyncStatusViewInjector implements MembersInjector<SyncStatusView> {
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
