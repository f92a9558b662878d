package ui.screens.brivavia;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;

import app.billing.AnalyticsLogger;
import app.client.main.data.ModelConverter;
import app.client.main.data.PreferencesManager;
import app.billing.PurchaseManager;
import app.network.VaultApi;

import k.c.c_2;

import m.a.a;

/**
 * Builds a new presenter on every get(). Nothing is cached.
 */
public final class BrivaViaPresenterImpl_Factory implements c_2<BrivaViaPresenterImpl> {
    public final a<PWFacade> pwFacadeProvider;

    public final a<KSFacade> sdkApiFacadeProvider;

    public final a<PreferencesManager> preferencesManagerProvider;

    public final a<PurchaseManager> purchaseManagerProvider;

    public final a<ModelConverter> modelConverterProvider;

    public final a<AnalyticsLogger> analyticsHelperProvider;

    public final a<VaultApi> apiManagerProvider;

    /**
     * Stores the providers only. Nothing is resolved until get().
     */
    public BrivaViaPresenterImpl_Factory(a<PWFacade> pwFacadeProvider,
            a<KSFacade> sdkApiFacadeProvider,
            a<PreferencesManager> preferencesManagerProvider,
            a<PurchaseManager> purchaseManagerProvider,
            a<ModelConverter> modelConverterProvider,
            a<AnalyticsLogger> analyticsHelperProvider, a<VaultApi> apiManagerProvider) {
        this.pwFacadeProvider = pwFacadeProvider;
        this.sdkApiFacadeProvider = sdkApiFacadeProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.modelConverterProvider = modelConverterProvider;
        this.analyticsHelperProvider = analyticsHelperProvider;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public BrivaViaPresenterImpl get() {
        // Each provider is queried once per call, in the order of the constructor parameters.
        return newInstance(pwFacadeProvider.get(), sdkApiFacadeProvider.get(), preferencesManagerProvider.get(), purchaseManagerProvider.get(), modelConverterProvider.get(), analyticsHelperProvider.get(), apiManagerProvider.get());
    }

    /**
     * Wraps the seven providers without resolving any of them.
     */
    public static BrivaViaPresenterImpl_Factory create(a<PWFacade> pwFacadeProvider,
            a<KSFacade> sdkApiFacadeProvider,
            a<PreferencesManager> preferencesManagerProvider,
            a<PurchaseManager> purchaseManagerProvider,
            a<ModelConverter> modelConverterProvider,
            a<AnalyticsLogger> analyticsHelperProvider, a<VaultApi> apiManagerProvider) {
        return new BrivaViaPresenterImpl_Factory(pwFacadeProvider, sdkApiFacadeProvider, preferencesManagerProvider, purchaseManagerProvider, modelConverterProvider, analyticsHelperProvider, apiManagerProvider);
    }

    /**
     * The argument order must match the presenter constructor exactly, since several parameters
     * could be swapped unnoticed by name.
     */
    public static BrivaViaPresenterImpl newInstance(PWFacade pwFacade,
            KSFacade sdkApiFacade, PreferencesManager preferencesManager,
            PurchaseManager purchaseManager, ModelConverter modelConverter,
            AnalyticsLogger analyticsHelper, VaultApi apiManager) {
        return new BrivaViaPresenterImpl(pwFacade, sdkApiFacade, preferencesManager, purchaseManager, modelConverter, analyticsHelper, apiManager);
    }
}
