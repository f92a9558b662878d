/*
 * A checked exception carrying an optional message.
 */
package com.dordezo.passwarden.repository.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PWIgnoreThisException extends Exception {
    public PWIgnoreThisException(String message) {
        super(message);
    }

    /**
     * With bit 0 of mask set the message becomes null, so getMessage() returns null for the
     * no-argument form.
     */
    public PWIgnoreThisException(String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : message);
    }

    public PWIgnoreThisException() {
        this(null, 1, null);
    }
}
