/*
 * A PWCryptoModuleBaseException subtype with only a message, catchable through its base.
 */
package com.dordezo.passwarden.repository.exceptions;

public final class PWCryptoModuleException extends PWCryptoModuleBaseException {
    public PWCryptoModuleException(String message) {
        super(message);
    }
}
