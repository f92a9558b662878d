package app.di;

import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyFragment;

import k.b.b;

/**
 * Factory's type argument must stay RecoveryKeyFragment, matching the enclosing interface.
 */
public interface RecoveryKeyFragmentSubcomponent extends b<RecoveryKeyFragment> {
	interface Factory extends b.a<RecoveryKeyFragment> {
	}
}
