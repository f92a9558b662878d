/*
 * Writes the presenter straight into the NotificationInfoFragment's presenter field. This must run
 * before the fragment touches presenter.
 */
package app.notificationinfo.ui;

import com.dordezo.passwarden.ui.screens.notifcationinfo.NotificationInfoFragment;

import dagger.MembersInjector;

public final class NotificationInfoFragmentMembersInjector {
	public static void injectPresenter(NotificationInfoFragment instance, NotificationContract presenter) {
		instance.presenter = presenter;
	}
}
