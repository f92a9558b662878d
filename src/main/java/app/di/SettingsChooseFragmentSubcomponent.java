package app.di;

import com.dordezo.passwarden.ui.screens.settings.choose.SettingsChooseFragment;

import k.b.b;

/**
 * Factory's type argument must stay SettingsChooseFragment, matching the enclosing interface.
 */
public interface SettingsChooseFragmentSubcomponent extends b<SettingsChooseFragment> {
	interface Factory extends b.a<SettingsChooseFragment> {
	}
}
