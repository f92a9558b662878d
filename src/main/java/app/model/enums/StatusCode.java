package app.model.enums;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Each constant has a distinct code from 0 to 5.
 */
public enum StatusCode {
    SUCCESS(0),
    IN_PROGRESS(1),
    LIMIT_ERROR(2),
    GENERAL_ERROR(3),
    UUID_ALREADY_TAKEN(4),
    REVISIONS_CONFLICT(5);
    
    public static final Companion Companion;
    public final int code;

    StatusCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public Companion() {
        }

        /**
         * Scans every constant, and a code with no match, such as -1 or 6, yields SUCCESS and
         * never null.
         */
        public final StatusCode fromCode(int code) {
            for (StatusCode statusCode : StatusCode.values()) {
                if (statusCode.getCode() == code) {
                    return statusCode;
                }
            }
            return StatusCode.SUCCESS;
        }
    }

    static {
        Companion = new Companion(null);
    }
}
