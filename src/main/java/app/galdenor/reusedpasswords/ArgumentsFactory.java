/*
 * Supplies the arguments Bundle of a reused-password items fragment through Dagger's Factory
 * contract: get pulls a fragment from the stored provider and passes it to provideArguments, which
 * returns what ReusedItemsArguments.Companion reads from that fragment.
 */
package app.galdenor.reusedpasswords;

import android.os.Bundle;

import com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords.ObtaDorReusedPasswordItemsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArgumentsFactory implements Factory<Bundle> {
    public final Provider<ObtaDorReusedPasswordItemsFragment> fragmentProvider;

    public ArgumentsFactory(Provider<ObtaDorReusedPasswordItemsFragment> provider) {
        this.fragmentProvider = provider;
    }

    /**
     * Static so generated code can call it without a factory instance; the result is the
     * fragment's own arguments, which Android returns as null when none were set.
     */
    public static Bundle provideArguments(ObtaDorReusedPasswordItemsFragment obtaDorReusedPasswordItemsFragment) {
        return ReusedItemsArguments.Companion.getArguments(obtaDorReusedPasswordItemsFragment);
    }

    public static ArgumentsFactory create(Provider<ObtaDorReusedPasswordItemsFragment> provider) {
        return new ArgumentsFactory(provider);
    }

    @Override
    public Bundle get() {
        // Each call asks the provider again, so the Bundle follows whichever fragment the provider
        // yields at that moment.
        return provideArguments(this.fragmentProvider.get());
    }
}
