package app.di;

import com.dordezo.passwarden.ui.screens.notifcationinfo.NotificationInfoFragment;

import k.b.b;

/**
 * Factory's type argument must stay NotificationInfoFragment, matching the enclosing interface.
 */
public interface NotificationInfoFragmentSubcomponent extends b<NotificationInfoFragment> {
	interface Factory extends b.a<NotificationInfoFragment> {
	}
}
