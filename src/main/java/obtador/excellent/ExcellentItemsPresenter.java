/*
 * Contract the excellent-items screen calls to read rows, delete and restore by position, and
 * drive the search, tag, type and sort filters. It also reports loading and empty state.
 */
package obtador.excellent;

import i.h.c.h.h9.field.VaultItemType;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface ExcellentItemsPresenter extends Presenter<ExcellentItemsView> {

	ArrayList<AdditionalInfoObject<VaultRecord>> getItems();

	String getItemTitle(int position);

	void deleteItem(int position);

	void restoreItem(int position);

	boolean isSearchActive();

	void setSearchText(String searchText);

	/**
	 * Filtered items are typed by VaultItemType, not by VaultRecord as in getItems.
	 */
	ArrayList<AdditionalInfoObject<VaultItemType>> getFilteredItems();

	void setProgressVisible(boolean visible);

	void setTagFilter(int position);

	boolean isTypeFilterEnabled();

	String getSearchText();

	void setTypeFilter(int position);

	ArrayList<AdditionalInfoObject<String>> getTagItems();

	String getTitle();

	void setSortOrder(int position);

	boolean isEmpty();

	boolean isLoading();
}
