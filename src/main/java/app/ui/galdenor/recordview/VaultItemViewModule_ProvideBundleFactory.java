/*
 * Dagger factory for the fragment's arguments Bundle. get() resolves the fragment from its
 * provider and delegates to VaultItemViewModule.Companion.provideBundle, so each call reads the
 * arguments again.
 */
package app.ui.galdenor.recordview;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitem.view.VaultItemViewFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VaultItemViewModule_ProvideBundleFactory implements Factory<Bundle> {
    public final Provider<VaultItemViewFragment> fragmentProvider;

    public VaultItemViewModule_ProvideBundleFactory(Provider<VaultItemViewFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    /**
     * Static form for callers that already hold the fragment. It returns whatever getArguments
     * gives, including null.
     */
    public static Bundle provideBundle(VaultItemViewFragment fragment) {
        return VaultItemViewModule.Companion.provideBundle(fragment);
    }

    public static VaultItemViewModule_ProvideBundleFactory create(Provider<VaultItemViewFragment> fragmentProvider) {
        return new VaultItemViewModule_ProvideBundleFactory(fragmentProvider);
    }

    @Override
    public Bundle get() {
        return provideBundle(fragmentProvider.get());
    }
}
