/*
 * Builds edit-vault presenters from ten injected providers. The constructor and create() only
 * store the providers, and nothing is resolved until get(). get() asks every provider for a value
 * once and passes the results to newInstance, so each get() call produces a new
 * EditVaultPresenter. newInstance can also be called on its own when the ten dependencies are
 * already at hand.
 */
package app.vault.edit.users;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.screens.vault.edit.EditVaultPresenter;

import app.billing.AnalyticsLogger;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.util.MasterPasswordDialog;
import app.util.PermissionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditVaultPresenter_Factory implements Factory<EditVaultPresenter> {
    /**
     * Each provider field feeds exactly one constructor argument, in the order the fields are
     * declared.
     */
    public final Provider<PWFacade> pwFacadeProvider;
    public final Provider<KSFacade> ksFacadeProvider;
    public final Provider<PreferencesManager> preferencesStoreProvider;
    public final Provider<PurchaseManager> purchaseManagerProvider;
    /**
     * Supplies the screen's argument Bundle; EditVaultArgumentsFactory is a Factory<Bundle> and so
     * can fill this slot.
     */
    public final Provider<Bundle> bundleProvider;
    public final Provider<MasterPasswordDialog> masterPasswordDialogProvider;
    public final Provider<DataMapper> dataMapperProvider;
    public final Provider<PermissionHelper> permissionHelperProvider;
    public final Provider<AnalyticsLogger> analyticsLoggerProvider;
    public final Provider<PWLockScreenManager> lockScreenManagerProvider;

    /**
     * Stores the providers without calling get() on any of them; resolution is deferred to get().
     */
    public EditVaultPresenter_Factory(
            Provider<PWFacade> pwFacadeProvider,
            Provider<KSFacade> ksFacadeProvider,
            Provider<PreferencesManager> preferencesStoreProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<Bundle> bundleProvider,
            Provider<MasterPasswordDialog> masterPasswordDialogProvider,
            Provider<DataMapper> dataMapperProvider,
            Provider<PermissionHelper> permissionHelperProvider,
            Provider<AnalyticsLogger> analyticsLoggerProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider) {
        this.pwFacadeProvider = pwFacadeProvider;
        this.ksFacadeProvider = ksFacadeProvider;
        this.preferencesStoreProvider = preferencesStoreProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.bundleProvider = bundleProvider;
        this.masterPasswordDialogProvider = masterPasswordDialogProvider;
        this.dataMapperProvider = dataMapperProvider;
        this.permissionHelperProvider = permissionHelperProvider;
        this.analyticsLoggerProvider = analyticsLoggerProvider;
        this.lockScreenManagerProvider = lockScreenManagerProvider;
    }

    /**
     * Because Factory extends Provider, this factory can itself be handed to anything that needs a
     * Provider<EditVaultPresenter>.
     */
    @Override
    public EditVaultPresenter get() {
        // Providers are read in field order, pwFacade first and lockScreenManager last; a provider
        // that throws stops the build before any presenter exists.
        return newInstance(
                pwFacadeProvider.get(),
                ksFacadeProvider.get(),
                preferencesStoreProvider.get(),
                purchaseManagerProvider.get(),
                bundleProvider.get(),
                masterPasswordDialogProvider.get(),
                dataMapperProvider.get(),
                permissionHelperProvider.get(),
                analyticsLoggerProvider.get(),
                lockScreenManagerProvider.get()
        );
    }

    /**
     * Static shorthand for the constructor; it returns a fresh factory each time and takes the
     * providers in the same order.
     */
    public static EditVaultPresenter_Factory create(
            Provider<PWFacade> pwFacadeProvider,
            Provider<KSFacade> ksFacadeProvider,
            Provider<PreferencesManager> preferencesStoreProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<Bundle> bundleProvider,
            Provider<MasterPasswordDialog> masterPasswordDialogProvider,
            Provider<DataMapper> dataMapperProvider,
            Provider<PermissionHelper> permissionHelperProvider,
            Provider<AnalyticsLogger> analyticsLoggerProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider) {
        return new EditVaultPresenter_Factory(
                pwFacadeProvider,
                ksFacadeProvider,
                preferencesStoreProvider,
                purchaseManagerProvider,
                bundleProvider,
                masterPasswordDialogProvider,
                dataMapperProvider,
                permissionHelperProvider,
                analyticsLoggerProvider,
                lockScreenManagerProvider
        );
    }

    /**
     * Passes all ten values straight through, in the same order, to the EditVaultPresenter
     * constructor, with the Bundle fifth.
     */
    public static EditVaultPresenter newInstance(
            PWFacade pwFacade,
            KSFacade ksFacade,
            PreferencesManager preferencesStore,
            PurchaseManager purchaseManager,
            Bundle arguments,
            MasterPasswordDialog masterPasswordDialog,
            DataMapper dataMapper,
            PermissionHelper permissionHelper,
            AnalyticsLogger analyticsLogger,
            PWLockScreenManager lockScreenManager) {
        // A new presenter is created on every call; no instance is cached here.
        return new EditVaultPresenter(
                pwFacade,
                ksFacade,
                preferencesStore,
                purchaseManager,
                arguments,
                masterPasswordDialog,
                dataMapper,
                permissionHelper,
                analyticsLogger,
                lockScreenManager
        );
    }
}
