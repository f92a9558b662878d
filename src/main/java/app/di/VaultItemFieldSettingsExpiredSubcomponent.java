/*
 * Declares a Dagger Android member injector for VaultItemFieldSettingsExpired, along with the
 * factory that creates it.
 */
package app.di;

import com.dordezo.passwarden.ui.customview.vaultitemfield.VaultItemFieldSettingsExpired;

import dagger.android.AndroidInjector;

public interface VaultItemFieldSettingsExpiredSubcomponent extends AndroidInjector<VaultItemFieldSettingsExpired> {
	interface Factory extends AndroidInjector.Factory<VaultItemFieldSettingsExpired> {
	}
}
