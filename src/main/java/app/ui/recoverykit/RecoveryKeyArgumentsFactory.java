/*
 * Supplies a RecoveryKeyFragment's arguments Bundle as an injectable value: get() resolves the
 * fragment from its provider, then reads the Bundle through RecoveryKeyFragmentHelper.Companion.
 */
package app.ui.recoverykit;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecoveryKeyArgumentsFactory implements Factory<Bundle> {
    public final Provider<RecoveryKeyFragment> fragmentProvider;

    public RecoveryKeyArgumentsFactory(Provider<RecoveryKeyFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    /**
     * Returns whatever getArguments() yields, which is null if no arguments were set on the
     * fragment.
     */
    public static Bundle provideArguments(RecoveryKeyFragment fragment){
        return RecoveryKeyFragmentHelper.Companion.extractArguments(fragment);
    }

    public static RecoveryKeyArgumentsFactory create(Provider<RecoveryKeyFragment> fragmentProvider) {
        return new RecoveryKeyArgumentsFactory(fragmentProvider);
    }

    @Override
    public Bundle get() {
        return provideArguments(fragmentProvider.get());
    }
}
