package app.di;

import com.dordezo.passwarden.ui.screens.generatepassword.GeneratePasswordFragment;

import k.b.b;

/**
 * Factory's type argument must stay GeneratePasswordFragment, matching the enclosing interface.
 */
public interface GeneratePasswordFragmentSubcomponent extends b<GeneratePasswordFragment> {
	interface Factory extends b.a<GeneratePasswordFragment> {
	}
}
