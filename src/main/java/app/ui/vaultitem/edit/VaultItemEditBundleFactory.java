/*
 * Dagger factory that provides the vault item edit fragment's arguments Bundle. get takes the
 * fragment from its provider and returns what getArguments gives, which is null when the fragment
 * was created without arguments.
 */
package app.ui.vaultitem.edit;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitem.edit.VaultItemEditFragment;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VaultItemEditBundleFactory implements Factory<Bundle> {

    public final Provider<VaultItemEditFragment> fragmentProvider;

    public VaultItemEditBundleFactory(Provider<VaultItemEditFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public Bundle get() {
        return provideArguments(fragmentProvider.get());
    }

    public static Bundle provideArguments(VaultItemEditFragment fragment) {
        return VaultItemEditArguments.Companion.getFragmentArguments(fragment);
    }

    /**
     * Only wraps the provider; the fragment is not requested until get runs.
     */
    public static VaultItemEditBundleFactory create(Provider<VaultItemEditFragment> fragmentProvider) {
        return new VaultItemEditBundleFactory(fragmentProvider);
    }

}
