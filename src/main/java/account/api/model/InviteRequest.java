/*
 * Request body inviting one email address with a permissions mask. The email must be non-null, and
 * the mask is stored as given, with no range check.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class InviteRequest {
    @SerializedName("invitee_email")
    private final String inviteeEmail;

    @SerializedName("permissions_mask")
    private final int permissionsMask;

    public InviteRequest(String inviteeEmail, int permissionsMask) {
        super();
        Intrinsics.checkNotNullParameter(inviteeEmail, "inviteeEmail");
        this.inviteeEmail = inviteeEmail;
        this.permissionsMask = permissionsMask;
    }
}
