/*
 * Gson model of one invite holding the slave_username and invite_uuid strings; either stays null
 * if its key is missing.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class Invite2 {
    @SerializedName("slave_username") private String slaveUsername;
    @SerializedName("invite_uuid") private String inviteUuid;

    public final String getSlaveUsername() {
        return this.slaveUsername;
    }

    public final String getInviteUuid() {
        return this.inviteUuid;
    }
}
