package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.reusedpasswords.ObtaDorReusedPasswordItemsFragment;

import k.b.b;

/**
 * Factory's type argument must stay ObtaDorReusedPasswordItemsFragment, matching the enclosing
 * interface.
 */
public interface ObtaDorReusedPasswordItemsFragmentSubcomponent extends b<ObtaDorReusedPasswordItemsFragment> {
    interface Factory extends b.a<ObtaDorReusedPasswordItemsFragment> {
    }
}
