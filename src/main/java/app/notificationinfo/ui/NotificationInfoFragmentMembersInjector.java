package app.notificationinfo.ui;

import com.dordezo.passwarden.ui.screens.notifcationinfo.NotificationInfoFragment;

import k.a;

public final class NotificationInfoFragmentMembersInjector implements a<NotificationInfoFragment> {
	public static void injectPresenter(NotificationInfoFragment instance, NotificationContract presenter) {
		// Plain field assignment with no null check on either side.
		instance.presenter = presenter;
	}
}
