/*
 * Describes one pending team invite: a required uuid and username, read by Gson from invite_uuid
 * and slave_username, plus an optional timestamp of the last resend. Instances are immutable, so
 * changed values come from copy or the mask-driven copy$default. Both of these route through the
 * constructor's null checks. Equality and hashing cover all three fields, and a null timestamp
 * hashes as 0.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TeamInvite {
    @SerializedName("invite_uuid")
    private final String uuid;

    @SerializedName("slave_username")
    private final String username;

    /**
     * Carries no SerializedName, so its JSON key follows the field name under the Gson instance's
     * naming policy.
     */
    public final Long lastInviteResend;

    public TeamInvite(String uuid, String username, Long lastInviteResend) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(username, "username");
        this.uuid = uuid;
        this.username = username;
        this.lastInviteResend = lastInviteResend;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final String getUsername() {
        return this.username;
    }

    public final Long getLastInviteResend() {
        return this.lastInviteResend;
    }

    // Bits set in mask select the fields that keep this object's values
    public static /* synthetic */ TeamInvite copy$default(TeamInvite teamInvite, String uuid, String username, Long lastInviteResend, int mask, Object obj) {
        // Example: mask 3 keeps uuid and username and takes lastInviteResend from the argument, so
        // only the resend time is replaced.
        if ((mask & 1) != 0) {
            uuid = teamInvite.uuid;
        }
        if ((mask & 2) != 0) {
            username = teamInvite.username;
        }
        if ((mask & 4) != 0) {
            lastInviteResend = teamInvite.lastInviteResend;
        }
        return teamInvite.copy(uuid, username, lastInviteResend);
    }

    public final TeamInvite copy(String uuid, String username, Long lastInviteResend) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(username, "username");
        return new TeamInvite(uuid, username, lastInviteResend);
    }

    public String toString() {
        return "TeamInvite(uuid=" + this.uuid + ", username=" + this.username + ", lastInviteResend=" + this.lastInviteResend + ')';
    }

    public int hashCode() {
        // The hash is ((uuid hash * 31) + username hash) * 31 plus the timestamp hash, or plus 0
        // when the timestamp is null.
        int hashCode = ((this.uuid.hashCode() * 31) + this.username.hashCode()) * 31;
        Long l = this.lastInviteResend;
        return hashCode + (l != null ? l.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TeamInvite)) {
            return false;
        }
        TeamInvite teamInvite = (TeamInvite) obj;
        return Intrinsics.areEqual(this.uuid, teamInvite.uuid) && Intrinsics.areEqual(this.username, teamInvite.username) && Intrinsics.areEqual(this.lastInviteResend, teamInvite.lastInviteResend);
    }

    public /* synthetic */ TeamInvite(String uuid, String username, Long lastInviteResend, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Only bit 4 is honoured: it forces lastInviteResend to null, while uuid and username
        // always pass through.
        this(uuid, username, (mask & 4) != 0 ? null : lastInviteResend);
    }
}
