/*
 * Rx mapping step that passes the list to the presenter's static collectTagFilters. It then
 * returns the same list object.
 */
package obtador.excellent;

import androidx.annotation.NonNull;

import com.dordezo.passwarden.ui.screens.securitydashboard.excellent.ObtaDorExcellentItemsListPresenter;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

public final class ExcellentItemsRefreshFunc implements Function<ArrayList<AdditionalInfoObject<VaultRecord>>, List<AdditionalInfoObject<VaultRecord>>> {
	public final ObtaDorExcellentItemsListPresenter presenter;

	public ExcellentItemsRefreshFunc(ObtaDorExcellentItemsListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public List<AdditionalInfoObject<VaultRecord>> apply(@NonNull ArrayList<AdditionalInfoObject<VaultRecord>> list) {
		// Runs before the return, so any change collectTagFilters makes to the list is seen by the
		// next step.
		ObtaDorExcellentItemsListPresenter.collectTagFilters(presenter, list);
		return list;
	}
}
