/*
 * Assigns six dependencies to a BaseFragment's fields through static setters, one field per
 * setter. Three of the setters take a Router, and each writes a different router field.
 */
package app.ui.di;

import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;
import app.util.MasterPasswordDialog;
import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;

import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {

    /**
     * Assigns to the childRouter field.
     */
    public static void injectChildRouter(BaseFragment baseFragment, Router router) {
        baseFragment.childRouter = router;
    }

    /**
     * Assigns to the router field.
     */
    public static void injectFlowRouter(BaseFragment baseFragment, Router router) {
        baseFragment.router = router;
    }

    /**
     * Assigns to the parentRouter field.
     */
    public static void injectParentRouter(BaseFragment baseFragment, Router router) {
        baseFragment.parentRouter = router;
    }

    public static void injectPreferences(BaseFragment baseFragment, PreferencesManager preferencesStore) {
        baseFragment.preferencesManager = preferencesStore;
    }

    /**
     * Stores the AnalyticsLogger in the analyticsHelper field.
     */
    public static void injectSecurityManager(BaseFragment baseFragment, AnalyticsLogger analyticsLogger) {
        baseFragment.analyticsHelper = analyticsLogger;
    }

    /**
     * Stores the MasterPasswordDialog in the dialogProvider field.
     */
    public static void injectThemeManager(BaseFragment baseFragment, MasterPasswordDialog masterPasswordDialog) {
        baseFragment.dialogProvider = masterPasswordDialog;
    }

    public void injectMembers(BaseFragment baseFragment) {
        injectSecurityManager(baseFragment, (AnalyticsLogger) null);
        injectParentRouter(baseFragment, (Router) null);
        injectChildRouter(baseFragment, (Router) null);
        injectPreferences(baseFragment, (PreferencesManager) null);
        injectFlowRouter(baseFragment, (Router) null);
        injectThemeManager(baseFragment, (MasterPasswordDialog) null);
    }
}
