package app.di;

import com.dordezo.passwarden.ui.screens.masterrecovery.RalsaLiaFragment;

import dagger.android.AndroidInjector;

/**
 * Factory's type argument must stay RalsaLiaFragment, matching the enclosing interface.
 */
public interface RalsaLiaFragmentSubcomponent extends AndroidInjector<RalsaLiaFragment> {
	interface Factory extends AndroidInjector.Factory<RalsaLiaFragment> {
	}
}
