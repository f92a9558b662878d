/*
 * Orders recommended-user items by TeamMember username, with compareValues placing a null username
 * before any non-null one.
 */
package com.dordezo.passwarden.ui.screens.zalvazo;

import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.TeamMember;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class UserNameComparator<T> implements Comparator<AdditionalInfoObject<Object>> {
    @Override
    public final int compare(AdditionalInfoObject<Object> a, AdditionalInfoObject<Object> b) {
        // Both items must carry TeamMember data; an invite or any other payload in either position
        // throws, which aborts the sort of the members list.
        if (a.getData() instanceof TeamMember) {
            String username = ((TeamMember) a.getData()).getUsername();
            if (b.getData() instanceof TeamMember) {
                return ComparisonsKt.compareValues(username, ((TeamMember) b.getData()).getUsername());
            }
            throw new IllegalArgumentException("Unknown item type");
        }
        throw new IllegalArgumentException("Unknown item type");
    }
}
