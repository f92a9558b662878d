/*
 * An IOException subtype carrying only a message, caught by IOException handlers.
 */
package com.dordezo.passwarden.repository.exceptions;

import java.io.IOException;

public final class PWSyncException extends IOException {
    public PWSyncException(String message) {
        super(message);
    }
}
