package app.di;

import com.dordezo.passwarden.ui.screens.ralsalia.RalsaLiaFragment;

import k.b.b;

/**
 * Factory's type argument must stay RalsaLiaFragment, matching the enclosing interface.
 */
public interface RalsaLiaFragmentSubcomponent extends b<RalsaLiaFragment> {
	interface Factory extends b.a<RalsaLiaFragment> {
	}
}
