/*
 * Injects the presenter into the fragment's presenter field. injectMembers asks the provider for a
 * presenter on each call, so the fragment must be injected before it uses the presenter. Injecting
 * again assigns whatever the provider returns next.
 */
package app.vaultitem.settingsexpired;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemsettingsexpired.VaultItemSettingsExpiredFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsExpiredFragment_MembersInjector implements MembersInjector<VaultItemSettingsExpiredFragment> {
    private final Provider<SettingsExpiredPresenter> presenterProvider;

    public SettingsExpiredFragment_MembersInjector(Provider<SettingsExpiredPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(VaultItemSettingsExpiredFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }


    /**
     * Static so a caller can set a presenter it already holds without going through a provider.
     */
    public static void injectPresenter(VaultItemSettingsExpiredFragment instance, SettingsExpiredPresenter presenter) {
        instance.presenter = presenter;
    }
}
