/*
 * Sort-key function for list items: it returns the username of a TeamInvite or TeamMember payload,
 * and the presenter uses it as the second key after NotOwnerKeySelector when ordering the users
 * list.
 */
package com.dordezo.passwarden.ui.screens.zalvazo;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.TeamInvite;
import app.keychain.model.TeamMember;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemSortKeySelector extends Lambda<Comparable<?>> implements Function1<AdditionalInfoObject<Object>, Comparable<?>> {
    public static final ItemSortKeySelector INSTANCE = new ItemSortKeySelector();

    public ItemSortKeySelector() {
        super(1);
    }

    @Override
    public final Comparable<?> invoke(AdditionalInfoObject<Object> item) {
        String username;
        // Any other payload type throws IllegalArgumentException, which aborts the whole sort, so
        // the users list may only hold invites and members.
        if (item.getData() instanceof TeamInvite) {
            username = ((TeamInvite) item.getData()).getUsername();
        } else if (item.getData() instanceof TeamMember) {
            username = ((TeamMember) item.getData()).getUsername();
        } else {
            throw new IllegalArgumentException("Unknown item type");
        }
        return username;
    }
}
