package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.root.ObtaDorRootFragment;

import k.b.b;

/**
 * Factory's type argument must stay ObtaDorRootFragment, matching the enclosing interface.
 */
public interface ObtaDorRootFragmentSubcomponent extends b<ObtaDorRootFragment> {
	interface Factory extends b.a<ObtaDorRootFragment> {
	}
}
