package app.di;

import com.dordezo.passwarden.ui.screens.additem.AddVaultItemFragment;

import k.b.b;

/**
 * Factory's type argument must stay AddVaultItemFragment, matching the enclosing interface.
 */
public interface AddVaultItemFragmentSubcomponent extends b<AddVaultItemFragment> {

    interface Factory extends b.a<AddVaultItemFragment> {
    }
}
