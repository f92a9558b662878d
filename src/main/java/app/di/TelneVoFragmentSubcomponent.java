package app.di;

import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay TelneVoFragment, matching the enclosing interface.
 */
public interface TelneVoFragmentSubcomponent extends AndroidInjector<TelneVoFragment> {
	interface Factory extends AndroidInjector.Factory<TelneVoFragment> {
	}
}
