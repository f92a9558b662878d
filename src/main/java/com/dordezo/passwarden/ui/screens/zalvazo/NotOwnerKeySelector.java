/*
 * First sort key for the users list: it maps each item to a Boolean that is false only for a
 * TeamMember whose role is OWNER.
 */
package com.dordezo.passwarden.ui.screens.zalvazo;

import app.billing.AccessLevel;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.TeamMember;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NotOwnerKeySelector extends Lambda<Comparable<?>> implements Function1<AdditionalInfoObject<Object>, Comparable<?>> {
    public static final NotOwnerKeySelector INSTANCE = new NotOwnerKeySelector();

    public NotOwnerKeySelector() {
        super(1);
    }

    @Override
    public final Comparable<?> invoke(AdditionalInfoObject<Object> item) {
        // z starts true and is cleared for any invite or non-owner, so it ends true only for the
        // owner member; since Boolean.FALSE compares below TRUE, returning !z gives that item the
        // lowest key.
        boolean z = true;
        if (!(item.getData() instanceof TeamMember) || item.getRole() != AccessLevel.OWNER) {
            z = false;
        }
        // The owner sorts first
        return Boolean.valueOf(!z);
    }
}
