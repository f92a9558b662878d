/*
 * Predicate that removeEmail passes to removeAll. It returns true when a queued string equals the
 * stored address exactly and case-sensitively, so every matching entry is dropped.
 */
package com.dordezo.passwarden.ui.screens.vault.edit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmailMatchPredicate extends Lambda<Boolean> implements Function1<String, Boolean> {
    public final String email;

    public EmailMatchPredicate(String str) {
        super(1);
        this.email = str;
    }

    @Override
    public final Boolean invoke(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Boolean.valueOf(Intrinsics.areEqual(it, this.email));
    }
}
