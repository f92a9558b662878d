/*
 * Declares a Dagger Android injector for RecoveryKeyFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.recoverykit.RecoveryKeyFragment;

import dagger.android.AndroidInjector;

public interface RecoveryKeyFragmentSubcomponent extends AndroidInjector<RecoveryKeyFragment> {
	interface Factory extends AndroidInjector.Factory<RecoveryKeyFragment> {
	}
}
