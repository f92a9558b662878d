/*
 * Declares a Dagger Android member injector for PWNotificationClickedReceiver, along with the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.repository.firebase.PWNotificationClickedReceiver;

import dagger.android.AndroidInjector;

public interface PWNotificationClickedReceiverSubcomponent extends AndroidInjector<PWNotificationClickedReceiver> {
	interface Factory extends AndroidInjector.Factory<PWNotificationClickedReceiver> {
	}
}
