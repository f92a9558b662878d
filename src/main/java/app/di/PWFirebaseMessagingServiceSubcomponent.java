/*
 * Declares a Dagger Android injector for PWFirebaseMessagingService, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.repository.firebase.PWFirebaseMessagingService;

import dagger.android.AndroidInjector;

public interface PWFirebaseMessagingServiceSubcomponent extends AndroidInjector<PWFirebaseMessagingService> {
	interface Factory extends AndroidInjector.Factory<PWFirebaseMessagingService> {
	}
}
