/*
 * Plan types keyed by lowercase strings, with a lookup that maps a string back to its plan.
 */
package app.model.enums;

import java.util.Objects;

public  enum PlanType {
    UNKNOWN(""),
    FREE("free"),
    PERSONAL("personal"),
    FAMILY("family"),
    BUSINESS("business");

    public static final PlanTypeLookup LOOKUP = new PlanTypeLookup();
    public static final PlanType[] getAll() {
        return new PlanType[]{UNKNOWN, FREE, PERSONAL, FAMILY, BUSINESS};
    }

    public final String value;

    PlanType(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class PlanTypeLookup {
        public PlanTypeLookup() {
        }

        /**
         * Uses Objects.equals, so matching is exact and case-sensitive: "family" gives FAMILY,
         * while "Family", null or any unlisted string falls back to UNKNOWN rather than null.
         */
        public final PlanType findByValue(String str) {
            PlanType[] values = PlanType.values();
            for (PlanType planType : values) {
                if (Objects.equals(planType.getValue(), str)) {
                    return planType;
                }
            }
            return PlanType.UNKNOWN;
        }

    }
}
