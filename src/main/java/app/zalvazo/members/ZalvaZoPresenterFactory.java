/*
 * Dagger factory that builds a new ZalvaZoPresenter on every get() call. create wraps seven
 * providers in a factory; get takes one value from each provider and hands them to newInstance,
 * which calls the presenter's constructor with them in the same order. The factory holds no
 * presenter itself, so any sharing of presenters or their dependencies is decided by the
 * providers' scopes, not here.
 */
package app.zalvazo.members;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.zalvazo.ZalvaZoPresenter;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.MasterPasswordDialog;
import app.util.PermissionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ZalvaZoPresenter from seven providers; nothing is resolved until get() is called.
 */
public final class ZalvaZoPresenterFactory implements Factory<ZalvaZoPresenter> {
    /**
     * Providers are stored rather than their values, so each get() asks every provider again;
     * whether that yields the same object each time depends on how the provider is scoped.
     */
    public final Provider<PWFacade> facadeProvider;
    public final Provider<KSFacade> ksFacadeProvider;
    public final Provider<PreferencesManager> preferencesStoreProvider;
    public final Provider<PurchaseManager> purchaseManagerProvider;
    public final Provider<MasterPasswordDialog> masterPasswordDialogProvider;
    public final Provider<PermissionHelper> permissionHelperProvider;
    public final Provider<PWLockScreenManager> lockScreenManagerProvider;

    public ZalvaZoPresenterFactory(Provider<PWFacade> facadeProvider,
            Provider<KSFacade> ksFacadeProvider,
            Provider<PreferencesManager> preferencesStoreProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<MasterPasswordDialog> masterPasswordDialogProvider,
            Provider<PermissionHelper> permissionHelperProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider) {
        this.facadeProvider = facadeProvider;
        this.ksFacadeProvider = ksFacadeProvider;
        this.preferencesStoreProvider = preferencesStoreProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.masterPasswordDialogProvider = masterPasswordDialogProvider;
        this.permissionHelperProvider = permissionHelperProvider;
        this.lockScreenManagerProvider = lockScreenManagerProvider;
    }

    @Override
    public ZalvaZoPresenter get() {
        // Each provider is queried once per call, in field order; if one throws, the presenter is
        // never constructed and later providers are not asked.
        return newInstance(facadeProvider.get(), ksFacadeProvider.get(), preferencesStoreProvider.get(), purchaseManagerProvider.get(), masterPasswordDialogProvider.get(), permissionHelperProvider.get(), lockScreenManagerProvider.get());
    }

    /**
     * Static entry point that does the same as the constructor, for generated code that builds
     * factories through create.
     */
    public static ZalvaZoPresenterFactory create(Provider<PWFacade> facadeProvider,
            Provider<KSFacade> ksFacadeProvider,
            Provider<PreferencesManager> preferencesStoreProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<MasterPasswordDialog> masterPasswordDialogProvider,
            Provider<PermissionHelper> permissionHelperProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider) {
        return new ZalvaZoPresenterFactory(facadeProvider, ksFacadeProvider, preferencesStoreProvider, purchaseManagerProvider, masterPasswordDialogProvider, permissionHelperProvider, lockScreenManagerProvider);
    }

    /**
     * Lets code that already holds the seven dependencies build a presenter directly, bypassing
     * providers; every call constructs a new instance.
     */
    public static ZalvaZoPresenter newInstance(PWFacade facade,
            KSFacade ksFacade,
            PreferencesManager preferencesStore,
            PurchaseManager purchaseManager,
            MasterPasswordDialog masterPasswordDialog,
            PermissionHelper permissionHelper,
            PWLockScreenManager lockScreenManager) {
        return new ZalvaZoPresenter(facade, ksFacade, preferencesStore, purchaseManager, masterPasswordDialog, permissionHelper, lockScreenManager);
    }
}
