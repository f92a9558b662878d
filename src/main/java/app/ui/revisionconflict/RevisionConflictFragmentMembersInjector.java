/*
 * Dagger members injector for RevisionConflictResolveFragment: injectMembers() pulls one presenter
 * from the stored provider and writes it into the fragment's presenter field through the static
 * injectPresenter().
 */
package app.ui.revisionconflict;

import com.dordezo.passwarden.ui.screens.revisionconflict.RevisionConflictResolveFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RevisionConflictFragmentMembersInjector implements MembersInjector<RevisionConflictResolveFragment> {
    private final Provider<ConflictContract> presenterProvider;

    public RevisionConflictFragmentMembersInjector(Provider<ConflictContract> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(RevisionConflictResolveFragment instance) {
        // Resolves a presenter on every call, so injecting the same fragment twice replaces its
        // presenter with whatever the provider returns next.
        injectPresenter(instance, presenterProvider.get());
    }


    public static void injectPresenter(RevisionConflictResolveFragment fragment, ConflictContract presenter){
        fragment.presenter = presenter;
    }
}
