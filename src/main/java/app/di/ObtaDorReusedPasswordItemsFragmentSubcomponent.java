package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords.ObtaDorReusedPasswordItemsFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay ObtaDorReusedPasswordItemsFragment, matching the enclosing
 * interface.
 */
public interface ObtaDorReusedPasswordItemsFragmentSubcomponent extends AndroidInjector<ObtaDorReusedPasswordItemsFragment> {
    interface Factory extends AndroidInjector.Factory<ObtaDorReusedPasswordItemsFragment> {
    }
}
