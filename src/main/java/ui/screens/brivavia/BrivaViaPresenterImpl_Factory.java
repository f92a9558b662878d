/*
 * Dagger factory for BrivaViaPresenterImpl. It keeps one provider per constructor dependency. On
 * each get it pulls a value from every provider and passes them, in constructor order, to
 * newInstance. create and newInstance are static, so they can be called without holding a factory
 * instance.
 */
package ui.screens.brivavia;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;

import app.billing.AnalyticsLogger;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.network.VaultApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrivaViaPresenterImpl_Factory implements Factory<BrivaViaPresenterImpl> {
    /**
     * Providers are resolved only inside get, so each presenter takes whatever each binding yields
     * at that moment.
     */
    public final Provider<PWFacade> pwFacadeProvider;

    public final Provider<KSFacade> sdkApiFacadeProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<PurchaseManager> purchaseManagerProvider;

    public final Provider<DataMapper> modelConverterProvider;

    public final Provider<AnalyticsLogger> analyticsHelperProvider;

    public final Provider<VaultApi> apiManagerProvider;

    public BrivaViaPresenterImpl_Factory(Provider<PWFacade> pwFacadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider,
            Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<DataMapper> modelConverterProvider,
            Provider<AnalyticsLogger> analyticsHelperProvider, Provider<VaultApi> apiManagerProvider) {
        this.pwFacadeProvider = pwFacadeProvider;
        this.sdkApiFacadeProvider = sdkApiFacadeProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.modelConverterProvider = modelConverterProvider;
        this.analyticsHelperProvider = analyticsHelperProvider;
        this.apiManagerProvider = apiManagerProvider;
    }

    /**
     * Every call builds a new presenter. The argument order must match the constructor's
     * parameters, which put the data mapper before the analytics logger and the API client last.
     */
    @Override
    public BrivaViaPresenterImpl get() {
        return newInstance(pwFacadeProvider.get(), sdkApiFacadeProvider.get(), preferencesManagerProvider.get(), purchaseManagerProvider.get(), modelConverterProvider.get(), analyticsHelperProvider.get(), apiManagerProvider.get());
    }

    /**
     * Only wraps the seven providers; no dependency is resolved until get is called.
     */
    public static BrivaViaPresenterImpl_Factory create(Provider<PWFacade> pwFacadeProvider,
            Provider<KSFacade> sdkApiFacadeProvider,
            Provider<PreferencesManager> preferencesManagerProvider,
            Provider<PurchaseManager> purchaseManagerProvider,
            Provider<DataMapper> modelConverterProvider,
            Provider<AnalyticsLogger> analyticsHelperProvider, Provider<VaultApi> apiManagerProvider) {
        return new BrivaViaPresenterImpl_Factory(pwFacadeProvider, sdkApiFacadeProvider, preferencesManagerProvider, purchaseManagerProvider, modelConverterProvider, analyticsHelperProvider, apiManagerProvider);
    }

    /**
     * Builds the presenter directly from already resolved dependencies, bypassing the providers
     * entirely.
     */
    public static BrivaViaPresenterImpl newInstance(PWFacade pwFacade,
            KSFacade sdkApiFacade, PreferencesManager preferencesManager,
            PurchaseManager purchaseManager, DataMapper modelConverter,
            AnalyticsLogger analyticsHelper, VaultApi apiManager) {
        return new BrivaViaPresenterImpl(pwFacade, sdkApiFacade, preferencesManager, purchaseManager, modelConverter, analyticsHelper, apiManager);
    }
}
