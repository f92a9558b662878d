package app.di;

import com.dordezo.passwarden.ui.screens.vault.manageuseraccess.ManageUserAccessFragment;

import k.b.b;

/**
 * Factory's type argument must stay ManageUserAccessFragment, matching the enclosing interface.
 */
public interface ManageUserAccessFragmentSubcomponent extends b<ManageUserAccessFragment> {
	interface Factory extends b.a<ManageUserAccessFragment> {
	}
}
