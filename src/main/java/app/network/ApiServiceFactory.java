/*
 * Builds VaultApi objects for dependency injection. get() takes one facade, one network helper and
 * one preferences manager from the three providers stored at construction, and passes them to
 * newInstance, which calls the VaultApi constructor. create is a static shortcut for the
 * constructor, so the graph can hold this factory and call get whenever a VaultApi is needed.
 */
package app.network;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<VaultApi> {
    public final Provider<KSFacade> facadeProvider;
    public final Provider<NetworkUtils> networkUtilsProvider;
    public final Provider<PreferencesManager> preferencesProvider;

    public ApiServiceFactory(Provider<KSFacade> facadeProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferencesManager> preferencesProvider) {
        this.facadeProvider = facadeProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public VaultApi get() {
        // Each call reads all three providers again and builds a new VaultApi; whether the
        // providers return the same objects each time is up to them.
        return newInstance(facadeProvider.get(), networkUtilsProvider.get(), preferencesProvider.get());
    }

    public static ApiServiceFactory create(Provider<KSFacade> facadeProvider, Provider<NetworkUtils> networkUtilsProvider, Provider<PreferencesManager> preferencesProvider) {
        return new ApiServiceFactory(facadeProvider, networkUtilsProvider, preferencesProvider);
    }

    public static VaultApi newInstance(KSFacade facadeProvider, NetworkUtils networkUtilsProvider, PreferencesManager preferencesProvider) {
        return new VaultApi(facadeProvider, networkUtilsProvider, preferencesProvider) ;
    }
}
