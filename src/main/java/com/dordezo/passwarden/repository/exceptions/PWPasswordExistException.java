/*
 * A checked exception carrying only a message and no extra state.
 */
package com.dordezo.passwarden.repository.exceptions;

public final class PWPasswordExistException extends Exception {
    public PWPasswordExistException(String message) {
        super(message);
    }
}
