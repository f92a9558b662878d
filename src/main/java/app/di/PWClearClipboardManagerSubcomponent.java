/*
 * Declares a Dagger Android injector for PWClearClipboardManager, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.repository.clipboardservice.PWClearClipboardManager;

import dagger.android.AndroidInjector;

public interface PWClearClipboardManagerSubcomponent extends AndroidInjector<PWClearClipboardManager> {
	interface Factory extends AndroidInjector.Factory<PWClearClipboardManager> {
	}
}
