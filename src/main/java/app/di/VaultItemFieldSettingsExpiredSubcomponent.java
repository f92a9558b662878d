package app.di;

import com.dordezo.passwarden.ui.customview.vaultitemfield.VaultItemFieldSettingsExpired;

import k.b.b;

/**
 * Factory's type argument must stay VaultItemFieldSettingsExpired, matching the enclosing
 * interface.
 */
public interface VaultItemFieldSettingsExpiredSubcomponent extends b<VaultItemFieldSettingsExpired> {
	interface Factory extends b.a<VaultItemFieldSettingsExpired> {
	}
}
