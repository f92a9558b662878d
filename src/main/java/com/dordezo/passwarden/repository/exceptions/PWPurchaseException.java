/*
 * A checked exception pairing an integer code with a message. getCode returns the code exactly as
 * passed.
 */
package com.dordezo.passwarden.repository.exceptions;

public final class PWPurchaseException extends Exception {
    private final int code;

    public PWPurchaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
