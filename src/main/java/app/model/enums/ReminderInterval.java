/*
 * Reminder intervals, each with a primary code, a secondary code, a title string resource and an
 * intervalDays count, plus a lookup by primary code only.
 */
package app.model.enums;

import androidx.annotation.StringRes;

import com.dordezo.passwarden.R;

public enum  ReminderInterval {
    /**
     * DEFAULT uses Integer.MIN_VALUE for both codes, and NEVER shares that value as its secondary
     * code; both have intervalDays 0.
     */
    DEFAULT(Integer.MIN_VALUE, Integer.MIN_VALUE, R.string.DEFAULT, 0),
    NEVER(0, Integer.MIN_VALUE, R.string.NEVER, 0),
    /**
     * From DAY to YEAR the primary code rises from 1 to 4 while the secondary code falls from 6 to
     * 1.
     */
    DAY(1, 6, R.string.DAILY, 30),
    WEEK(2, 3, R.string.WEEKLY, 4),
    MONTH(3, 2, R.string.MONTHLY, 12),
    YEAR(4, 1, R.string.YEARLY, 10);

    public static final ReminderIntervalLookup LOOKUP = new ReminderIntervalLookup();
    public static final ReminderInterval[] getAll() {
        return new ReminderInterval[]{DEFAULT, NEVER, DAY, WEEK, MONTH, YEAR};
    }

    public final int code;
    public final int intervalDays;
    public final int secondaryCode;
    public final int titleRes;

    ReminderInterval(int i, int i2, @StringRes int i3, int i4) {


        this.code = i;
        this.secondaryCode = i2;
        this.titleRes = i3;
        this.intervalDays = i4;
    }

    public final int getSecondaryCode() {
        return this.secondaryCode;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    public final int getIntervalDays() {
        return this.intervalDays;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class ReminderIntervalLookup {
        public ReminderIntervalLookup() {
        }

        /**
         * Matches code only, never secondaryCode; any unmatched value, such as 5, returns DEFAULT,
         * and Integer.MIN_VALUE also reaches DEFAULT by direct match.
         */
        public final ReminderInterval findByCode(int i) {
            ReminderInterval[] values = ReminderInterval.values();
            for (ReminderInterval reminderInterval : values) {
                if (reminderInterval.getCode() == i) {
                    return reminderInterval;
                }
            }
            return ReminderInterval.DEFAULT;
        }

    }
}
