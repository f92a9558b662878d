/*
 * Acts as a Dagger factory for the argument Bundle of a VaultItemFieldSelectorFragment. Each call
 * to get takes a fragment from the provider and reads that fragment's arguments through
 * FragmentArgs. The Bundle therefore comes from whichever fragment the provider yields at that
 * moment, not from a stored value.
 */
package app.vaultitem.fieldselector;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitem.vaultitemfieldselector.VaultItemFieldSelectorFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FieldSelectorArgumentsFactory implements Factory<Bundle> {
    public final Provider<VaultItemFieldSelectorFragment> fragmentProvider;

    public FieldSelectorArgumentsFactory(Provider<VaultItemFieldSelectorFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }
    public static FieldSelectorArgumentsFactory create(Provider<VaultItemFieldSelectorFragment> provider) {
        return new FieldSelectorArgumentsFactory(provider);
    }
    /**
     * Usable without a factory instance when a fragment is already at hand; get delegates here.
     */
    public static Bundle provideArguments(VaultItemFieldSelectorFragment vaultItemFieldSelectorFragment) {
        return FragmentArgs.companion.getArguments(vaultItemFieldSelectorFragment);
    }
    @Override
    public Bundle get() {
        return provideArguments(this.fragmentProvider.get());
    }
}
