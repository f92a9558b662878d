package app.di;

import com.dordezo.passwarden.ui.screens.vault.edit.EditVaultFragment;

import k.b.b;

/**
 * Factory's type argument must stay EditVaultFragment, matching the enclosing interface.
 */
public interface EditVaultFragmentSubcomponent extends b<EditVaultFragment> {
    interface Factory extends b.a<EditVaultFragment> {
    }
}
