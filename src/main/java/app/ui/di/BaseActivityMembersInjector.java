/*
 * Fills eight fields of a BaseActivity, each from its own Provider. The Providers are handed in
 * once, through the constructor or create(). On each call, injectMembers asks every Provider for a
 * value and passes it to a static setter that assigns exactly one field. The static setters can
 * also be called on their own to set a single field. Several setter names differ from the field
 * they write, so the assignment inside each setter is what decides which field changes.
 */
package app.ui.di;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.device.di.Router;
import app.util.MasterPasswordDialog;
import app.util.PermissionHelper;
import app.billing.AnalyticsLogger;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
    /**
     * Providers are stored rather than their values, so each injectMembers call invokes get() on
     * every provider again.
     */
    public final Provider<AnalyticsLogger> analyticsLoggerProvider;
    public final Provider<PWLockScreenManager> lockScreenManagerProvider;
    public final Provider<PreferencesManager> preferencesProvider;
    public final Provider<PermissionHelper> permissionHelperProvider;
    public final Provider<KSFacade> facadeProvider;
    public final Provider<Router> routerProvider;
    public final Provider<MasterPasswordDialog> masterPasswordDialogProvider;
    public final Provider<PurchaseManager> purchaseManagerProvider;

    /**
     * No null checks are made here, so a null provider fails only when injectMembers calls get()
     * on it.
     */
    public BaseActivityMembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider, Provider<PreferencesManager> preferencesProvider,
            Provider<PermissionHelper> permissionHelperProvider, Provider<KSFacade> facadeProvider,
            Provider<Router> routerProvider, Provider<MasterPasswordDialog> masterPasswordDialogProvider,
            Provider<PurchaseManager> purchaseManagerProvider) {
        this.analyticsLoggerProvider = analyticsLoggerProvider;
        this.lockScreenManagerProvider = lockScreenManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.permissionHelperProvider = permissionHelperProvider;
        this.facadeProvider = facadeProvider;
        this.routerProvider = routerProvider;
        this.masterPasswordDialogProvider = masterPasswordDialogProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
    }

    /**
     * Static factory that takes the same eight providers in the same order as the constructor.
     */
    public static BaseActivityMembersInjector create(Provider<AnalyticsLogger> analyticsLoggerProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider, Provider<PreferencesManager> preferencesProvider,
            Provider<PermissionHelper> permissionHelperProvider, Provider<KSFacade> facadeProvider,
            Provider<Router> routerProvider, Provider<MasterPasswordDialog> masterPasswordDialogProvider,
            Provider<PurchaseManager> purchaseManagerProvider) {
        return new BaseActivityMembersInjector(analyticsLoggerProvider, lockScreenManagerProvider, preferencesProvider,
                permissionHelperProvider, facadeProvider, routerProvider, masterPasswordDialogProvider, purchaseManagerProvider);
    }

    /**
     * Assigns to the sdkApiFacade field.
     */
    public static void injectFacade(BaseActivity baseActivity, KSFacade kSFacade) {
        baseActivity.sdkApiFacade = kSFacade;
    }

    /**
     * Assigns to the router field.
     */
    public static void injectFlowRouter(BaseActivity baseActivity, Router router) {
        baseActivity.router = router;
    }

    /**
     * Assigns the PermissionHelper to the navigator field.
     */
    public static void injectLifecycleHandler(BaseActivity baseActivity, PermissionHelper permissionHelper) {
        baseActivity.navigator = permissionHelper;
    }

    public static void injectLockScreenManager(BaseActivity baseActivity, PWLockScreenManager pWLockScreenManager) {
        baseActivity.lockScreenManager = pWLockScreenManager;
    }

    /**
     * Assigns to the preferencesManager field.
     */
    public static void injectPreferences(BaseActivity baseActivity, PreferencesManager preferencesStore) {
        baseActivity.preferencesManager = preferencesStore;
    }

    /**
     * Stores the AnalyticsLogger in the analyticsHelper field.
     */
    public static void injectSecurityManager(BaseActivity baseActivity, AnalyticsLogger analyticsLogger) {
        baseActivity.analyticsHelper = analyticsLogger;
    }

    /**
     * Stores the PurchaseManager in the purchaseManager field.
     */
    public static void injectSessionManager(BaseActivity baseActivity, PurchaseManager purchaseManager) {
        baseActivity.purchaseManager = purchaseManager;
    }

    /**
     * Stores the MasterPasswordDialog in the dialogProvider field.
     */
    public static void injectThemeManager(BaseActivity baseActivity, MasterPasswordDialog masterPasswordDialog) {
        baseActivity.dialogProvider = masterPasswordDialog;
    }

    /**
     * Fetches and assigns the values in a fixed order, analytics first and purchases last; if one
     * get() throws, every field later in this order keeps its previous value.
     */
    public void injectMembers(BaseActivity baseActivity) {
        injectSecurityManager(baseActivity, analyticsLoggerProvider.get());
        injectLockScreenManager(baseActivity, lockScreenManagerProvider.get());
        injectPreferences(baseActivity, preferencesProvider.get());
        injectLifecycleHandler(baseActivity, permissionHelperProvider.get());
        injectFacade(baseActivity, facadeProvider.get());
        injectFlowRouter(baseActivity, routerProvider.get());
        injectThemeManager(baseActivity, masterPasswordDialogProvider.get());
        injectSessionManager(baseActivity, purchaseManagerProvider.get());
    }
}
