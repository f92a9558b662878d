/*
 * An IOException subtype carrying a message, so generic IOException handling also catches it.
 */
package com.dordezo.passwarden.repository.exceptions;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PWNoInternetForSyncException extends IOException {
    public PWNoInternetForSyncException(String message) {
        super(message);
    }

    /**
     * When bit 0 of mask is set, the passed message is swapped for a fixed default. The
     * no-argument constructor relies on this.
     */
    public PWNoInternetForSyncException(String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : message);
    }

    public PWNoInternetForSyncException() {
        this(null, 1, null);
    }
}
