/*
 * Dashboard sections keyed by integer codes 0 to 3, with a lookup that maps a code back to its
 * section.
 */
package app.model.enums;

public enum  DashboardSection {
    UNKNOWN(0),
    VAULT(1),
    TAG(2),
    SECURITY_DASHBOARD(3);

    public static final DashboardSectionLookup LOOKUP = new DashboardSectionLookup();
    public static final DashboardSection[] getAll() {
        return new DashboardSection[]{UNKNOWN, VAULT, TAG, SECURITY_DASHBOARD};
    }

    public final int code;

    DashboardSection(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class DashboardSectionLookup {
        public DashboardSectionLookup() {
        }

        /**
         * Scans values() for a matching code; UNKNOWN is both the code-0 entry and the fallback,
         * so findByCode(0) and findByCode(9) both return UNKNOWN.
         */
        public final DashboardSection findByCode(int i) {
            DashboardSection[] values = DashboardSection.values();
            for (DashboardSection dashboardSection : values) {
                if (dashboardSection.getCode() == i) {
                    return dashboardSection;
                }
            }
            return DashboardSection.UNKNOWN;
        }

    }
}
