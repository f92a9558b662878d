/*
 * Maps the wire strings "future" and "previous" to constants, with UNKNOWN as the fallback that
 * Companion.fromValue returns for any string it cannot match.
 */
package i.h.c.h.h9.field;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum ExpiryDirection {
    UNKNOWN(""),
    FUTURE("future"),
    PREVIOUS("previous");
    
    public static final Companion Companion;
    public final String value;

    ExpiryDirection(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * Compares with Intrinsics.areEqual, so a null argument is allowed and, matching no
         * constant, yields UNKNOWN. For example, fromValue("future") gives FUTURE and
         * fromValue("next") gives UNKNOWN.
         */
        public final ExpiryDirection fromValue(String value) {
            for (ExpiryDirection expiryDirection : ExpiryDirection.values()) {
                if (Intrinsics.areEqual(expiryDirection.getValue(), value)) {
                    return expiryDirection;
                }
            }
            return ExpiryDirection.UNKNOWN;
        }
    }

    static {
        Companion = new Companion(null);
    }
}
