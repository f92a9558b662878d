/*
 * An IOException carrying only a message, so IOException handlers also catch it.
 */
package com.dordezo.passwarden.repository.exceptions;

import java.io.IOException;

public final class PWCantCreateNewRecord extends IOException {
    public PWCantCreateNewRecord(String message) {
        super(message);
    }
}
