/*
 * Declares a Dagger Android member injector for DocumentWebViewFragment, along with the factory
 * that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.documentwebview.DocumentWebViewFragment;

import dagger.android.AndroidInjector;

public interface DocumentWebViewFragmentSubcomponent extends AndroidInjector<DocumentWebViewFragment> {
	interface Factory extends AndroidInjector.Factory<DocumentWebViewFragment> {

	}
}
