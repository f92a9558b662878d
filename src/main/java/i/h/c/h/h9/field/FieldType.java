/*
 * Maps the wire type strings of a vault field, such as "text", "select" or "card", to constants,
 * with Companion.fromValue resolving a string back to its constant.
 */
package i.h.c.h.h9.field;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum FieldType {
    UNKNOWN(""),
    TEXT("text"),
    TEXTAREA("textarea"),
    NUMBER("number"),
    SELECT("select"),
    DATE("date"),
    PHONE("phone"),
    EMAIL("email"),
    URL("url"),
    PASSWORD("password"),
    CARD("card"),
    TAGS("tags"),
    SETTINGS_EXPIRED("settings_expired");
    
    public static final Companion Companion;
    public final String value;

    FieldType(String value) {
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
         * Does a linear scan over values() with null-safe equality. A null or unlisted string such
         * as "checkbox" falls through to UNKNOWN instead of failing.
         */
        public final FieldType fromValue(String value) {
            for (FieldType fieldType : FieldType.values()) {
                if (Intrinsics.areEqual(fieldType.getValue(), value)) {
                    return fieldType;
                }
            }
            return FieldType.UNKNOWN;
        }
    }

    static {
        Companion = new Companion(null);
    }
}
