package app.di;

import com.dordezo.passwarden.ui.screens.settings.about.SettingsAboutFragment;

import k.b.b;

/**
 * Factory's type argument must stay SettingsAboutFragment, matching the enclosing interface.
 */
public interface SettingsAboutFragmentSubcomponent extends b<SettingsAboutFragment> {
	interface Factory extends b.a<SettingsAboutFragment> {
	}
}
