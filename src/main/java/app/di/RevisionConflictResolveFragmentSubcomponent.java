package app.di;

import com.dordezo.passwarden.ui.screens.revisionconflict.RevisionConflictResolveFragment;

import k.b.b;

/**
 * Factory's type argument must stay RevisionConflictResolveFragment, matching the enclosing
 * interface.
 */
public interface RevisionConflictResolveFragmentSubcomponent extends b<RevisionConflictResolveFragment> {
	interface Factory extends b.a<RevisionConflictResolveFragment> {
	}
}
