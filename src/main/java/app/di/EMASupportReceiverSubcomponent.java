package app.di;

import com.dordezo.passwarden.repository.ema.EMASupportReceiver;

import k.b.b;

/**
 * Factory's type argument must stay EMASupportReceiver, matching the enclosing interface.
 */
public interface EMASupportReceiverSubcomponent extends b<EMASupportReceiver> {
	interface Factory extends b.a<EMASupportReceiver> {
	}
}
