/*
 * Injects a RevisionConflictResolveFragment's arguments Bundle: get() resolves the fragment, then
 * reads its Bundle via RevisionConflictFragmentHelper.Companion. RevisionConflictPresenterFactory
 * takes a Provider<Bundle>, which this type satisfies.
 */
package app.ui.revisionconflict;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.revisionconflict.RevisionConflictResolveFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RevisionConflictArgumentsFactory implements Factory<Bundle> {
    public final Provider<RevisionConflictResolveFragment> fragmentProvider;

    public RevisionConflictArgumentsFactory(Provider<RevisionConflictResolveFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    /**
     * Yields the fragment's getArguments() result unchanged, so it is null when no arguments were
     * set; resolving the fragment itself is left to the provider.
     */
    public static Bundle provideArguments(RevisionConflictResolveFragment fragment){
        return RevisionConflictFragmentHelper.Companion.extractArguments(fragment);
    }

    public static RevisionConflictArgumentsFactory create(Provider<RevisionConflictResolveFragment> fragmentProvider) {
        return new RevisionConflictArgumentsFactory(fragmentProvider);
    }

    @Override
    public Bundle get() {
        return provideArguments(fragmentProvider.get());
    }
}
