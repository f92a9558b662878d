package app.di;

import com.dordezo.passwarden.ui.screens.vault.manageuser.ManageUserFragment;

import k.b.b;

/**
 * Factory's type argument must stay ManageUserFragment, matching the enclosing interface.
 */
public interface ManageUserFragmentSubcomponent extends b<ManageUserFragment> {
	interface Factory extends b.a<ManageUserFragment> {
	}
}
