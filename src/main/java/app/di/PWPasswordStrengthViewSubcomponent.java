package app.di;

import com.dordezo.passwarden.ui.customview.passwordstrength.PWPasswordStrengthView;

import k.b.b;

/**
 * Factory's type argument must stay PWPasswordStrengthView, matching the enclosing interface.
 */
public interface PWPasswordStrengthViewSubcomponent extends b<PWPasswordStrengthView> {
	interface Factory extends b.a<PWPasswordStrengthView> {
	}
}
