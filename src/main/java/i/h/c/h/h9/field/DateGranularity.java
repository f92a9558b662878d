/*
 * Maps the wire strings "date" and "month" to constants, with UNKNOWN as the fallback that
 * Companion.fromValue returns for any string it cannot match.
 */
package i.h.c.h.h9.field;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum DateGranularity {
    UNKNOWN(""),
    DATE("date"),
    MONTH("month");
    
    public static final Companion Companion;
    public final String value;

    DateGranularity(String value) {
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
         * constant, yields UNKNOWN. For example, fromValue("month") gives MONTH and
         * fromValue("year") gives UNKNOWN.
         */
        public final DateGranularity fromValue(String value) {
            for (DateGranularity dateGranularity : DateGranularity.values()) {
                if (Intrinsics.areEqual(dateGranularity.getValue(), value)) {
                    return dateGranularity;
                }
            }
            return DateGranularity.UNKNOWN;
        }
    }

    static {
        Companion = new Companion(null);
    }
}
