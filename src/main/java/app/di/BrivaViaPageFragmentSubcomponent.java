package app.di;

import com.dordezo.passwarden.ui.screens.brivavia.page.BrivaViaPageFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay BrivaViaPageFragment, matching the enclosing interface.
 */
public interface BrivaViaPageFragmentSubcomponent extends AndroidInjector<BrivaViaPageFragment> {
	interface Factory extends AndroidInjector.Factory<BrivaViaPageFragment> {
	}
}
