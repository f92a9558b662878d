/*
 * Declares a Dagger Android member injector for RevisionConflictResolveFragment, along with the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.revisionconflict.RevisionConflictResolveFragment;

import dagger.android.AndroidInjector;

public interface RevisionConflictResolveFragmentSubcomponent extends AndroidInjector<RevisionConflictResolveFragment> {
	interface Factory extends AndroidInjector.Factory<RevisionConflictResolveFragment> {
	}
}
