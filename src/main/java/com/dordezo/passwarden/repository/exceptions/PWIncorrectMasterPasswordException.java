/*
 * A checked exception carrying only a message, with no extra fields.
 */
package com.dordezo.passwarden.repository.exceptions;

public final class PWIncorrectMasterPasswordException extends Exception {
    public PWIncorrectMasterPasswordException(String message) {
        super(message);
    }
}
