package app.di;

import com.dordezo.passwarden.repository.clipboardservice.PWClearClipboardManager;

import k.b.b;

/**
 * Factory's type argument must stay PWClearClipboardManager, matching the enclosing interface.
 */
public interface PWClearClipboardManagerSubcomponent extends b<PWClearClipboardManager> {
	interface Factory extends b.a<PWClearClipboardManager> {
	}
}
