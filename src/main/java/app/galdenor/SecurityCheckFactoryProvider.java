/*
 * Dagger factory that builds a new SecurityCheckFactory on each get by pulling one instance from
 * each of seven providers. The constructor and create only store the providers. newInstance builds
 * directly from ready objects, taking them in SecurityCheckFactory's constructor order. That order
 * differs from GaldeNorManager's: here the vault API comes last and the strength checker sits
 * third.
 */
package app.galdenor;

import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.CacheHolder;
import app.billing.DataMapper;
import app.billing.PreferencesManager;
import app.network.VaultApi;
import app.ui.inject.passwordstrength.PasswordStrengthChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityCheckFactoryProvider implements Factory<SecurityCheckFactory> {

    public final Provider<PWDatabase> databaseProvider;

    public final Provider<DataMapper> modelConverterProvider;

    public final Provider<PasswordStrengthChecker> passwordStrengthMeterProvider;

    public final Provider<CacheHolder> decryptedCacheProvider;

    public final Provider<PreferencesManager> preferencesManagerProvider;

    public final Provider<NetworkUtils> networkUtilsProvider;

    public final Provider<VaultApi> apiManagerProvider;

    /**
     * Only stores the providers; none is resolved here, so this constructor has no side effects on
     * the graph.
     */
    public SecurityCheckFactoryProvider(Provider<PWDatabase> provider, Provider<DataMapper> provider2, Provider<PasswordStrengthChecker> provider3, Provider<CacheHolder> provider4, Provider<PreferencesManager> provider5, Provider<NetworkUtils> provider6, Provider<VaultApi> provider7) {
        this.databaseProvider = provider;
        this.modelConverterProvider = provider2;
        this.passwordStrengthMeterProvider = provider3;
        this.decryptedCacheProvider = provider4;
        this.preferencesManagerProvider = provider5;
        this.networkUtilsProvider = provider6;
        this.apiManagerProvider = provider7;
    }

    /**
     * Equivalent to calling the constructor with the same seven providers in the same order.
     */
    public static SecurityCheckFactoryProvider create(Provider<PWDatabase> provider, Provider<DataMapper> provider2, Provider<PasswordStrengthChecker> provider3, Provider<CacheHolder> provider4, Provider<PreferencesManager> provider5, Provider<NetworkUtils> provider6, Provider<VaultApi> provider7) {
        return new SecurityCheckFactoryProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Uses no providers, so it can build a SecurityCheckFactory without a Dagger graph.
     */
    public static SecurityCheckFactory newInstance(PWDatabase pWDatabase, DataMapper modelConverter, PasswordStrengthChecker passwordStrengthChecker, CacheHolder cacheHolder, PreferencesManager preferencesManager, NetworkUtils networkUtils, VaultApi vaultApi) {
        return new SecurityCheckFactory(pWDatabase, modelConverter, passwordStrengthChecker, cacheHolder, preferencesManager, networkUtils, vaultApi);
    }

    @Override
    public SecurityCheckFactory get() {
        // Providers are resolved left to right in constructor order. If any of them throws, the
        // rest are skipped and no factory is made.
        return newInstance(this.databaseProvider.get(), this.modelConverterProvider.get(), this.passwordStrengthMeterProvider.get(), this.decryptedCacheProvider.get(), this.preferencesManagerProvider.get(), this.networkUtilsProvider.get(), this.apiManagerProvider.get());
    }
}
