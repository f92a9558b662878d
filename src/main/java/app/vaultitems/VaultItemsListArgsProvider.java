package app.vaultitems;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;

import k.c.c_2;

import m.a.a;

/**
 * Supplies the fragment's arguments Bundle. It asks fragmentProvider for the fragment on every
 * get().
 */
public final class VaultItemsListArgsProvider implements c_2<Bundle> {

	public final a<VaultItemsListFragment> fragmentProvider;

	public VaultItemsListArgsProvider(a<VaultItemsListFragment> fragmentProvider) {
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public Bundle get() {
		return provideArguments(fragmentProvider.get());
	}

	/**
	 * Returns null when the fragment has no arguments.
	 */
	public static Bundle provideArguments(VaultItemsListFragment fragment) {
		return VaultItemsListFragmentArgs.factory.getFragmentArguments(fragment);
	}

	public static VaultItemsListArgsProvider create(a<VaultItemsListFragment> fragmentProvider) {
		return new VaultItemsListArgsProvider(fragmentProvider);
	}
}
