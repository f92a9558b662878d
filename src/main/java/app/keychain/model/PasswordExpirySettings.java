/*
 * Stores a password reminder setting as an optional interval, an optional count and an optional
 * change timestamp, all nullable and read by Gson from the keys shown. Copies are made through
 * copy or the mask-driven copy$default. getFrequencyLabel turns the interval and count into a
 * localized sentence through ResourceStrings. Equality and hashing look only at frequency and
 * every, so settings that differ only in passwordChangeDate are equal and share a hash.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import com.dordezo.passwarden.R;

import app.model.enums.ReminderInterval;
import app.util.ResourceStrings;

import java.io.Serializable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordExpirySettings implements Serializable {
    @SerializedName("frequency")
    private ReminderInterval frequency;

    @SerializedName("every")
    private Integer every;

    @SerializedName("password_change_date")
    private Long passwordChangeDate;

    public PasswordExpirySettings() {
        // Mask 7 sets bits 1, 2 and 4, so the masked constructor replaces all three arguments with
        // null.
        this(null, null, null, 7, null);
    }

    public PasswordExpirySettings(ReminderInterval frequency, Long passwordChangeDate, Integer every) {
        this.frequency = frequency;
        this.passwordChangeDate = passwordChangeDate;
        this.every = every;
    }

    public final Integer getEvery() {
        return this.every;
    }

    public final ReminderInterval getFrequency() {
        return this.frequency;
    }

    public final Long getPasswordChangeDate() {
        return this.passwordChangeDate;
    }

    public final void setEvery(Integer every) {
        this.every = every;
    }

    public final void setFrequency(ReminderInterval reminderInterval) {
        this.frequency = reminderInterval;
    }

    public final void setPasswordChangeDate(Long passwordChangeDate) {
        this.passwordChangeDate = passwordChangeDate;
    }

    // Bits set in mask select the fields that keep this object's values
    public static /* synthetic */ PasswordExpirySettings copy$default(PasswordExpirySettings passwordExpirySettings, ReminderInterval reminderInterval, Long passwordChangeDate, Integer every, int mask, Object obj) {
        // Example: mask 5 keeps frequency and every from the source and takes passwordChangeDate
        // from the argument.
        if ((mask & 1) != 0) {
            reminderInterval = passwordExpirySettings.frequency;
        }
        if ((mask & 2) != 0) {
            passwordChangeDate = passwordExpirySettings.passwordChangeDate;
        }
        if ((mask & 4) != 0) {
            every = passwordExpirySettings.every;
        }
        return passwordExpirySettings.copy(reminderInterval, passwordChangeDate, every);
    }

    public final PasswordExpirySettings copy(ReminderInterval reminderInterval, Long passwordChangeDate, Integer every) {
        return new PasswordExpirySettings(reminderInterval, passwordChangeDate, every);
    }

    public String toString() {
        return "SettingsExpired(frequency=" + this.frequency + ", passwordChangeDate=" + this.passwordChangeDate + ", every=" + this.every + ')';
    }

    public int hashCode() {
        ReminderInterval reminderInterval = this.frequency;
        // A null frequency contributes 0; the result is the frequency hash times 31 plus the every
        // hash, with passwordChangeDate left out.
        int hashCode = (reminderInterval == null ? 0 : reminderInterval.hashCode()) * 31;
        Integer num = this.every;
        return hashCode + (num != null ? num.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PasswordExpirySettings)) {
            return false;
        }
        PasswordExpirySettings passwordExpirySettings = (PasswordExpirySettings) obj;
        // Enum constants are compared by reference, and Intrinsics.areEqual handles null on either
        // side for every.
        return this.frequency == passwordExpirySettings.frequency && Intrinsics.areEqual(this.every, passwordExpirySettings.every);
    }

    public final String getFrequencyLabel() {
        ReminderInterval reminderInterval = this.frequency;
        // A null frequency is handled as DEFAULT, which shares the NEVER label.
        switch (reminderInterval == null ? ReminderInterval.DEFAULT : reminderInterval) {
            case DEFAULT:
            case NEVER:
                return ResourceStrings.INSTANCE.getStringById(R.string.NEVER);
            case DAY:
                // Example: DAY with every 3 yields the EVERY string, a space, 3, a space and the
                // DAYS string.
                return ResourceStrings.INSTANCE.getStringById(R.string.EVERY) + ' ' + this.every + ' ' + ResourceStrings.INSTANCE.getStringById(R.string.DAYS);
            case WEEK:
                return ResourceStrings.INSTANCE.getStringById(R.string.EVERY) + ' ' + this.every + ' ' + ResourceStrings.INSTANCE.getStringById(R.string.WEEKS);
            case MONTH:
                return ResourceStrings.INSTANCE.getStringById(R.string.EVERY) + ' ' + this.every + ' ' + ResourceStrings.INSTANCE.getStringById(R.string.MONTHS);
            case YEAR:
                return ResourceStrings.INSTANCE.getStringById(R.string.EVERY) + ' ' + this.every + ' ' + ResourceStrings.INSTANCE.getStringById(R.string.YEARS);
            // Any ReminderInterval constant not listed above ends here and throws.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public /* synthetic */ PasswordExpirySettings(ReminderInterval reminderInterval, Long passwordChangeDate, Integer every, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set bit of mask swaps the matching argument for null: bit 1 is frequency, bit 2 is
        // passwordChangeDate and bit 4 is every.
        this((mask & 1) != 0 ? null : reminderInterval, (mask & 2) != 0 ? null : passwordChangeDate, (mask & 4) != 0 ? null : every);
    }
}
