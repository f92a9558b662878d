/*
 * Predicate that is true when its argument equals the email captured at construction, compared
 * null-safely; the presenter passes it to removeAll on its pending email list.
 */
package com.dordezo.passwarden.ui.screens.zalvazo;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmailFilter extends Lambda<Boolean> implements Function1<String, Boolean> {
    public final String $email;

    public EmailFilter(String str) {
        super(1);
        this.$email = str;
    }

    @Override
    public final Boolean invoke(String it) {
        return Boolean.valueOf(Objects.equals(it, this.$email));
    }
}
