/*
 * Snapshot of a team as returned by the API: admin username, pending invites, members, recommended
 * users and seat counts. The lists and the username default to null and the counts to 0. No
 * relation between slotsUsed and slotsTotal is enforced here.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class TeamInfo {
    @SerializedName("admin_username")
    private String adminUsername;
    @SerializedName("invites")
    private ArrayList<Invite2> invites;
    @SerializedName("members")
    private ArrayList<TeamMember> members;
    @SerializedName("recommended_users")
    private ArrayList<TeamMember> recommendedUsers;
    @SerializedName("slots_total")
    private int slotsTotal;
    @SerializedName("slots_used")
    private int slotsUsed;

    public final String getAdminUsername() {
        return this.adminUsername;
    }

    public final ArrayList<Invite2> getInvites() {
        return this.invites;
    }

    public final ArrayList<TeamMember> getMembers() {
        return this.members;
    }

    public final ArrayList<TeamMember> getRecommendedUsers() {
        return this.recommendedUsers;
    }

    public final int getSlotsTotal() {
        return this.slotsTotal;
    }

    public final int getSlotsUsed() {
        return this.slotsUsed;
    }
}
