/*
 * Defines the contract between the vault items list screen and its presenter, which is tied to
 * VaultItemsListView through Presenter. It covers queries on screen state (lock, edit mode,
 * selection, search, pro and shared vault), selection by position or by record, and tag and type
 * filters. It also covers actions on rows by position (delete, restore, remove) and the lists the
 * screen shows: items, tags, record types and selected tags.
 */
package app.vaultitems;

import androidx.annotation.NonNull;

import app.billing.IconManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.VaultRecord;
import app.presenter.base.Presenter;

import i.h.c.h.h9.field.VaultItemType;

import java.util.ArrayList;

public interface VaultItemsListPresentable extends Presenter<VaultItemsListView> {
	boolean isEmpty2();
	boolean isSearchVisible();
	boolean isPro();
	boolean isSharedVault();
	boolean isLocked();
	boolean isEditMode();
	boolean hasSelection();
	boolean containsTag(String tagStr);

	void refresh();
	void setSearchText(String text);
	/**
	 * Declared non-null, so callers may use the returned query without checking for null.
	 */
	@NonNull String getSearchQuery();
	void cancelSelection();
	void onTagsChanged();
	void showHideMenuItems();
	void setSubtitle(String recordTitle);
	void setSelectAllChecked(boolean checked);
	void toggleItemAt(int position);

	void selectItemAt(int position);
	boolean isSelectionMode();
	ArrayList<String> getCheckedIds();
	void updateRecordCheck(VaultRecord itemObj, boolean checked, boolean fullSelect);

	void clearFilters();
	void openFilters();
	void setTag (String tagStr);
	void showTagsDialog();
	void showVaultChooser();

	boolean hasUnsavedChanges();


	ArrayList<AdditionalInfoObject<Object>> getItems();
	ArrayList<AdditionalInfoObject<String>> getTags();
	ArrayList<AdditionalInfoObject<VaultItemType>> getRecords();
	ArrayList<String> getSelectedTags();
	String getSelectedTitle();
	String getItemTitle(int position);
	String getSubtitle();
	IconManager getIconManager();

	void deleteItemAt(int position);
	void restoreItemAt(int position);
	void removeItemAt(int position);
	String getTitle();
}
