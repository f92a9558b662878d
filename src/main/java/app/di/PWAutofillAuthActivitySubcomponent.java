package app.di;

import com.dordezo.passwarden.ui.screens.autofill.autofillauthactivity.PWAutofillAuthActivity;

import k.b.b;

/**
 * Factory's type argument must stay PWAutofillAuthActivity, matching the enclosing interface.
 */
public interface PWAutofillAuthActivitySubcomponent extends b<PWAutofillAuthActivity> {
	interface Factory extends b.a<PWAutofillAuthActivity> {
	}
}
