/*
 * Unit of a billing period, shown in lower case by toString and read back case-insensitively
 * through the shared parser, which returns null for unknown text instead of throwing.
 */
package account.api.model;

import java.util.Locale;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum PeriodUnit {
    DAY, YEAR, MONTH;

    public static final PeriodUnitParser parser = new PeriodUnitParser();

    public String toString() {
        String name = name();
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        // Uses the default locale's casing rules; for example YEAR becomes year.
        String lowerCase = name.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        return lowerCase;
    }

    public static final class PeriodUnitParser {
        /**
         * The marker is ignored; this simply delegates to the no-argument constructor.
         */
        public PeriodUnitParser(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public PeriodUnitParser() {
        }

        public final PeriodUnit parse(String incoming) {
            // A null argument fails this check before the try block, so it throws rather than
            // returning null.
            Intrinsics.checkNotNullParameter(incoming, "value");
            PeriodUnit possiblePeriodUnit = null;
            try {
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                String upperCase = incoming.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                // Example: "Month" becomes MONTH and matches; "week" makes valueOf throw
                // IllegalArgumentException, which is caught so the result stays null.
                possiblePeriodUnit = PeriodUnit.valueOf(upperCase);
            } catch (IllegalArgumentException | NullPointerException e) {
            }
            return possiblePeriodUnit;
        }
    }

    public static final PeriodUnit[] allValues() {
        // Builds a new array on each call in declaration order, so a caller may change it without
        // affecting others.
        return new PeriodUnit[]{DAY, YEAR, MONTH};
    }
}
