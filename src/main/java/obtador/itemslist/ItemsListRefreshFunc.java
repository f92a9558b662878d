/*
 * Rx mapping step that passes the list to the presenter's static collectTagFilters. It then
 * returns the same list object.
 */
package obtador.itemslist;

import androidx.annotation.NonNull;

import com.dordezo.passwarden.ui.screens.galdenor.itemslist.ObtaDorItemsListPresenter;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public final class ItemsListRefreshFunc implements Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> {
	public final ObtaDorItemsListPresenter presenter;

	public ItemsListRefreshFunc(ObtaDorItemsListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public List<AdditionalInfoObject<VaultRecord>> apply(@NonNull ArrayList<AdditionalInfoObject<VaultRecord>> list) {
		// Runs before the return, so any change made to the list is seen downstream.
		ObtaDorItemsListPresenter.collectTagFilters(presenter, list);
		return list;
	}
}
