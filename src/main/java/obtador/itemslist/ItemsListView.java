/*
 * Extends the excellent-items view and repeats its callbacks, adding only updateTitle to refresh
 * the screen title.
 */
package obtador.itemslist;

import obtador.excellent.ExcellentItemsView;

public interface ItemsListView extends ExcellentItemsView {

	void showHideSearch(boolean show, String searchTxt);

	void updateItems(boolean refill);

	void showHideProgressBar(boolean show);

	void updateTitle();

	void recordsRvSizeChanged();

	void updateTagFilter();

	void updateTypeFilter();
}
