/*
 * A checked exception carrying a message, which defaults to "Decryption error" when built with no
 * arguments.
 */
package com.dordezo.passwarden.repository.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PWDecryptException extends Exception {
    public PWDecryptException(String message) {
        super(message);
    }

    /**
     * Bit 0 of mask set means the message argument is ignored. Example: this(null, 1, null) yields
     * "Decryption error".
     */
    public PWDecryptException(String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "Decryption error" : message);
    }

    public PWDecryptException() {
        this(null, 1, null);
    }
}
