package app.di;

import com.dordezo.passwarden.repository.firebase.PWNotificationClickedReceiver;

import k.b.b;

/**
 * Factory's type argument must stay PWNotificationClickedReceiver, matching the enclosing
 * interface.
 */
public interface PWNotificationClickedReceiverSubcomponent extends b<PWNotificationClickedReceiver> {
	interface Factory extends b.a<PWNotificationClickedReceiver> {
	}
}
