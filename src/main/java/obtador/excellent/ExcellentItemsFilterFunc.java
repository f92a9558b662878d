/*
 * Rx mapping step that hands the list and a search text fixed at construction to the presenter's
 * static collectFilteredRecords. It then returns the same list object, so changed text needs a new
 * instance.
 */
package obtador.excellent;

import androidx.annotation.NonNull;

import com.dordezo.passwarden.ui.screens.securitydashboard.excellent.ObtaDorExcellentItemsListPresenter;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public final class ExcellentItemsFilterFunc implements Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> {
	public final ObtaDorExcellentItemsListPresenter presenter;
	public final String filter;

	public ExcellentItemsFilterFunc(ObtaDorExcellentItemsListPresenter presenter, String filter) {
		this.presenter = presenter;
		this.filter = filter;
	}

	@Override
	public List<AdditionalInfoObject<VaultRecord>> apply(@NonNull ArrayList<AdditionalInfoObject<VaultRecord>> list) {
		ObtaDorExcellentItemsListPresenter.collectFilteredRecords(presenter, filter, list);
		// Returned as is, so the next step receives the same instance.
		return list;
	}
}
