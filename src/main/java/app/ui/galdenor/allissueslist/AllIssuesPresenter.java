/*
 * Presenter contract for an issue list bound to AllIssuesListView; titles, removal and clicks are
 * addressed by integer position, and getIssueItems() returns the records as an ArrayList.
 */
package app.ui.galdenor.allissueslist;

import app.billing.IconManager;
import app.presenter.base.Presenter;

import app.client.core.keychain.vault.record.RecordBase;

import java.util.ArrayList;

public interface AllIssuesPresenter extends Presenter<AllIssuesListView> {
    String getIssueTitle(int position);

    IconManager getFilterState();

    boolean isAllDataSourceLoaded();

    void removeIssue(int position);

    ArrayList<RecordBase> getIssueItems();

    void onItemClick(int position);
}
