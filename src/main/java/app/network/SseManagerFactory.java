/*
 * Builds SseManager instances for dependency injection from three providers. It resolves each
 * provider on every get call and passes the values to the SseManager constructor in order.
 */
package app.network;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SseManagerFactory implements Factory<SseManager> {
    /**
     * The providers are held in the order of the SseManager constructor arguments.
     */
    public final Provider<KSFacade> sdkApiFacadeProvider;
    public final Provider<NetworkUtils> networkUtilsProvider;
    public final Provider<PreferencesManager> preferencesManagerProvider;

    public SseManagerFactory(Provider<KSFacade> sdkApiFacadeProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferencesManager> preferencesManagerProvider) {
        this.sdkApiFacadeProvider = sdkApiFacadeProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.preferencesManagerProvider = preferencesManagerProvider;
    }

    public static SseManagerFactory create(Provider<KSFacade> sdkApiFacadeProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferencesManager> preferencesManagerProvider) {
        return new SseManagerFactory(sdkApiFacadeProvider, networkUtilsProvider, preferencesManagerProvider);
    }

    /**
     * Each call creates a new SseManager, which registers itself with the given NetworkUtils in
     * its constructor.
     */
    public static SseManager newInstance(KSFacade sdkApiFacade, NetworkUtils networkUtils, PreferencesManager preferencesManager) {
        return new SseManager(sdkApiFacade, networkUtils, preferencesManager);
    }

    @Override
    public SseManager get() {
        // The providers are resolved on every call, so whether the result is shared is decided by
        // how this factory is bound, not here.
        return newInstance(this.sdkApiFacadeProvider.get(), this.networkUtilsProvider.get(), this.preferencesManagerProvider.get());
    }
}
