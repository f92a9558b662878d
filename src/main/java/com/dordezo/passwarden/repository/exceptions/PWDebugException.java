/*
 * A checked exception carrying only a message and no other state.
 */
package com.dordezo.passwarden.repository.exceptions;

public final class PWDebugException extends Exception {
    public PWDebugException(String message) {
        super(message);
    }
}
