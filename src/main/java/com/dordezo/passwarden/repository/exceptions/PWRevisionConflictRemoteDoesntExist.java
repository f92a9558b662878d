/*
 * A checked exception carrying an optional message.
 */
package com.dordezo.passwarden.repository.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PWRevisionConflictRemoteDoesntExist extends Exception {
    public PWRevisionConflictRemoteDoesntExist(String message) {
        super(message);
    }

    /**
     * Bit 0 of mask set forces a null message. The no-argument constructor uses mask 1, so it
     * yields getMessage() == null.
     */
    public PWRevisionConflictRemoteDoesntExist(String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : message);
    }

    public PWRevisionConflictRemoteDoesntExist() {
        this(null, 1, null);
    }
}
