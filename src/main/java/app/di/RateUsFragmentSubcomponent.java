package app.di;

import com.dordezo.passwarden.ui.screens.rateus.RateUsFragment;

import k.b.b;

/**
 * Factory's type argument must stay RateUsFragment, matching the enclosing interface.
 */
public interface RateUsFragmentSubcomponent extends b<RateUsFragment> {
	interface Factory extends b.a<RateUsFragment> {
	}
}
