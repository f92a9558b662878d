/*
 * A checked exception carrying just a message.
 */
package com.dordezo.passwarden.repository.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PWCantFoundKeyPairPWException extends Exception {
    public PWCantFoundKeyPairPWException(String message) {
        super(message);
    }

    /**
     * When bit 0 of mask is set, the given message is discarded for a fixed default. The
     * no-argument constructor sets that bit.
     */
    public PWCantFoundKeyPairPWException(String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : message);
    }

    public PWCantFoundKeyPairPWException() {
        this(null, 1, null);
    }
}
