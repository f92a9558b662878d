package app.di;

import com.dordezo.passwarden.ui.screens.settings.duress.SettingsDuressFragment;

import k.b.b;

/**
 * Factory's type argument must stay SettingsDuressFragment, matching the enclosing interface.
 */
public interface SettingsDuressFragmentSubcomponent extends b<SettingsDuressFragment> {
	interface Factory extends b.a<SettingsDuressFragment> {
	}
}
