/*
 * Declares a Dagger Android injector for ManageUserAccessFragment, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.vault.manageuseraccess.ManageUserAccessFragment;

import dagger.android.AndroidInjector;

public interface ManageUserAccessFragmentSubcomponent extends AndroidInjector<ManageUserAccessFragment> {
	interface Factory extends AndroidInjector.Factory<ManageUserAccessFragment> {
	}
}
