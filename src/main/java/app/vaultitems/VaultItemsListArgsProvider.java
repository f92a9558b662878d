/*
 * A Dagger factory that supplies the argument Bundle for the vault items list screen. get takes
 * the fragment from its provider and reads the fragment's arguments through
 * VaultItemsListFragmentArgs.factory. Nothing is cached, so each call returns the arguments as
 * they are at that moment, which is null if none were set.
 */
package app.vaultitems;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VaultItemsListArgsProvider implements Factory<Bundle> {

	public final Provider<VaultItemsListFragment> fragmentProvider;

	public VaultItemsListArgsProvider(Provider<VaultItemsListFragment> fragmentProvider) {
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public Bundle get() {
		return provideArguments(fragmentProvider.get());
	}

	public static Bundle provideArguments(VaultItemsListFragment fragment) {
		return VaultItemsListFragmentArgs.factory.getFragmentArguments(fragment);
	}

	public static VaultItemsListArgsProvider create(Provider<VaultItemsListFragment> fragmentProvider) {
		return new VaultItemsListArgsProvider(fragmentProvider);
	}
}
