package app.ui.revisionconflict;

import com.dordezo.passwarden.ui.screens.revisionconflict.RevisionConflictResolveFragment;

import dagger.MembersInjector;

public final class RevisionConflictFragmentMembersInjector implements MembersInjector<RevisionConflictResolveFragment> {

    /**
     * Sets the fragment's presenter field; run it before the fragment first uses its presenter.
     */
    public static void injectPresenter(RevisionConflictResolveFragment fragment, ConflictContract presenter){
        fragment.presenter = presenter;
    }
}
