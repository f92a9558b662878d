/*
 * Secondary sort key for the users list in refreshLists. It yields a partner's username or an
 * invite's invitee email, so entries with the same OwnerSortKey order by address. Any other item
 * type throws IllegalArgumentException, which aborts the sort.
 */
package com.dordezo.passwarden.ui.screens.vault.edit;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Invite;
import app.keychain.model.Partner;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmailSortKey extends Lambda<Comparable<?>> implements Function1<AdditionalInfoObject<Object>, Comparable<?>> {
    public static final EmailSortKey INSTANCE = new EmailSortKey();

    public EmailSortKey() {
        super(1);
    }

    @Override
    public final Comparable<?> invoke(AdditionalInfoObject<Object> item) {
        Intrinsics.checkNotNullParameter(item, "item");
        String str;
        if (item.getData() instanceof Partner) {
            str = ((Partner) item.getData()).getUsername();
        } else {
            if (!(item.getData() instanceof Invite)) {
                throw new IllegalArgumentException("Unknown item type");
            }
            str = ((Invite) item.getData()).getInviteeEmail();
        }
        // A null address is returned unchanged, and compareBy sorts it before other values.
        return str;
    }
}
