/*
 * Dagger Android member injector for AllIssuesListFragment, whose nested Builder is the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.allissueslist.AllIssuesListFragment;

import dagger.android.AndroidInjector;

public interface AllIssuesListFragmentSubcomponent extends AndroidInjector<AllIssuesListFragment> {

    interface Builder extends AndroidInjector.Factory<AllIssuesListFragment> {
    }

}
