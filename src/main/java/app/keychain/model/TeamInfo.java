/*
 * Holds a team snapshot read by Gson: the admin's username, seat counts, and three lists of
 * members, pending invites and recommended users. Every field is final and set only by the
 * constructor, which rejects null strings and lists through Kotlin parameter checks. The slot
 * counts are stored as given.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * No equals or hashCode is declared, so two instances compare by identity.
 */
public final class TeamInfo {
    @SerializedName("admin_username")
    private final String adminUsername;

    @SerializedName("members")
    private final ArrayList<TeamMember> members;

    @SerializedName("recommended_users")
    private final ArrayList<TeamMember> recommendedUsers;

    @SerializedName("invites")
    private final ArrayList<TeamInvite> invites;

    @SerializedName("slots_total")
    private final int slotsTotal;

    @SerializedName("slots_used")
    private final int slotsUsed;

    public TeamInfo(String adminUsername, int slotsTotal, int slotsUsed, ArrayList<TeamMember> members, ArrayList<TeamInvite> invites, ArrayList<TeamMember> recommendedUsers) {
        Intrinsics.checkNotNullParameter(adminUsername, "adminUsername");
        Intrinsics.checkNotNullParameter(members, "members");
        Intrinsics.checkNotNullParameter(invites, "invites");
        Intrinsics.checkNotNullParameter(recommendedUsers, "recommendedUsers");
        this.adminUsername = adminUsername;
        this.slotsTotal = slotsTotal;
        this.slotsUsed = slotsUsed;
        this.members = members;
        this.invites = invites;
        this.recommendedUsers = recommendedUsers;
    }

    public final String getAdminUsername() {
        return this.adminUsername;
    }

    public final int getSlotsTotal() {
        return this.slotsTotal;
    }

    public final int getSlotsUsed() {
        return this.slotsUsed;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object even though
     * the field is final.
     */
    public final ArrayList<TeamMember> getMembers() {
        return this.members;
    }

    public final ArrayList<TeamInvite> getInvites() {
        return this.invites;
    }

    public final ArrayList<TeamMember> getRecommendedUsers() {
        return this.recommendedUsers;
    }
}
