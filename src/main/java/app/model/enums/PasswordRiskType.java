/*
 * Risk categories for stored passwords, each with an integer code, a critical flag, a priority
 * number and a color resource, plus a lookup from code to category.
 */
package app.model.enums;

import androidx.annotation.ColorRes;

import com.dordezo.passwarden.R;

public enum  PasswordRiskType {
    UNKNOWN(0, false, 999, 0),
    WEAK_PASSWORDS(1, false, 3, R.color.sec_dash_yellow),
    REUSED_PASSWORDS(2, false, 4, R.color.sec_dash_yellow),
    EXPIRED(3, false, 2, R.color.sec_dash_red),
    /**
     * Codes are not in declaration order: EXPIRING is 6 but declared before VULNERABLE (4) and
     * COMPROMISED (5), so ordinal() and code differ from EXPIRING onward.
     */
    EXPIRING(6, false, 2, R.color.sec_dash_red),
    VULNERABLE(4, true, 0, R.color.sec_dash_red),
    COMPROMISED(5, true, 1, R.color.sec_dash_red);

    public static final PasswordRiskTypeLookup LOOKUP = new PasswordRiskTypeLookup();
    public static final PasswordRiskType[] getAll() {
        return new PasswordRiskType[]{UNKNOWN, WEAK_PASSWORDS, REUSED_PASSWORDS, EXPIRED, EXPIRING, VULNERABLE, COMPROMISED};
    }

    public final int code;
    public final int colorRes;
    public final boolean critical;
    /**
     * VULNERABLE and COMPROMISED, the only critical entries, hold the two smallest numbers, 0 and
     * 1; EXPIRED and EXPIRING tie at 2, and UNKNOWN's 999 places it last in an ascending sort.
     */
    public final int priority;

    PasswordRiskType(int i, boolean z, int i2, @ColorRes int i3) {


        this.code = i;
        this.critical = z;
        this.priority = i2;
        this.colorRes = i3;
    }

    public final int getColorRes() {
        return this.colorRes;
    }

    public final int getCode() {
        return this.code;
    }

    public final boolean getCritical() {
        return this.critical;
    }

    public final int getPriority() {
        return this.priority;
    }

    public static final class PasswordRiskTypeLookup {
        public PasswordRiskTypeLookup() {
        }

        /**
         * Falls back to UNKNOWN for any unmatched code, for example 7, and code 0 reaches UNKNOWN
         * by direct match.
         */
        public final PasswordRiskType findByCode(int i) {
            PasswordRiskType[] values = PasswordRiskType.values();
            for (PasswordRiskType passwordRiskType : values) {
                if (passwordRiskType.getCode() == i) {
                    return passwordRiskType;
                }
            }
            return PasswordRiskType.UNKNOWN;
        }

    }
}
