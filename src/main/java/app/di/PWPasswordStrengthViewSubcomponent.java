/*
 * Declares a Dagger Android injector for PWPasswordStrengthView, along with the factory that
 * creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView;

import dagger.android.AndroidInjector;

public interface PWPasswordStrengthViewSubcomponent extends AndroidInjector<PWPasswordStrengthView> {
	interface Factory extends AndroidInjector.Factory<PWPasswordStrengthView> {
	}
}
