/*
 * A checked exception carrying an optional message.
 */
package com.dordezo.passwarden.repository.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PWRevisionConflictValueNotSelected extends Exception {
    public PWRevisionConflictValueNotSelected(String message) {
        super(message);
    }

    /**
     * When bit 0 of mask is set, the message argument is dropped in favour of null. That is how
     * the no-argument constructor builds it.
     */
    public PWRevisionConflictValueNotSelected(String message, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : message);
    }

    public PWRevisionConflictValueNotSelected() {
        this(null, 1, null);
    }
}
