/*
 * Immutable description of an invitation to a vault, with Gson mapping each field to its JSON
 * name. The status is a ConnectionState enum, and the two timestamps are boxed Long values that
 * may be absent. equals, hashCode and toString take all eight fields into account.
 */
package app.keychain.model;

import app.model.enums.ConnectionState;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Invite implements Serializable {
    /**
     * Unlike the other fields, this JSON name is camelCase, so the payload must use exactly
     * "vaultUUID".
     */
    @SerializedName("vaultUUID")
    private final String vaultUUID;
    @SerializedName("id")
    private final long inviteId;
    @SerializedName("invitee_email")
    private final String inviteeEmail;
    @SerializedName("invite_status_id")
    private final ConnectionState inviteStatus;
    @SerializedName("send_counter")
    private final int sendCounter;
    @SerializedName("permissions_mask")
    private final int permissionsMask;
    /**
     * Boxed so that a missing JSON value stays null. Both equals and hashCode handle that null
     * case.
     */
    @SerializedName("created_at")
    private final Long createdAt;
    @SerializedName("updated_at")
    private final Long updatedAt;


    public Invite(String vaultUUID, long inviteId, String inviteeEmail, ConnectionState inviteStatus, int sendCounter, int permissionsMask, Long createdAt, Long updatedAt) {
        this.vaultUUID = vaultUUID;
        this.inviteId = inviteId;
        this.inviteeEmail = inviteeEmail;
        this.inviteStatus = inviteStatus;
        this.sendCounter = sendCounter;
        this.permissionsMask = permissionsMask;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public final String getInviteeEmail() {
        return this.inviteeEmail;
    }

    public final long getInviteId() {
        return this.inviteId;
    }


    public final int getPermissionsMask() {
        return this.permissionsMask;
    }

    public final int getSendCounter() {
        return this.sendCounter;
    }

    public final ConnectionState getInviteStatus() {
        return this.inviteStatus;
    }

    public final Long getUpdatedAt() {
        return this.updatedAt;
    }

    public final String getVaultUUID() {
        return this.vaultUUID;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof Invite)) {
            Invite invite = (Invite) other;
            if (!Intrinsics.areEqual(this.vaultUUID, invite.vaultUUID)) {
                return false;
            } else if (this.inviteId != invite.inviteId) {
                return false;
            } else if (!Intrinsics.areEqual(this.inviteeEmail, invite.inviteeEmail)) {
                return false;
            } else if (this.inviteStatus != invite.inviteStatus) {
                return false;
            } else if (this.sendCounter != invite.sendCounter) {
                return false;
            } else if (this.permissionsMask != invite.permissionsMask) {
                return false;
            } else if (!Intrinsics.areEqual(this.createdAt, invite.createdAt)) {
                return false;
            } else if (!Intrinsics.areEqual(this.updatedAt, invite.updatedAt)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public int hashCode() {
        int result = this.vaultUUID.hashCode();
        // Long.hashCode XORs the upper and lower 32 bits, so ids that differ only above bit 31
        // still change the hash.
        result = result * 31 + Long.hashCode(this.inviteId);
        // The nullable timestamps contribute 0 when absent. vaultUUID, inviteeEmail and
        // inviteStatus are dereferenced and must be non-null when hashing.
        result = (((((result * 31 + this.inviteeEmail.hashCode()) * 31 + this.inviteStatus.hashCode()) * 31 + this.sendCounter) * 31 + this.permissionsMask) * 31 + (this.createdAt == null ? 0 : this.createdAt.hashCode())) * 31;
        return result + (this.updatedAt == null ? 0 : this.updatedAt.hashCode());
    }


    @Override
    public String toString() {
        // Uses the labels "id" and "email" rather than the field names inviteId and inviteeEmail.
        return "Invite(vaultUUID=" + this.vaultUUID + ", id=" + this.inviteId + ", email=" + this.inviteeEmail + ", status=" + this.inviteStatus + ", sendCounter=" + this.sendCounter + ", permissionsMask=" + this.permissionsMask + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ')';
    }
}
