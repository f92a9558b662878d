/*
 * A checked exception carrying only a message, separate from the master-password exception.
 */
package com.dordezo.passwarden.repository.exceptions;

public final class PWIncorrectRecoveryKeyException extends Exception {
    public PWIncorrectRecoveryKeyException(String message) {
        super(message);
    }
}
