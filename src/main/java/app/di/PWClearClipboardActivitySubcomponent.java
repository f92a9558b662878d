/*
 * Declares a Dagger Android injector for PWClearClipboardActivity, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.clearclipboard.PWClearClipboardActivity;

import dagger.android.AndroidInjector;

public interface PWClearClipboardActivitySubcomponent extends AndroidInjector<PWClearClipboardActivity> {
	interface Factory extends AndroidInjector.Factory<PWClearClipboardActivity> {
	}
}
