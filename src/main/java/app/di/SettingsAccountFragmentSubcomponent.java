package app.di;

import com.dordezo.passwarden.ui.screens.settings.account.SettingsAccountFragment;

import k.b.b;

/**
 * Factory's type argument must stay SettingsAccountFragment, matching the enclosing interface.
 */
public interface SettingsAccountFragmentSubcomponent extends b<SettingsAccountFragment> {
	interface Factory extends b.a<SettingsAccountFragment> {
	}
}
