package app.billing;

import androidx.annotation.StringRes;

import com.dordezo.passwarden.R;

/**
 * A member's role in a vault. The ordinal is what AdditionalInfoObject stores under ROLE, and value
 * is the permission mask sent for the role. Declared from the lowest role to the highest, because
 * PermissionFlags.fromValue tries them in reverse order.
 */
public enum AccessLevel {
    /**
     * Only the view flag 2.
     */
    READ_ONLY(2, R.string.READ_ONLY, R.string.READ_ONLY_DESCRIPTION),
    /**
     * Every flag the app checks, 1 through 1024.
     */
    OWNER(2047, R.string.OWNER, R.string.OWNER_DESCRIPTION);

    public final int value;
    public final int title;
    public final int description;

    AccessLevel(int value, @StringRes int title, @StringRes int description) {
        this.value = value;
        this.title = title;
        this.description = description;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getTitle() {
        return this.title;
    }

    public final int getDescription() {
        return this.description;
    }

    /**
     * True when the mask holds every flag of this role, e.g. mask 2047 matches OWNER and mask 3
     * matches READ_ONLY.
     */
    public final boolean matches(int mask) {
        return (mask & this.value) == this.value;
    }
}
