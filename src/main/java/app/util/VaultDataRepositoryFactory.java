/*
 * Dagger factory that creates a new VaultDataRepository each time get is called. Because of that,
 * the repository's in-memory caches are per instance unless a scope elsewhere reuses one.
 */
package app.util;

import app.billing.PreferencesManager;

import dagger.internal.Factory;

public final class VaultDataRepositoryFactory implements Factory<VaultDataRepository> {
    public final javax.inject.Provider<PreferencesManager> provider;

    public VaultDataRepositoryFactory(javax.inject.Provider<PreferencesManager> provider) {
        this.provider = provider;
    }

    public static VaultDataRepositoryFactory create(javax.inject.Provider<PreferencesManager> provider) {
        return new VaultDataRepositoryFactory(provider);
    }

    public static VaultDataRepository createRepository(PreferencesManager preferencesManager) {
        return new VaultDataRepository(preferencesManager);
    }

    @Override
    public VaultDataRepository get() {
        // The PreferencesManager is fetched from the provider on each call rather than once at
        // construction.
        return createRepository(this.provider.get());
    }
}
