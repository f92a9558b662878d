package app.di;

import com.dordezo.passwarden.ui.screens.notifications.NotificationsFragment;

import k.b.b;

/**
 * Factory's type argument must stay NotificationsFragment, matching the enclosing interface.
 */
public interface NotificationsFragmentSubcomponent extends b<NotificationsFragment> {
	interface Factory extends b.a<NotificationsFragment> {
	}
}
