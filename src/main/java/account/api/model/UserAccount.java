/*
 * Account profile returned by the API. It covers identity, subscription state, device and keychain
 * limits, team flags, the current key pair UUID and a list of password key pairs. Each scalar
 * field is boxed, so an absent value reads as null rather than 0 or false, and callers must
 * null-check each getter. Only the expiration is transformed on read. keyPairs starts as an empty
 * list.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class UserAccount {
    @SerializedName("user_id")
    private Long userId;

    @SerializedName("username")
    private String username;

    @SerializedName("expiration")
    private Long expiration;

    @SerializedName("paid")
    private Boolean paid;

    @SerializedName("max_keychains_count")
    private Integer maxKeychainsCount;

    @SerializedName("last_notification_id")
    private Integer lastNotificationId;

    @SerializedName("schema_current_version")
    private String schemaCurrentVersion;

    @SerializedName("current_keypair_uuid")
    private String currentKeypairUuid;

    @SerializedName("show_trial_purchases")
    private Boolean showTrialPurchases;

    @SerializedName("has_teams_invites")
    private Boolean hasTeamsInvites;

    /**
     * The three device figures are separate nullable values, and none is derived from another
     * here.
     */
    @SerializedName("login_device_number")
    private Integer loginDeviceNumber;

    @SerializedName("free_devices_limit")
    private Integer freeDevicesLimit;

    @SerializedName("total_devices_amount")
    private Integer totalDevicesAmount;

    @SerializedName("team_member_type")
    private Integer teamMemberType;

    @SerializedName("plan")
    private String plan;

    @SerializedName("key_pairs")
    private final ArrayList<PasswordKeyPair> keyPairs;

    public final String getCurrentKeypairUuid() {
        return this.currentKeypairUuid;
    }

    // The server sends seconds; callers get milliseconds.
    public final Long getExpirationMs() {
        Long seconds;
        seconds = this.expiration;
        if (seconds == null) {
            seconds = null;
        } else {
            // Example: 3600 becomes 3600000. A null expiration stays null, so an absent expiry is
            // not confused with 0.
            seconds = Long.valueOf(seconds.longValue() * 1000);
        }
        return seconds;
    }

    public final Integer getFreeDevicesLimit() {
        return this.freeDevicesLimit;
    }

    public final Boolean getHasTeamsInvites() {
        return this.hasTeamsInvites;
    }

    public final ArrayList<PasswordKeyPair> getKeyPairs() {
        return this.keyPairs;
    }

    public final Integer getLastNotificationId() {
        return this.lastNotificationId;
    }

    public final Integer getLoginDeviceNumber() {
        return this.loginDeviceNumber;
    }

    public final Integer getMaxKeychainsCount() {
        return this.maxKeychainsCount;
    }

    public final Boolean getPaid() {
        return this.paid;
    }

    public final String getPlan() {
        return this.plan;
    }

    public final String getSchemaCurrentVersion() {
        return this.schemaCurrentVersion;
    }

    public final Boolean getShowTrialPurchases() {
        return this.showTrialPurchases;
    }

    public final Integer getTeamMemberType() {
        return this.teamMemberType;
    }

    public final Integer getTotalDevicesAmount() {
        return this.totalDevicesAmount;
    }

    public final Long getUserId() {
        return this.userId;
    }

    public final String getUsername() {
        return this.username;
    }

    public UserAccount() {
        // Gives a non-null empty default, so getKeyPairs can be iterated without a null check.
        this.keyPairs = new ArrayList<>();
    }
}
