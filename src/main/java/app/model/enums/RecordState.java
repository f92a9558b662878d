/*
 * Maps record lifecycle states to the integer codes 0, 1 and 2, with a static Companion that turns
 * a possibly null code back into a state.
 */
package app.model.enums;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum RecordState {
    ACTIVE(0),
    REMOVED(1),
    DELETED(2);
    
    public static final Companion Companion;
    public final int code;

    RecordState(int code) {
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
         * Scans values() in declaration order and returns the first match. A null or unknown code
         * returns null rather than a default, so fromCode(1) gives REMOVED and fromCode(3) gives
         * null.
         */
        public final RecordState fromCode(Integer num) {
            for (RecordState recordState : RecordState.values()) {
                int code = recordState.getCode();
                if (num != null && code == num.intValue()) {
                    return recordState;
                }
            }
            return null;
        }
    }

    static {
        Companion = new Companion(null);
    }
}
