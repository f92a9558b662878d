/*
 * A checked exception that carries an integer code and an optional list of ApiError items next to
 * its message. toString prints all three, formatting each error through ErrorFormatter.
 */
package com.dordezo.passwarden.repository.exceptions;

import account.api.model.ApiError;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class PWAPIException extends Exception {
    private final int code;
    /**
     * May be null. It is kept as the very reference the caller passed in.
     */
    private final ArrayList<ApiError> errors;

    public PWAPIException(int code, String message, ArrayList<ApiError> errors) {
        super(message);
        this.code = code;
        this.errors = errors;
    }

    public final int getCode() {
        return this.code;
    }

    public final ArrayList<ApiError> getErrors() {
        return this.errors;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("message=");
        builder.append(getMessage());
        builder.append(" code=");
        builder.append(this.code);
        builder.append(" errors=");

        ArrayList<ApiError> errors = this.errors;
        // A null list prints "errors=null". Otherwise the items are comma-joined with no prefix or
        // suffix. The limit of -1 means nothing is truncated, so the "..." marker is never
        // appended. Example: two errors give "7 bad,8 worse".
        builder.append(errors != null ? CollectionsKt.joinToString(errors, ",", "", "", -1, "...", ErrorFormatter.INSTANCE) : null);
        return builder.toString();
    }
}
