package app.di;

import com.dordezo.passwarden.ui.screens.settings.root.SettingsRootFragment;

import k.b.b;

/**
 * Factory's type argument must stay SettingsRootFragment, matching the enclosing interface.
 */
public interface SettingsRootFragmentSubcomponent extends b<SettingsRootFragment> {
	interface Factory extends b.a<SettingsRootFragment> {
	}
}
