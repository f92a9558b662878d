/*
 * Callbacks the presenter uses to update the screen: search bar, rows, progress bar, list size and
 * tag and type filters.
 */
package obtador.excellent;

import app.presenter.base.PresenterView;

public interface ExcellentItemsView extends PresenterView {

	void showHideSearch(boolean show, String searchTxt);

	void updateItems(boolean refill);

	void showHideProgressBar(boolean show);

	void recordsRvSizeChanged();

	void updateTagFilter();

	void updateTypeFilter();
}
