package obtador.itemslist;

import androidx.annotation.NonNull;

import com.dordezo.passwarden.ui.screens.galdenor.itemslist.ObtaDorItemsListPresenter;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Rx mapping step for search. The filter text is fixed at construction, so changed text needs a
 * new instance. The list is passed to collectFilteredRecords and returned as the same object.
 */
public final class ItemsListFilterFunc implements Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> {
	public final ObtaDorItemsListPresenter presenter;
	public final String filter;

	public ItemsListFilterFunc(ObtaDorItemsListPresenter presenter, String filter) {
		this.presenter = presenter;
		this.filter = filter;
	}

	@Override
	public List<AdditionalInfoObject<VaultRecord>> apply(@NonNull ArrayList<AdditionalInfoObject<VaultRecord>> list) {
		ObtaDorItemsListPresenter.collectFilteredRecords(presenter, filter, list);
		return list;
	}
}
