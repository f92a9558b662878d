/*
 * Gson wrapper mapping each key of invites_success to its PlainApiResponse; the map is null when
 * the key is missing.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.HashMap;

public final class InviteResult {
    @SerializedName("invites_success") private HashMap<String, PlainApiResponse> invitesSuccess;

    public final HashMap<String, PlainApiResponse> getInvitesSuccess() {
        return this.invitesSuccess;
    }
}
