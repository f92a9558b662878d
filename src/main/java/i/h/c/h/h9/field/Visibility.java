/*
 * Maps the wire strings "hidden" and "semihidden" to constants, with UNKNOWN as the fallback that
 * Companion.fromValue returns for any string it cannot match.
 */
package i.h.c.h.h9.field;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum Visibility {
    UNKNOWN(""),
    HIDDEN("hidden"),
    SEMIHIDDEN("semihidden");
    
    public static final Companion Companion;
    public final String value;

    Visibility(String value) {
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
         * constant, yields UNKNOWN. For example, fromValue("hidden") gives HIDDEN and
         * fromValue("shown") gives UNKNOWN.
         */
        public final Visibility fromValue(String value) {
            for (Visibility visibility : Visibility.values()) {
                if (Intrinsics.areEqual(visibility.getValue(), value)) {
                    return visibility;
                }
            }
            return Visibility.UNKNOWN;
        }
    }

    static {
        Companion = new Companion(null);
    }
}
