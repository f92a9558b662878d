package app.vault.field;

import com.dordezo.passwarden.ui.customview.vaultitemfield.VaultItemFieldSettingsExpired;

import app.billing.PreferencesManager;
import app.galdenor.GaldeNorManager;

import dagger.MembersInjector;

/**
 * Writes dependencies straight into the view's public fields. injectRepository sets
 * preferencesManager and injectPresenter sets galdeNorManager.
 */
public final class SettingsExpiredFieldInjector implements MembersInjector<VaultItemFieldSettingsExpired> {
    public static void injectRepository(VaultItemFieldSettingsExpired obj, PreferencesManager preferencesManagerValue) {
        obj.preferencesManager = preferencesManagerValue;
    }

    public static void injectPresenter(VaultItemFieldSettingsExpired obj, GaldeNorManager galdeNorManagerValue) {
        obj.galdeNorManager = galdeNorManagerValue;
    }
}
