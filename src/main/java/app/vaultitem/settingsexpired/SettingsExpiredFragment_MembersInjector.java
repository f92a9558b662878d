package app.vaultitem.settingsexpired;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemsettingsexpired.VaultItemSettingsExpiredFragment;

import dagger.MembersInjector;

public final class SettingsExpiredFragment_MembersInjector implements MembersInjector<VaultItemSettingsExpiredFragment> {

    /**
     * Assigns the field directly, so this must run before the fragment first uses its presenter.
     */
    public static void injectPresenter(VaultItemSettingsExpiredFragment instance, SettingsExpiredPresenter presenter) {
        instance.presenter = presenter;
    }
}
