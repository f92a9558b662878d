/*
 * Supplies an edit-vault fragment's argument Bundle as an injectable Factory: get() asks the
 * fragment provider for a fragment and hands it to EditVaultArguments, so the Bundle is looked up
 * anew on each call.
 */
package app.vault.edit.users;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.vault.edit.EditVaultFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditVaultArgumentsFactory implements Factory<Bundle> {
    public final Provider<EditVaultFragment> fragmentProvider;

    public EditVaultArgumentsFactory(Provider<EditVaultFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    /**
     * Static form of the same lookup, for callers that already hold a fragment.
     */
    public static Bundle provideArguments(EditVaultFragment fragment) {
        return EditVaultArguments.Companion.argumentsOf(fragment);
    }

    public static EditVaultArgumentsFactory create(Provider<EditVaultFragment> fragmentProvider) {
        return new EditVaultArgumentsFactory(fragmentProvider);
    }

    @Override
    public Bundle get() {
        return provideArguments(fragmentProvider.get());
    }
}
