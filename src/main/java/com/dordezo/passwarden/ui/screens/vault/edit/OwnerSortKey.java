/*
 * Primary sort key for users in refreshLists. It is true for a partner whose role is OWNER, and
 * false for everything else, including invites.
 */
package com.dordezo.passwarden.ui.screens.vault.edit;

import app.billing.AccessLevel;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Partner;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OwnerSortKey extends Lambda<Comparable<?>> implements Function1<AdditionalInfoObject<Object>, Comparable<?>> {
    public static final OwnerSortKey INSTANCE = new OwnerSortKey();

    public OwnerSortKey() {
        super(1);
    }

    @Override
    public final Comparable<?> invoke(AdditionalInfoObject<Object> item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Boolean keys sort false before true, so owner partners go to the end of the list.
        return item.getData() instanceof Partner ? Boolean.valueOf(item.getRole() == AccessLevel.OWNER) : Boolean.FALSE;
    }
}
