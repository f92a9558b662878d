package app.di;

import com.dordezo.passwarden.repository.firebase.PWFirebaseMessagingService;

import k.b.b;

/**
 * Factory's type argument must stay PWFirebaseMessagingService, matching the enclosing interface.
 */
public interface PWFirebaseMessagingServiceSubcomponent extends b<PWFirebaseMessagingService> {
	interface Factory extends b.a<PWFirebaseMessagingService> {
	}
}
