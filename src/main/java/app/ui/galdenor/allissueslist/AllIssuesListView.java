/*
 * View callbacks for list-size changes and item refreshes with a filter flag.
 */
package app.ui.galdenor.allissueslist;

import app.presenter.base.PresenterView;

public interface AllIssuesListView extends PresenterView {
    void recordsRvSizeChanged();

    void updateItems(boolean isDefaultFilterSolt);
}
