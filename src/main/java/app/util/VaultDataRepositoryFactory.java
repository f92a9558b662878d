package app.util;

import app.core.main.data.PreferencesManager;

import k.c.c_2;

/**
 * Each get() call builds a new repository, and each repository keeps its own empty caches.
 */
public final class VaultDataRepositoryFactory implements c_2<VaultDataRepository> {
    public final m.a.a<PreferencesManager> provider;

    public VaultDataRepositoryFactory(m.a.a<PreferencesManager> provider) {
        this.provider = provider;
    }

    public static VaultDataRepositoryFactory create(m.a.a<PreferencesManager> provider) {
        return new VaultDataRepositoryFactory(provider);
    }

    public static VaultDataRepository createRepository(PreferencesManager preferencesManager) {
        return new VaultDataRepository(preferencesManager);
    }

    @Override
    public VaultDataRepository get() {
        // The preferences manager is obtained at build time, not when the factory is created.
        return createRepository(this.provider.get());
    }
}
