/*
 * Static setters that assign the fragment's formJsonUtil field through injectRouter and its
 * presenter field through injectPresenter. Each call overwrites the field's current value.
 */
package app.vaultitems;

import com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment;

import app.util.VaultDataRepository;


public final class VaultItemsListFragmentInjector {

	public static void injectRouter(VaultItemsListFragment instance, VaultDataRepository formJsonUtil) {
		instance.formJsonUtil = formJsonUtil;
	}

	public static void injectPresenter(VaultItemsListFragment instance, VaultItemsListPresentable presenter) {
		instance.presenter = presenter;
	}
}
