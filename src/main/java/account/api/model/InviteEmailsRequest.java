/*
 * Request body listing email addresses to invite, sent under invite_emails. The constructor
 * rejects a null list but does not check its entries.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class InviteEmailsRequest {
    @SerializedName("invite_emails")
    private final List<String> inviteEmails;

    public InviteEmailsRequest(List<String> emails) {
        super();
        Intrinsics.checkNotNullParameter(emails, "emails");
        this.inviteEmails = emails;
    }
}
