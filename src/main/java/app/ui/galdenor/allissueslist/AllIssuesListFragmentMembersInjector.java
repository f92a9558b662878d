/*
 * Assigns a presenter directly to an AllIssuesListFragment's public presenter field; the caller
 * decides when, and nothing here checks for null.
 */
package app.ui.galdenor.allissueslist;

import com.dordezo.passwarden.ui.screens.galdenor.allissueslist.AllIssuesListFragment;

import dagger.MembersInjector;

public final class AllIssuesListFragmentMembersInjector {

    public static void injectPresenter(AllIssuesListFragment fragment, AllIssuesPresenter presenter){
        fragment.presenter = presenter;
    }

}
