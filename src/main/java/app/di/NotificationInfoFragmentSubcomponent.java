/*
 * Declares a Dagger Android injector for NotificationInfoFragment, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.notifcationinfo.NotificationInfoFragment;

import dagger.android.AndroidInjector;

public interface NotificationInfoFragmentSubcomponent extends AndroidInjector<NotificationInfoFragment> {
	interface Factory extends AndroidInjector.Factory<NotificationInfoFragment> {
	}
}
