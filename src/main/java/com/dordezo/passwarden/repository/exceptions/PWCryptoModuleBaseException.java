/*
 * A non-final checked base extended by PWCryptoModuleException and PWCryptoModuleNullException, so
 * one catch covers both.
 */
package com.dordezo.passwarden.repository.exceptions;

public class PWCryptoModuleBaseException extends Exception {
    public PWCryptoModuleBaseException(String message) {
        super(message);
    }
}
