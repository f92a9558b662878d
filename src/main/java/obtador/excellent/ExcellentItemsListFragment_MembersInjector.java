/*
 * Static setters that assign a fragment's repository and presenter fields. The repository goes
 * into the field named formJsonUtil.
 */
package obtador.excellent;

import com.dordezo.passwarden.ui.screens.galdenor.excellent.ObtaDorExcellentItemsListFragment;

import app.util.VaultDataRepository;

import dagger.MembersInjector;

public final class ExcellentItemsListFragment_MembersInjector {

	public static void injectViewModel(ObtaDorExcellentItemsListFragment obtaDorExcellentItemsListFragment, VaultDataRepository autofillViewModel) {
		obtaDorExcellentItemsListFragment.formJsonUtil = autofillViewModel;
	}

	public static void injectPresenter(ObtaDorExcellentItemsListFragment obtaDorExcellentItemsListFragment, ExcellentItemsPresenter presenter) {
		// Typed by the interface, so any ExcellentItemsPresenter can be assigned.
		obtaDorExcellentItemsListFragment.presenter = presenter;
	}
}
