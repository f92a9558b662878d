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

/**
 * Each inject method writes one value directly into one BaseActivity field. Several method names
 * differ from the field they set.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {

    /**
     * Stores into sdkApiFacade.
     */
    public static void injectFacade(BaseActivity baseActivity, KSFacade kSFacade) {
        baseActivity.sdkApiFacade = kSFacade;
    }

    public static void injectFlowRouter(BaseActivity baseActivity, Router router) {
        baseActivity.router = router;
    }

    /**
     * Stores the PermissionHelper into navigator.
     */
    public static void injectLifecycleHandler(BaseActivity baseActivity, PermissionHelper permissionHelper) {
        baseActivity.navigator = permissionHelper;
    }

    public static void injectLockScreenManager(BaseActivity baseActivity, PWLockScreenManager pWLockScreenManager) {
        baseActivity.lockScreenManager = pWLockScreenManager;
    }

    public static void injectPreferences(BaseActivity baseActivity, PreferencesManager preferencesStore) {
        baseActivity.preferencesManager = preferencesStore;
    }

    /**
     * Stores the AnalyticsLogger into analyticsHelper.
     */
    public static void injectSecurityManager(BaseActivity baseActivity, AnalyticsLogger analyticsLogger) {
        baseActivity.analyticsHelper = analyticsLogger;
    }

    /**
     * Stores the PurchaseManager into purchaseManager.
     */
    public static void injectSessionManager(BaseActivity baseActivity, PurchaseManager purchaseManager) {
        baseActivity.purchaseManager = purchaseManager;
    }

    /**
     * Stores the MasterPasswordDialog into dialogProvider.
     */
    public static void injectThemeManager(BaseActivity baseActivity, MasterPasswordDialog masterPasswordDialog) {
        baseActivity.dialogProvider = masterPasswordDialog;
    }

    public void injectMembers(BaseActivity baseActivity) {
        injectSecurityManager(baseActivity, (AnalyticsLogger) null);
        injectLockScreenManager(baseActivity, (PWLockScreenManager) null);
        injectPreferences(baseActivity, (PreferencesManager) null);
        injectLifecycleHandler(baseActivity, (PermissionHelper) null);
        injectFacade(baseActivity, (KSFacade) null);
        injectFlowRouter(baseActivity, (Router) null);
        injectThemeManager(baseActivity, (MasterPasswordDialog) null);
        injectSessionManager(baseActivity, (PurchaseManager) null);
    }
}
