package app.di;

import com.dordezo.passwarden.ui.screens.settings.info.SettingsInfoFragment;

import k.b.b;

/**
 * Factory's type argument must stay SettingsInfoFragment, matching the enclosing interface.
 */
public interface SettingsInfoFragmentSubcomponent extends b<SettingsInfoFragment> {
	interface Factory extends b.a<SettingsInfoFragment> {
	}
}
