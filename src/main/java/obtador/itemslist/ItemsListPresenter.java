/*
 * Contract the items-list screen calls for rows, per-position click, delete and restore, and the
 * search text. It also covers the tag, type and sort filters, title and subtitle, settings, and
 * loading and empty state.
 */
package obtador.itemslist;

import app.billing.IconManager;
import i.h.c.h.h9.field.VaultItemType;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.presenter.base.Presenter;

import java.util.ArrayList;

public interface ItemsListPresenter extends Presenter<ItemsListView> {

	ArrayList<AdditionalInfoObject<VaultRecord>> getItems();

	String getItemTitle(int position);

	void deleteItem(int position);

	void restoreItem(int position);

	boolean isSearchActive();

	void setSearchText(String str);

	/**
	 * Typed by VaultItemType rather than VaultRecord.
	 */
	ArrayList<AdditionalInfoObject<VaultItemType>> getFilteredItems();

	void setProgressVisible(boolean visible);

	void setTagFilter(int position);

	boolean isTypeFilterEnabled();

	String getSearchText();

	void onItemClick(int position);

	void setTypeFilter(int position);

	ArrayList<AdditionalInfoObject<String>> getTagItems();
	
	String getSubtitle();

	String getTitle();

	void setSortOrder(int position);

	boolean isEmpty();

	/**
	 * The settings accessor returns an IconManager, not a preferences type.
	 */
	IconManager getSettings();

	boolean isLoading();
}
