/*
 * Describes one team invite. It adds the invitee, status, permissions mask, send count and
 * timestamps to the shared ApiResponse status fields. Timestamps are stored in seconds, and their
 * getters return milliseconds.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class Invite extends ApiResponse {
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("id")
    private long id;
    @SerializedName("invite_status_id")
    private int inviteStatusId;
    @SerializedName("invitee_email")
    private final String inviteeEmail;
    @SerializedName("permissions_mask")
    private int permissionsMask;
    @SerializedName("send_counter")
    private int sendCounter;
    @SerializedName("updated_at")
    private Long updatedAt;

    public final Long getCreatedAtMs() {
        Long l;
        l = this.createdAt;
        if (l == null) {
            l = null;
        } else {
            // A missing timestamp stays null rather than becoming 0. Otherwise the value is
            // multiplied by 1000, so 5 becomes 5000.
            l = Long.valueOf(l.longValue() * 1000);
        }
        return l;
    }

    public final long getId() {
        return this.id;
    }

    public final int getInviteStatusId() {
        return this.inviteStatusId;
    }

    public final String getInviteeEmail() {
        return this.inviteeEmail;
    }

    public final int getPermissionsMask() {
        return this.permissionsMask;
    }

    public final int getSendCounter() {
        return this.sendCounter;
    }

    public final Long getUpdatedAtMs() {
        Long l;
        l = this.updatedAt;
        if (l == null) {
            l = null;
        } else {
            // Uses the same seconds-to-milliseconds rule as getCreatedAtMs.
            l = Long.valueOf(l.longValue() * 1000);
        }
        return l;
    }

    public Invite() {
        // Gives getInviteeEmail a non-null default.
        this.inviteeEmail = "";
    }
}
