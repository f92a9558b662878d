/*
 * Immutable value holder for a list of email addresses, with equality, hashing and text built only
 * from that list. The constructor stores the reference it is given, so later changes to that list
 * show through getEmails and change hashCode.
 */
package app.util;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ContactsHelperInfo {
    public final ArrayList<String> emails;

    public ContactsHelperInfo(ArrayList<String> emails) {
        Intrinsics.checkNotNullParameter(emails, "emails");
        this.emails = emails;
    }

    public final ArrayList<String> getEmails() {
        return this.emails;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ContactsHelperInfo)) {
            return false;
        }
        // Two instances are equal when their lists are equal element by element in the same order.
        return Intrinsics.areEqual(this.emails, ((ContactsHelperInfo) other).emails);
    }

    @Override
    public int hashCode() {
        return this.emails.hashCode();
    }

    @Override
    public String toString() {
        return "ContactsHelperInfo(emails=" + this.emails + ")";
    }
}
