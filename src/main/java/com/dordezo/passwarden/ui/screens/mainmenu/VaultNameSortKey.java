/*
 * Secondary sort key for searchVaults: the vault's display name lowercased in the default locale.
 * Vaults of the same kind therefore order alphabetically, ignoring case.
 */
package com.dordezo.passwarden.ui.screens.mainmenu;

import app.keychain.model.Vault;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VaultNameSortKey extends Lambda<Comparable<?>> implements Function1<Vault, Comparable<?>> {

    public static final VaultNameSortKey INSTANCE;

    public Comparable<?> invoke(Vault it) {
        String displayName = it.getDisplayName();
        Locale locale = Locale.getDefault();
        String lowerCaseName = displayName.toLowerCase(locale);
        return lowerCaseName;
    }

    public VaultNameSortKey() {
        super(1);
    }

    static {
        INSTANCE = new VaultNameSortKey();
    }
}
