/*
 * Builds the presenter for the vault item view from eleven dependencies, one of them the screen's
 * arguments Bundle. create() wraps a set of providers in a factory. get() resolves every provider
 * in the constructor's argument order and hands the values to newInstance, which calls the
 * RecordViewPresenter constructor. Each get() therefore yields a new presenter with freshly
 * resolved dependencies. newInstance can also be called directly by a component that already holds
 * the eleven values.
 */
package app.ui.galdenor.recordview;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.AnalyticsLogger;
import app.billing.DataMapper;
import app.billing.IconManager;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.galdenor.GaldeNorManager;
import app.util.MasterPasswordDialog;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for RecordViewPresenter. It holds one provider per constructor argument
 * and resolves none of them until get() is called, so creating the factory touches no dependency.
 */
public final class VaultItemViewPresenterImpl_Factory implements Factory<RecordViewPresenter> {
    public final Provider<PWFacade> facadeProvider;
    public final Provider<KSFacade> sdkApiFacadeProvider;
    public final Provider<PreferencesManager> preferencesManagerProvider;
    public final Provider<PurchaseManager> purchaseManagerProvider;
    /**
     * Resolved anew on every get(), like the other providers. Each presenter receives whatever
     * Bundle the provider returns at that moment.
     */
    public final Provider<Bundle> bundleProvider;
    public final Provider<PWLockScreenManager> lockScreenManagerProvider;
    /**
     * Each field pairs with the constructor parameter in the same position. get() reads them in
     * this declared order, so a new dependency needs a field, a constructor parameter, a create()
     * parameter and a newInstance() parameter, all in the same slot.
     */
    public final Provider<AnalyticsLogger> analyticsManagerProvider;
    public final Provider<DataMapper> recordsManagerProvider;
    public final Provider<GaldeNorManager> galdeNorManagerProvider;
    public final Provider<IconManager> sharingManagerProvider;
    public final Provider<MasterPasswordDialog> clipboardHelperProvider;

    public VaultItemViewPresenterImpl_Factory(Provider<PWFacade> facadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider, Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider, Provider<Bundle> bundleProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider,
            Provider<AnalyticsLogger> analyticsManagerProvider, Provider<DataMapper> recordsManagerProvider,
            Provider<GaldeNorManager> galdeNorManagerProvider,
            Provider<IconManager> sharingManagerProvider, Provider<MasterPasswordDialog> clipboardHelperProvider) {
        this.facadeProvider = facadeProvider;
        this.sdkApiFacadeProvider = sdkApiFacadeProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.bundleProvider = bundleProvider;
        this.lockScreenManagerProvider = lockScreenManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.recordsManagerProvider = recordsManagerProvider;
        this.galdeNorManagerProvider = galdeNorManagerProvider;
        this.sharingManagerProvider = sharingManagerProvider;
        this.clipboardHelperProvider = clipboardHelperProvider;
    }

    /**
     * Static entry point for Dagger components. It does nothing beyond calling the constructor
     * with the same providers.
     */
    public static VaultItemViewPresenterImpl_Factory create(Provider<PWFacade> facadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider, Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider, Provider<Bundle> bundleProvider,
            Provider<PWLockScreenManager> lockScreenManagerProvider,
            Provider<AnalyticsLogger> analyticsManagerProvider, Provider<DataMapper> recordsManagerProvider,
            Provider<GaldeNorManager> galdeNorManagerProvider,
            Provider<IconManager> sharingManagerProvider, Provider<MasterPasswordDialog> clipboardHelperProvider) {
        return new VaultItemViewPresenterImpl_Factory(facadeProvider, sdkApiFacadeProvider,
                preferencesManagerProvider, purchaseManagerProvider, bundleProvider, lockScreenManagerProvider,
                analyticsManagerProvider, recordsManagerProvider, galdeNorManagerProvider,
                sharingManagerProvider, clipboardHelperProvider);
    }

    /**
     * Builds from already-resolved values without touching any provider. Every call returns a
     * separate RecordViewPresenter.
     */
    public static RecordViewPresenter newInstance(PWFacade facade, KSFacade sdkApiFacade,
            PreferencesManager preferencesManager, PurchaseManager purchaseManager, Bundle bundle,
            PWLockScreenManager lockScreenManager, AnalyticsLogger analyticsManager, DataMapper recordsManager,
            GaldeNorManager galdeNorManager, IconManager sharingManager,
            MasterPasswordDialog clipboardHelper) {
        return new RecordViewPresenter(facade, sdkApiFacade, preferencesManager, purchaseManager, bundle,
                lockScreenManager, analyticsManager, recordsManager, galdeNorManager, sharingManager,
                clipboardHelper);
    }

    @Override
    public RecordViewPresenter get() {
        return newInstance(facadeProvider.get(), sdkApiFacadeProvider.get(), preferencesManagerProvider.get(),
                purchaseManagerProvider.get(), bundleProvider.get(), lockScreenManagerProvider.get(),
                analyticsManagerProvider.get(), recordsManagerProvider.get(), galdeNorManagerProvider.get(),
                sharingManagerProvider.get(), clipboardHelperProvider.get());
    }
}
