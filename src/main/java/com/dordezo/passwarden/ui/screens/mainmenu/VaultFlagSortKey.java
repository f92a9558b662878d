/*
 * Sort key that maps each vault to the negation of isPersonal. Since false orders before true,
 * personal vaults sort first; searchVaults breaks ties with the name key.
 */
package com.dordezo.passwarden.ui.screens.mainmenu;

import app.keychain.model.Vault;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VaultFlagSortKey extends Lambda<Comparable<?>> implements Function1<Vault, Comparable<?>> {

    public static final VaultFlagSortKey INSTANCE;

    public Comparable<?> invoke(Vault it) {
        Comparable result = !it.isPersonal();
        return result;
    }

    public VaultFlagSortKey() {
        super(1);
    }

    static {
        INSTANCE = new VaultFlagSortKey();
    }
}
