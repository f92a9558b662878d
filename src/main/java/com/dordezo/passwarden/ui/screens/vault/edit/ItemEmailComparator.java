/*
 * Orders pwItems by address, taking a partner's username or an invite's invitee email on each
 * side. refreshLists sorts with it, and any other item type throws IllegalArgumentException.
 */
package com.dordezo.passwarden.ui.screens.vault.edit;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Invite;
import app.keychain.model.Partner;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ItemEmailComparator<T> implements Comparator {
    @Override
    public final int compare(Object t2, Object t3) {
        String email;
        String email2;
        Object obj = t2;
        if (((AdditionalInfoObject) obj).getData() instanceof Partner) {
            email = ((Partner) ((AdditionalInfoObject) obj).getData()).getUsername();
        } else if (((AdditionalInfoObject) obj).getData() instanceof Invite) {
            email = ((Invite) ((AdditionalInfoObject) obj).getData()).getInviteeEmail();
        } else {
            throw new IllegalArgumentException("Unknown item type");
        }
        Object obj2 = t3;
        if (((AdditionalInfoObject) obj2).getData() instanceof Partner) {
            email2 = ((Partner) ((AdditionalInfoObject) obj2).getData()).getUsername();
        } else if (((AdditionalInfoObject) obj2).getData() instanceof Invite) {
            email2 = ((Invite) ((AdditionalInfoObject) obj2).getData()).getInviteeEmail();
        } else {
            throw new IllegalArgumentException("Unknown item type");
        }
        // compareValues puts null before any string and otherwise uses String.compareTo. As a
        // result, "B@x" precedes "a@x", because uppercase letters sort first.
        return ComparisonsKt.compareValues(email, email2);
    }
}
