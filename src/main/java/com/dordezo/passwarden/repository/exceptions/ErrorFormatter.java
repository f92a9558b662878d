/*
 * A one-argument Kotlin function object that renders an ApiError as its code, a space, then its
 * message. For example, code 7 with message "bad" gives "7 bad".
 */
package com.dordezo.passwarden.repository.exceptions;

import account.api.model.ApiError;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorFormatter extends Lambda<CharSequence> implements Function1<ApiError, CharSequence> {
    public static final ErrorFormatter INSTANCE = new ErrorFormatter();

    public ErrorFormatter() {
        // The 1 passed to Lambda is the function's arity, matching Function1.
        super(1);
    }

    @Override
    public final CharSequence invoke(ApiError apiError) {
        return apiError.getCode() + " " + apiError.getMessage();
    }
}
