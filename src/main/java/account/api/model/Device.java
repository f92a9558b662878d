/*
 * Gson model of one device entry, read from snake_case JSON keys into 21 fields that have no
 * setters and a single getter, for the platform. Numbers and flags are primitives, so a missing
 * key leaves 0 or false, while the string fields, including the login times and the day and hour
 * counts, stay null. equals checks every field in declaration order, comparing primitives directly
 * and strings null-safely, and hashCode combines the same fields in the same order, so equal
 * devices hash alike.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class Device {
    @SerializedName("id") private int id;
    @SerializedName("userid") private int userId;
    @SerializedName("uuid") private String uuid;
    @SerializedName("name") private String name;
    @SerializedName("platform") private String platform;
    @SerializedName("platform_version") private String platformVersion;
    @SerializedName("app_version") private String appVersion;
    @SerializedName("update_profile") private boolean updateProfile;
    @SerializedName("created") private String created;
    /**
     * Kept as the strings received; lastlogin_ux, days_last and hours_last are strings too, so
     * nothing here does time arithmetic on them.
     */
    @SerializedName("lastlogin") private String lastLogin;
    @SerializedName("service") private String service;
    @SerializedName("lastip") private String lastIp;
    /**
     * Primitive flags cannot tell an absent key from false; both read as false.
     */
    @SerializedName("is_confused") private boolean isConfused;
    @SerializedName("slots_id") private int slotsId;
    @SerializedName("active") private boolean active;
    @SerializedName("sname") private String sname;
    @SerializedName("lastlogin_ux") private String lastLoginUx;
    @SerializedName("can_delete") private boolean canDelete;
    @SerializedName("days_last") private String daysLast;
    @SerializedName("hours_last") private String hoursLast;
    @SerializedName("trial") private boolean trial;

    /**
     * Returns null when the response had no platform key.
     */
    public final String getPlatform() {
        return this.platform;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Device)) {
            return false;
        }
        // The first differing field ends the check; the order of checks affects only how soon it
        // stops, not the result.
        Device o = (Device) other;
        if (this.id != o.id) {
            return false;
        }
        if (this.userId != o.userId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uuid, o.uuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, o.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.platform, o.platform)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.platformVersion, o.platformVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appVersion, o.appVersion)) {
            return false;
        }
        if (this.updateProfile != o.updateProfile) {
            return false;
        }
        if (!Intrinsics.areEqual(this.created, o.created)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastLogin, o.lastLogin)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.service, o.service)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastIp, o.lastIp)) {
            return false;
        }
        if (this.isConfused != o.isConfused) {
            return false;
        }
        if (this.slotsId != o.slotsId) {
            return false;
        }
        if (this.active != o.active) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sname, o.sname)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastLoginUx, o.lastLoginUx)) {
            return false;
        }
        if (this.canDelete != o.canDelete) {
            return false;
        }
        if (!Intrinsics.areEqual(this.daysLast, o.daysLast)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hoursLast, o.hoursLast)) {
            return false;
        }
        if (this.trial != o.trial) {
            return false;
        }
        return true;
    }

    /**
     * Every String is hashed with a null check, so a response missing any of those keys folds
     * 0 for that field.
     */
    public int hashCode() {
        // Booleans add 1 or 0 and ints are added as they are, each step multiplying the total by
        // 31 and wrapping on overflow. Example: id 1 with every other field 0, false or null gives
        // 1 multiplied by 31 twenty times, truncated to int. The lastIp term's explicit null check
        // yields the same value as Objects.hashCode.
        return (((((((((((((((((((((((((((((((((((((((this.id * 31) + this.userId) * 31) + Objects.hashCode(this.uuid)) * 31) +
                Objects.hashCode(this.name)) * 31) + Objects.hashCode(this.platform)) * 31) +
                Objects.hashCode(this.platformVersion)) * 31) +
                Objects.hashCode(this.appVersion)) * 31) +
                (this.updateProfile ? 1 : 0)) * 31) +
                Objects.hashCode(this.created)) * 31) +
                Objects.hashCode(this.lastLogin)) * 31) +
                Objects.hashCode(this.service)) * 31) +
                (this.lastIp == null ? 0 : this.lastIp.hashCode())) * 31) +
                (this.isConfused ? 1 : 0)) * 31) +
                this.slotsId) * 31) +
                (this.active ? 1 : 0)) * 31) +
                Objects.hashCode(this.sname)) * 31) +
                Objects.hashCode(this.lastLoginUx)) * 31) +
                (this.canDelete ? 1 : 0)) * 31) +
                Objects.hashCode(this.daysLast)) * 31) +
                Objects.hashCode(this.hoursLast)) * 31) +
                (this.trial ? 1 : 0);
    }

    public String toString() {
        // Labels use the JSON key spelling, such as userid and lastip, rather than the Java field
        // names.
        return "Device(id=" + this.id + ", userid=" + this.userId + ", uuid=" + this.uuid + ", name=" + this.name +
                ", platform=" + this.platform + ", platform_version=" + this.platformVersion + ", app_version=" +
                this.appVersion + ", update_profile=" + this.updateProfile + ", created=" + this.created + ", lastlogin=" +
                this.lastLogin + ", service=" + this.service + ", lastip=" + this.lastIp + ", is_confused=" + this.isConfused +
                ", slots_id=" + this.slotsId + ", active=" + this.active + ", sname=" + this.sname + ", lastlogin_ux=" +
                this.lastLoginUx + ", can_delete=" + this.canDelete + ", days_last=" + this.daysLast + ", hours_last=" +
                this.hoursLast + ", trial=" + this.trial + ")";
    }
}
