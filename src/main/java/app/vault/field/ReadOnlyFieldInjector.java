/*
 * Dagger members injector for the read-only field view VaultFieldViewMode: injectMembers takes one
 * value from each provider and assigns it, preferences first, then the manager.
 */
package app.vault.field;

import app.billing.PreferencesManager;
import app.galdenor.GaldeNorManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes dependencies straight into the view's public fields. injectRepository sets
 * preferencesManager and injectPresenter sets galdeNorManager.
 */
public final class ReadOnlyFieldInjector implements MembersInjector<VaultFieldViewMode> {
    private final Provider<PreferencesManager> preferencesManagerProvider;
    private final Provider<GaldeNorManager> galdeNorManagerProvider;

    /**
     * Keeps the providers without calling them, so nothing is fetched until injectMembers runs.
     */
    public ReadOnlyFieldInjector(Provider<PreferencesManager> preferencesManagerProvider, Provider<GaldeNorManager> galdeNorManagerProvider) {
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.galdeNorManagerProvider = galdeNorManagerProvider;
    }

    @Override
    public void injectMembers(VaultFieldViewMode instance) {
        // Each call asks the providers again; whether the same instances come back depends on how
        // they are bound.
        injectRepository(instance, preferencesManagerProvider.get());
        injectPresenter(instance, galdeNorManagerProvider.get());
    }

    public static void injectRepository(VaultFieldViewMode obj, PreferencesManager preferencesManagerValue) {
        obj.preferencesManager = preferencesManagerValue;
    }

    public static void injectPresenter(VaultFieldViewMode obj, GaldeNorManager galdeNorManagerValue) {
        obj.galdeNorManager = galdeNorManagerValue;
    }
}
