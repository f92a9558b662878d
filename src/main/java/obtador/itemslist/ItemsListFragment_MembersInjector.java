/*
 * Static setters that assign an items-list fragment's repository, into the field named
 * formJsonUtil, and its presenter.
 */
package obtador.itemslist;

import com.dordezo.passwarden.ui.screens.galdenor.itemslist.ObtaDorItemsListFragment;

import app.util.VaultDataRepository;

import dagger.MembersInjector;

public final class ItemsListFragment_MembersInjector {

	public static void injectViewModel(ObtaDorItemsListFragment obtaDorItemsListFragment, VaultDataRepository autofillViewModel) {
		obtaDorItemsListFragment.formJsonUtil = autofillViewModel;
	}

	public static void injectPresenter(ObtaDorItemsListFragment obtaDorItemsListFragment, ItemsListPresenter presenter) {
		// Any ItemsListPresenter implementation can be assigned here.
		obtaDorItemsListFragment.presenter = presenter;
	}
}
