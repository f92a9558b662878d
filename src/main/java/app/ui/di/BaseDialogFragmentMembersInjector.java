/*
 * Assigns seven dependencies to a BaseDialogFragment's fields through static setters, one field
 * per setter. Three of the setters take a Router, and each one writes a different router field.
 */
package app.ui.di;

import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseDialogFragment;

import app.device.di.Router;
import app.util.MasterPasswordDialog;
import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;

import dagger.MembersInjector;

public final class BaseDialogFragmentMembersInjector implements MembersInjector<BaseDialogFragment> {

    /**
     * Assigns to the parentRouter field.
     */
    public static void injectChildRouter(BaseDialogFragment baseDialogFragment, Router router) {
        baseDialogFragment.parentRouter = router;
    }

    /**
     * Assigns to the childRouter field.
     */
    public static void injectFlowRouter(BaseDialogFragment baseDialogFragment, Router router) {
        baseDialogFragment.childRouter = router;
    }

    /**
     * Stores the lock screen manager; the BaseFragment injector has no setter like this one.
     */
    public static void injectLockScreenManager(BaseDialogFragment baseDialogFragment, PWLockScreenManager pWLockScreenManager) {
        baseDialogFragment.lockScreenManager = pWLockScreenManager;
    }

    /**
     * Assigns to the router field.
     */
    public static void injectParentRouter(BaseDialogFragment baseDialogFragment, Router router) {
        baseDialogFragment.router = router;
    }

    public static void injectPreferences(BaseDialogFragment baseDialogFragment, PreferencesManager preferencesStore) {
        baseDialogFragment.preferencesManager = preferencesStore;
    }

    /**
     * Stores the AnalyticsLogger in the analyticsHelper field.
     */
    public static void injectSecurityManager(BaseDialogFragment baseDialogFragment, AnalyticsLogger analyticsLogger) {
        baseDialogFragment.analyticsHelper = analyticsLogger;
    }

    /**
     * Stores the MasterPasswordDialog in the dialogProvider field.
     */
    public static void injectThemeManager(BaseDialogFragment baseDialogFragment, MasterPasswordDialog masterPasswordDialog) {
        baseDialogFragment.dialogProvider = masterPasswordDialog;
    }

    public void injectMembers(BaseDialogFragment baseDialogFragment) {
        injectSecurityManager(baseDialogFragment, (AnalyticsLogger) null);
        injectChildRouter(baseDialogFragment, (Router) null);
        injectPreferences(baseDialogFragment, (PreferencesManager) null);
        injectParentRouter(baseDialogFragment, (Router) null);
        injectFlowRouter(baseDialogFragment, (Router) null);
        injectThemeManager(baseDialogFragment, (MasterPasswordDialog) null);
        injectLockScreenManager(baseDialogFragment, (PWLockScreenManager) null);
    }
}
