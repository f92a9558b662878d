/*
 * Dagger members injector for VaultItemFieldSettingsExpired, shaped like the read-only field's
 * injector: injectMembers pulls one value from each provider and writes it into the view,
 * preferences first, then the manager.
 */
package app.vault.field;

import com.dordezo.passwarden.ui.customview.vaultitemfield.VaultItemFieldSettingsExpired;

import app.billing.PreferencesManager;
import app.galdenor.GaldeNorManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes dependencies straight into the view's public fields. injectRepository sets
 * preferencesManager and injectPresenter sets galdeNorManager.
 */
public final class SettingsExpiredFieldInjector implements MembersInjector<VaultItemFieldSettingsExpired> {
    private final Provider<PreferencesManager> preferencesManagerProvider;
    private final Provider<GaldeNorManager> galdeNorManagerProvider;

    /**
     * Stores the providers only; no value is fetched until injectMembers.
     */
    public SettingsExpiredFieldInjector(Provider<PreferencesManager> preferencesManagerProvider, Provider<GaldeNorManager> galdeNorManagerProvider) {
        this.preferencesManagerProvider = preferencesManagerProvider;
        this.galdeNorManagerProvider = galdeNorManagerProvider;
    }

    @Override
    public void injectMembers(VaultItemFieldSettingsExpired instance) {
        // Providers are asked on every call, so injecting the same view twice fetches again;
        // whether the values are shared depends on the bindings.
        injectRepository(instance, preferencesManagerProvider.get());
        injectPresenter(instance, galdeNorManagerProvider.get());
    }

    public static void injectRepository(VaultItemFieldSettingsExpired obj, PreferencesManager preferencesManagerValue) {
        obj.preferencesManager = preferencesManagerValue;
    }

    public static void injectPresenter(VaultItemFieldSettingsExpired obj, GaldeNorManager galdeNorManagerValue) {
        obj.galdeNorManager = galdeNorManagerValue;
    }
}
