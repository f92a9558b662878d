/*
 * Account state for the signed-in user, decoded by Gson: identity, plan and payment status, device
 * counts and team role. Most fields are read-only after construction, but paid, hasTeamsInvites
 * and teamMemberType have setters so they can be updated locally. Two answers are derived here.
 * One is the plan's display title, resolved from a string resource chosen by the plan enum. The
 * other is whether an unpaid account has gone past the free device limit. equals and hashCode
 * cover all fifteen fields.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;
import com.dordezo.passwarden.R;

import app.model.enums.PlanType;
import app.model.enums.TeamRole;
import app.util.ResourceStrings;

import kotlin.jvm.internal.Intrinsics;

public final class PWAccountStatus {
    /**
     * The 0 initialiser is always overwritten, because the constructor assigns userId.
     */
    @SerializedName("user_id")
    private long userId = 0;
    @SerializedName("username")
    private String username;
    @SerializedName("expiration")
    private long expiration;
    @SerializedName("paid")
    private boolean paid;
    @SerializedName("max_keychains_count")
    private int maxKeychainsCount;
    @SerializedName("last_notification_id")
    private int lastNotificationId;
    @SerializedName("schema_current_version")
    private String schemaCurrentVersion;
    @SerializedName("current_keypair_uuid")
    private String currentKeyPairUuid;
    @SerializedName("show_trial_purchases")
    private boolean showTrialPurchases;
    @SerializedName("has_teams_invites")
    private boolean hasTeamsInvites;
    /**
     * Compared against freeDevicesLimit in isOverDeviceLimit.
     */
    @SerializedName("login_device_number")
    private int loginDeviceNumber;
    @SerializedName("free_devices_limit")
    private int freeDevicesLimit;
    /**
     * Only stored and compared here; the device-limit check uses loginDeviceNumber instead.
     */
    @SerializedName("total_devices_amount")
    private int totalDevicesAmount;
    @SerializedName("team_member_type")
    private TeamRole teamMemberType;
    @SerializedName("plan")
    private PlanType plan;


    public PWAccountStatus(long userId, String username, long expiration, boolean paid, int maxKeychainsCount, int lastNotificationId, String schemaCurrentVersion, String currentKeyPairUuid, boolean showTrialPurchases, boolean hasTeamsInvites, int loginDeviceNumber, int freeDevicesLimit, int totalDevicesAmount, TeamRole teamMemberType, PlanType plan) {
        this.userId = userId;
        this.username = username;
        this.expiration = expiration;
        this.paid = paid;
        this.maxKeychainsCount = maxKeychainsCount;
        this.lastNotificationId = lastNotificationId;
        this.schemaCurrentVersion = schemaCurrentVersion;
        this.currentKeyPairUuid = currentKeyPairUuid;
        this.showTrialPurchases = showTrialPurchases;
        this.hasTeamsInvites = hasTeamsInvites;
        this.loginDeviceNumber = loginDeviceNumber;
        this.freeDevicesLimit = freeDevicesLimit;
        this.totalDevicesAmount = totalDevicesAmount;
        this.teamMemberType = teamMemberType;
        this.plan = plan;
    }


    public final String getCurrentKeyPairUuid() {
        return this.currentKeyPairUuid;
    }


    public final int getFreeDevicesLimit() {
        return this.freeDevicesLimit;
    }

    public final boolean getHasTeamsInvites() {
        return this.hasTeamsInvites;
    }

    public final int getLastNotificationId() {
        return this.lastNotificationId;
    }

    public final int getMaxKeychainsCount() {
        return this.maxKeychainsCount;
    }

    public final boolean isPaid() {
        return this.paid;
    }

    public final PlanType getPlan() {
        return this.plan;
    }

    /**
     * Looks up the id from getPlanTitleResId through ResourceStrings. For plans without a title,
     * that id is 0.
     */
    public final String getPlanTitle() {
        return ResourceStrings.INSTANCE.getStringById(this.getPlanTitleResId());
    }

    /**
     * Maps FREE, PERSONAL and FAMILY to their title strings and every other plan to 0, meaning no
     * title. A null plan makes the enum switch throw a NullPointerException.
     */
    public final int getPlanTitleResId() {
        switch (this.plan) {
            case FREE:
                return R.string.FREE_PLAN_TITLE;
            case PERSONAL:
                return R.string.PERSONAL_PURCHASES_TITLE;
            case FAMILY:
                return R.string.FAMILY_PLANS_TITLE;
            default:
                return 0;
        }
    }

    public final String getSchemaCurrentVersion() {
        return this.schemaCurrentVersion;
    }

    public final boolean getShowTrialPurchases() {
        return this.showTrialPurchases;
    }


    public final TeamRole getTeamMemberType() {
        return this.teamMemberType;
    }

    public final int getTotalDevicesAmount() {
        return this.totalDevicesAmount;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final String getUsername() {
        return this.username;
    }

    // An unpaid account logged in on more devices than the free plan allows
    public final boolean isOverDeviceLimit() {
        // The comparison is strict. With freeDevicesLimit 2, loginDeviceNumber 3 returns true and
        // loginDeviceNumber 2 returns false. A paid account always returns false.
        return !this.paid && this.loginDeviceNumber > this.freeDevicesLimit;
    }


    /**
     * This setter and the next two change fields that equals and hashCode read. An instance must
     * not be mutated while it sits in a hash-based collection.
     */
    public final void setHasTeamsInvites(boolean hasTeamsInvites) {
        this.hasTeamsInvites = hasTeamsInvites;
    }

    public final void setPaid(boolean paid) {
        this.paid = paid;
    }

    public final void setTeamMemberType(TeamRole teamMemberType) {
        this.teamMemberType = teamMemberType;
    }

    /**
     * Compares every field in declaration order, using Intrinsics.areEqual for the strings so that
     * null strings match each other.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if ((other instanceof PWAccountStatus)) {
            PWAccountStatus status = (PWAccountStatus) other;
            if (this.userId != status.userId) {
                return false;
            } else if (!Intrinsics.areEqual(this.username, status.username)) {
                return false;
            } else if (this.expiration != status.expiration) {
                return false;
            } else if (this.paid != status.paid) {
                return false;
            } else if (this.maxKeychainsCount != status.maxKeychainsCount) {
                return false;
            } else if (this.lastNotificationId != status.lastNotificationId) {
                return false;
            } else if (!Intrinsics.areEqual(this.schemaCurrentVersion, status.schemaCurrentVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.currentKeyPairUuid, status.currentKeyPairUuid)) {
                return false;
            } else if (this.showTrialPurchases != status.showTrialPurchases) {
                return false;
            } else if (this.hasTeamsInvites != status.hasTeamsInvites) {
                return false;
            } else if (this.loginDeviceNumber != status.loginDeviceNumber) {
                return false;
            } else if (this.freeDevicesLimit != status.freeDevicesLimit) {
                return false;
            } else if (this.totalDevicesAmount != status.totalDevicesAmount) {
                return false;
            } else if (this.teamMemberType != status.teamMemberType) {
                return false;
            } else if (this.plan != status.plan) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Booleans contribute 1 or 0, and longs go through Long.hashCode. Only currentKeyPairUuid is
     * null-checked, so username, schemaCurrentVersion, teamMemberType and plan must be non-null
     * when hashing.
     */
    @Override
    public int hashCode() {
        int result = Long.hashCode(this.userId);
        result = result * 31 + this.username.hashCode();
        result = (result * 31 + Long.hashCode(this.expiration)) * 31;
        result = (result + (this.paid ? 1 : 0)) * 31 + this.maxKeychainsCount;
        result = ((result * 31 + this.lastNotificationId) * 31 + this.schemaCurrentVersion.hashCode()) * 31 + (this.currentKeyPairUuid == null ? 0 : this.currentKeyPairUuid.hashCode());
        result = (result * 31 + (this.showTrialPurchases ? 1 : 0)) * 31 + (this.hasTeamsInvites ? 1 : 0);
        return ((((result * 31 + this.loginDeviceNumber) * 31 + this.freeDevicesLimit) * 31 + this.totalDevicesAmount) * 31 + this.teamMemberType.hashCode()) * 31 + this.plan.hashCode();
    }


    @Override
    public String toString() {
        return "PWAccountStatus(userId=" + this.userId + ", username=" + this.username + ", expiration=" + this.expiration + ", paid=" + this.paid + ", maxKeychainsCount=" + this.maxKeychainsCount + ", lastNotificationId=" + this.lastNotificationId + ", schemaCurrentVersion=" + this.schemaCurrentVersion + ", currentKeyPairUUID=" + this.currentKeyPairUuid + ", showTrialPurchases=" + this.showTrialPurchases + ", hasTeamsInvites=" + this.hasTeamsInvites + ", loginDeviceNumber=" + this.loginDeviceNumber + ", freeDevicesLimit=" + this.freeDevicesLimit + ", totalDevicesAmount=" + this.totalDevicesAmount + ", teamMemberType=" + this.teamMemberType + ", plan=" + this.plan + ')';
    }


}
