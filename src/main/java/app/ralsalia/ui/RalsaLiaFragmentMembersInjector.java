package app.ralsalia.ui;

import com.dordezo.passwarden.ui.screens.ralsalia.RalsaLiaFragment;

import dagger.MembersInjector;

public final class RalsaLiaFragmentMembersInjector implements MembersInjector<RalsaLiaFragment> {
	public static void injectPresenter(RalsaLiaFragment instance, RalsaLiaPresenter presenter) {
		// Plain field assignment with no null check on either side.
		instance.presenter = presenter;
	}
}
