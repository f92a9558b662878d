/*
 * Supplies GaldeNorManager instances to Dagger's object graph. The constructor and create only
 * store eight providers. Each get pulls one value from each provider in constructor order and
 * forwards them to newInstance. newInstance can also be called directly when every dependency is
 * already in hand.
 */
package app.galdenor;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.network.VaultApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() resolves all eight providers and builds a new
 * GaldeNorManager; nothing is cached here.
 */
public final class GaldeNorManagerProvider implements Factory<GaldeNorManager> {

    public final Provider<PWDatabase> databaseProvider;

    public final Provider<DataMapper> modelConverterProvider;

    public final Provider<CacheHolder> decryptedCacheProvider;

    public final Provider<SecurityCheckFactory> checkFactoryProvider;

    public final Provider<KSFacade> facadeProvider;

    public final Provider<VaultApi> apiManagerProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<NetworkUtils> networkUtilsProvider;

    /**
     * Each provider is stored as given. None is resolved until get runs, so building this factory
     * triggers no dependency construction.
     */
    public GaldeNorManagerProvider(Provider<PWDatabase> provider, Provider<DataMapper> provider2, Provider<CacheHolder> provider3, Provider<SecurityCheckFactory> provider4, Provider<KSFacade> provider5, Provider<VaultApi> provider6, Provider<PreferencesManager> provider7, Provider<NetworkUtils> provider8) {
        this.databaseProvider = provider;
        this.modelConverterProvider = provider2;
        this.decryptedCacheProvider = provider3;
        this.checkFactoryProvider = provider4;
        this.facadeProvider = provider5;
        this.apiManagerProvider = provider6;
        this.preferencesManagerProvider = provider7;
        this.networkUtilsProvider = provider8;
    }

    /**
     * Equivalent to calling the constructor with the same eight providers in the same order.
     */
    public static GaldeNorManagerProvider create(Provider<PWDatabase> provider, Provider<DataMapper> provider2, Provider<CacheHolder> provider3, Provider<SecurityCheckFactory> provider4, Provider<KSFacade> provider5, Provider<VaultApi> provider6, Provider<PreferencesManager> provider7, Provider<NetworkUtils> provider8) {
        return new GaldeNorManagerProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }

    /**
     * Builds from ready instances and bypasses the providers. Arguments follow the
     * GaldeNorManager constructor order.
     */
    public static GaldeNorManager newInstance(PWDatabase pWDatabase, DataMapper modelConverter, CacheHolder cacheHolder, SecurityCheckFactory securityCheckFactory, KSFacade kSFacade, VaultApi vaultApi, PreferencesManager preferencesManager, NetworkUtils networkUtils) {
        return new GaldeNorManager(pWDatabase, modelConverter, cacheHolder, securityCheckFactory, kSFacade, vaultApi, preferencesManager, networkUtils);
    }

    @Override
    public GaldeNorManager get() {
        // Java evaluates arguments left to right, so the providers are resolved in this order. If
        // any provider throws, the later providers are not called and no GaldeNorManager is built.
        // Each provider is asked again on every call, so whether dependencies are shared depends
        // on those providers, not on this factory.
        return newInstance(this.databaseProvider.get(), this.modelConverterProvider.get(), this.decryptedCacheProvider.get(), this.checkFactoryProvider.get(), this.facadeProvider.get(), this.apiManagerProvider.get(), this.preferencesManagerProvider.get(), this.networkUtilsProvider.get());
    }
}
