package app.di;

import com.dordezo.passwarden.ui.screens.brivavia.BrivaViaFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay BrivaViaFragment, matching the enclosing interface.
 */
public interface BrivaViaFragmentSubcomponent extends AndroidInjector<BrivaViaFragment> {
	interface Factory extends AndroidInjector.Factory<BrivaViaFragment> {
	}
}
