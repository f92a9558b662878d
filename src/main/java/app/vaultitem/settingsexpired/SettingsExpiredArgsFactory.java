/*
 * A Dagger factory that supplies a Bundle. It takes the fragment from its provider and reads that
 * fragment's arguments through SettingsExpiredArgs. Each get() call resolves the fragment again,
 * so the result reflects the fragment's arguments at that moment and may be null.
 */
package app.vaultitem.settingsexpired;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemsettingsexpired.VaultItemSettingsExpiredFragment;

import javax.inject.Provider;
import dagger.internal.Factory;

@SuppressWarnings("unused")
public final class SettingsExpiredArgsFactory implements Factory<Bundle> {

    public final Provider<VaultItemSettingsExpiredFragment> fragmentProvider;

    public SettingsExpiredArgsFactory(Provider<VaultItemSettingsExpiredFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    @SuppressWarnings("unused")
    public Bundle get() {
        return provideArguments(fragmentProvider.get());
    }

    @SuppressWarnings("unused")
    public static Bundle provideArguments(VaultItemSettingsExpiredFragment fragment) {
        return SettingsExpiredArgs.Companion.provideArguments(fragment);
    }

    /**
     * Only wraps the provider; nothing is resolved until get() is called.
     */
    @SuppressWarnings("unused")
    public static SettingsExpiredArgsFactory create(Provider<VaultItemSettingsExpiredFragment> fragmentProvider) {
        return new SettingsExpiredArgsFactory(fragmentProvider);
    }

}
