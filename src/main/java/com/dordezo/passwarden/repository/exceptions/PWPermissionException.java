/*
 * An IllegalAccessException subtype that pairs a message with an integer error code. Ten named
 * constants cover codes 1 through 10, each value used once. The code is stored and returned
 * unchanged, and it is not checked against those constants, so any int is accepted.
 */
package com.dordezo.passwarden.repository.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PWPermissionException extends IllegalAccessException {
    /**
     * The Companion is built once here and declares no members of its own.
     */
    public static final Companion Companion = new Companion(null);
    public static final int CANT_CREATE_RECORD = 1;
    public static final int CANT_DELETE_RECORD = 4;
    public static final int CANT_EDIT_RECORD = 2;
    public static final int CANT_EDIT_VAULT = 9;
    public static final int CANT_HARD_DELETE_VAULT = 8;
    public static final int CANT_MOVE_RECORD = 10;
    public static final int CANT_RESTORE_RECORD = 6;
    public static final int CANT_SOFT_DELETE_RECORD = 3;
    public static final int CANT_SOFT_DELETE_VAULT = 7;
    public static final int CANT_VIEW_RECORD = 5;
    private final int errorCode;

    public PWPermissionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Bit 1 of mask (value 2) replaces the message with text built from the code. Example: code 4
     * gives "errorCode = 4". Bit 0 has no effect, so errorCode always comes from the argument.
     */
    public PWPermissionException(int errorCode, String message, int mask, DefaultConstructorMarker marker) {
        this(errorCode, (mask & 2) != 0 ? "errorCode = " + errorCode : message);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
