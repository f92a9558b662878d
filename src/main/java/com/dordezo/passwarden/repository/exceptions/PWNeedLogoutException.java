/*
 * A checked exception carrying only a message; it has no code field.
 */
package com.dordezo.passwarden.repository.exceptions;

public final class PWNeedLogoutException extends Exception {
    public PWNeedLogoutException(String message) {
        super(message);
    }
}
