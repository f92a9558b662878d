/*
 * Callbacks the presenter uses to drive the list screen. They show or hide search, the operations
 * toolbar, progress, vault buttons, the share popup and a red dot, refresh items, title and
 * filters, and cancel selection.
 */
package app.vaultitems;

import app.presenter.base.PresenterView;

public interface VaultItemsListView extends PresenterView {
	void cancelSelection();
	void updateEmails();
	void recordsRvSizeChanged();
	void showHideSearch(boolean showHide, String searchQuery);
	void showHideOperationsToolbar(boolean showHide);
	void showHideVaultButtons();
	void showHideProgressBar(boolean showHide);
	void updateItems(boolean showHide);
	void updateTitle();
	void updateTypeFilter();
	void updateTagFilter();
	void showHideRedDot(boolean showHide);

	void hideShareVaultPopup();
}
