package app.di;

import com.dordezo.passwarden.repository.autofill.PWAutofillService;

import k.b.b;

/**
 * Factory's type argument must stay PWAutofillService, matching the enclosing interface.
 */
public interface PWAutofillServiceSubcomponent extends b<PWAutofillService> {
	interface Factory extends b.a<PWAutofillService> {
	}
}
