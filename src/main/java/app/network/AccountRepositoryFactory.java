/*
 * Builds OfflineSyncManager instances for dependency injection. It holds one Provider per
 * constructor argument, and on each get call it pulls a value from every provider and passes them
 * in order to the OfflineSyncManager constructor. The static newInstance builds one from values
 * that are already resolved, with no providers involved.
 */
package app.network;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.db.PWDatabase;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The fields keep the providers in the same order as the OfflineSyncManager constructor arguments,
 * and get depends on that order.
 */
public final class AccountRepositoryFactory implements Factory<OfflineSyncManager> {
    public final Provider<VaultApi> vaultApiProvider;
    public final Provider<PWDatabase> databaseProvider;
    public final Provider<NetworkUtils> networkUtilsProvider;
    public final Provider<KSFacade> facadeProvider;
    public final Provider<PreferencesManager> preferencesProvider;

    public AccountRepositoryFactory(Provider<VaultApi> accountApi, Provider<PWDatabase> database, Provider<NetworkUtils> networkUtils, Provider<KSFacade> facade, Provider<PreferencesManager> preferencesManager) {
        this.vaultApiProvider = accountApi;
        this.databaseProvider = database;
        this.networkUtilsProvider = networkUtils;
        this.facadeProvider = facade;
        this.preferencesProvider = preferencesManager;
    }

    public static AccountRepositoryFactory create(Provider<VaultApi> accountApi, Provider<PWDatabase> database, Provider<NetworkUtils> networkUtils, Provider<KSFacade> facade, Provider<PreferencesManager> preferencesManager) {
        return new AccountRepositoryFactory(accountApi, database, networkUtils, facade, preferencesManager);
    }

    /**
     * The arguments must be in constructor order: api, database, network utilities, facade,
     * preferences.
     */
    public static OfflineSyncManager newInstance(VaultApi accountApi, PWDatabase database, NetworkUtils networkUtils, KSFacade facade, PreferencesManager preferencesManager) {
        return new OfflineSyncManager(accountApi, database, networkUtils, facade, preferencesManager);
    }

    @Override
    public OfflineSyncManager get() {
        // Every provider is asked again on each call, so whether instances are shared depends on
        // how those providers are scoped, not on this factory.
        return newInstance(this.vaultApiProvider.get(), this.databaseProvider.get(), this.networkUtilsProvider.get(), this.facadeProvider.get(), this.preferencesProvider.get());
    }
}
