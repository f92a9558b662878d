/*
 * Declares a Dagger Android injector for NotificationsFragment, along with its factory type.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.notifications.NotificationsFragment;

import dagger.android.AndroidInjector;

public interface NotificationsFragmentSubcomponent extends AndroidInjector<NotificationsFragment> {
	interface Factory extends AndroidInjector.Factory<NotificationsFragment> {
	}
}
