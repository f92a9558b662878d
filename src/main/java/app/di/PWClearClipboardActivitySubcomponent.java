package app.di;

import com.dordezo.passwarden.ui.screens.clearclipboard.PWClearClipboardActivity;

import k.b.b;

/**
 * Factory's type argument must stay PWClearClipboardActivity, matching the enclosing interface.
 */
public interface PWClearClipboardActivitySubcomponent extends b<PWClearClipboardActivity> {
	interface Factory extends b.a<PWClearClipboardActivity> {
	}
}
