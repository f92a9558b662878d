package app.di;

import com.dordezo.passwarden.ui.screens.documentwebview.DocumentWebViewFragment;

import k.b.b;

/**
 * Factory's type argument must stay DocumentWebViewFragment, matching the enclosing interface.
 */
public interface DocumentWebViewFragmentSubcomponent extends b<DocumentWebViewFragment> {
	interface Factory extends b.a<DocumentWebViewFragment> {

	}
}
