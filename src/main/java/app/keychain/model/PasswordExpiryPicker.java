/*
 * Holds a reminder choice as a non-null ReminderInterval plus an integer count. Gson reads them
 * under the keys frequency and every, and the class can be stored through Java serialization. Both
 * fields stay mutable through setters, and equality and hashing cover both of them.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import app.model.enums.ReminderInterval;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordExpiryPicker implements Serializable {
    @SerializedName("frequency")
    private ReminderInterval frequency;

    @SerializedName("every")
    private int every;

    public PasswordExpiryPicker(ReminderInterval frequency, int every) {
        // The Kotlin check throws on a null interval, so frequency is never null and hashCode can
        // call it without a guard; the setter repeats the same check.
        Intrinsics.checkNotNullParameter(frequency, "frequency");
        this.frequency = frequency;
        this.every = every;
    }

    public final int getEvery() {
        return this.every;
    }

    public final ReminderInterval getFrequency() {
        return this.frequency;
    }

    public final void setEvery(int every) {
        this.every = every;
    }

    public final void setFrequency(ReminderInterval reminderInterval) {
        Intrinsics.checkNotNullParameter(reminderInterval, "<set-?>");
        this.frequency = reminderInterval;
    }

    public String toString() {
        return "SettingsExpiredPicker(frequency=" + this.frequency + ", every=" + this.every + ')';
    }

    public int hashCode() {
        // Enum hashCode is identity based, so this value can differ between processes and is not
        // fit for persisting.
        return (this.frequency.hashCode() * 31) + this.every;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PasswordExpiryPicker)) {
            return false;
        }
        PasswordExpiryPicker passwordExpiryPicker = (PasswordExpiryPicker) obj;
        return this.frequency == passwordExpiryPicker.frequency && this.every == passwordExpiryPicker.every;
    }
}
