/*
 * Declares a Dagger Android injector for EMASupportReceiver and its factory type.
 */
package app.di;

import com.dordezo.passwarden.repository.ema.EMASupportReceiver;

import dagger.android.AndroidInjector;

public interface EMASupportReceiverSubcomponent extends AndroidInjector<EMASupportReceiver> {
	interface Factory extends AndroidInjector.Factory<EMASupportReceiver> {
	}
}
