/*
 * A second PWCryptoModuleBaseException subtype with only a message, so callers can tell it apart.
 */
package com.dordezo.passwarden.repository.exceptions;

public final class PWCryptoModuleNullException extends PWCryptoModuleBaseException {
    public PWCryptoModuleNullException(String message) {
        super(message);
    }
}
