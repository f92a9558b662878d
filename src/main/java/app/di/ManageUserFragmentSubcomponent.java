/*
 * Declares a Dagger Android injector for ManageUserFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.vault.manageuser.ManageUserFragment;

import dagger.android.AndroidInjector;

public interface ManageUserFragmentSubcomponent extends AndroidInjector<ManageUserFragment> {
	interface Factory extends AndroidInjector.Factory<ManageUserFragment> {
	}
}
