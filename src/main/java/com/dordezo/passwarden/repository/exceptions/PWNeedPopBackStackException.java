/*
 * A checked exception carrying an optional message.
 */
package com.dordezo.passwarden.repository.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PWNeedPopBackStackException extends Exception {
    public PWNeedPopBackStackException(String message) {
        super(message);
    }

    /**
     * Bit 0 of mask set replaces the message with null. The no-argument constructor passes mask 1,
     * so its getMessage() is null.
     */
    public PWNeedPopBackStackException(String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : message);
    }

    public PWNeedPopBackStackException() {
        this(null, 1, null);
    }
}
