package app.di;

import com.dordezo.passwarden.ui.screens.galdenor.root.ObtaDorRootFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay ObtaDorRootFragment, matching the enclosing interface.
 */
public interface ObtaDorRootFragmentSubcomponent extends AndroidInjector<ObtaDorRootFragment> {
	interface Factory extends AndroidInjector.Factory<ObtaDorRootFragment> {
	}
}
