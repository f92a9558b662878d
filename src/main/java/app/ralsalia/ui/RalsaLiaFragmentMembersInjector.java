/*
 * Assigns the presenter into the RalsaLiaFragment's presenter field directly; it must run before
 * that field is used.
 */
package app.ralsalia.ui;

import com.dordezo.passwarden.ui.screens.masterrecovery.RalsaLiaFragment;

import dagger.MembersInjector;

public final class RalsaLiaFragmentMembersInjector {
	public static void injectPresenter(RalsaLiaFragment instance, RalsaLiaPresenter presenter) {
		instance.presenter = presenter;
	}
}
