package app.vault.field;

import app.billing.PreferencesManager;
import app.galdenor.GaldeNorManager;

import dagger.MembersInjector;

/**
 * Writes dependencies straight into the view's public fields. injectRepository sets
 * preferencesManager and injectPresenter sets galdeNorManager.
 */
public final class ReadOnlyFieldInjector implements MembersInjector<VaultFieldViewMode> {
    public static void injectRepository(VaultFieldViewMode obj, PreferencesManager preferencesManagerValue) {
        obj.preferencesManager = preferencesManagerValue;
    }

    public static void injectPresenter(VaultFieldViewMode obj, GaldeNorManager galdeNorManagerValue) {
        obj.galdeNorManager = galdeNorManagerValue;
    }
}
