/*
 * Declares a Dagger Android injector for PWAutofillAuthActivity, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.screens.autofill.autofillauthactivity.PWAutofillAuthActivity;

import dagger.android.AndroidInjector;

public interface PWAutofillAuthActivitySubcomponent extends AndroidInjector<PWAutofillAuthActivity> {
	interface Factory extends AndroidInjector.Factory<PWAutofillAuthActivity> {
	}
}
