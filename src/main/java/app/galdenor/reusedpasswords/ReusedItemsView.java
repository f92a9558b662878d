/*
 * Callbacks the presenter side can use to push state to the reused-password items screen, adding
 * progress, search, red-dot, filter and title updates to ExcellentItemsView.
 */
package app.galdenor.reusedpasswords;

import obtador.excellent.ExcellentItemsView;

public interface ReusedItemsView extends ExcellentItemsView {
    void recordsRvSizeChanged();

    void showHideProgressBar(boolean z);

    void showHideRedDot(boolean z);

    void showHideSearch(boolean z, String str);

    void updateItems(boolean z);

    void updateTagFilter();

    void updateTitle();

    void updateTypeFilter();
}
