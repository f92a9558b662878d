package app.di;

import com.dordezo.passwarden.ui.screens.lockscreen.root.TelneVoFragment;

import k.b.b;

/**
 * Factory's type argument must stay TelneVoFragment, matching the enclosing interface.
 */
public interface TelneVoFragmentSubcomponent extends b<TelneVoFragment> {
	interface Factory extends b.a<TelneVoFragment> {
	}
}
