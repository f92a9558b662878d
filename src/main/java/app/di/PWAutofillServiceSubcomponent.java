/*
 * Declares a Dagger Android injector for PWAutofillService and its factory type.
 */
package app.di;

import com.dordezo.passwarden.repository.autofill.PWAutofillService;

import dagger.android.AndroidInjector;

public interface PWAutofillServiceSubcomponent extends AndroidInjector<PWAutofillService> {
	interface Factory extends AndroidInjector.Factory<PWAutofillService> {
	}
}
