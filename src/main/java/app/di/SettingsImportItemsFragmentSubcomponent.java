package app.di;

import com.dordezo.passwarden.ui.screens.settings.importitems.SettingsImportItemsFragment;

import k.b.b;

/**
 * Factory's type argument must stay SettingsImportItemsFragment, matching the enclosing interface.
 */
public interface SettingsImportItemsFragmentSubcomponent extends b<SettingsImportItemsFragment> {
	interface Factory extends b.a<SettingsImportItemsFragment> {
	}
}
