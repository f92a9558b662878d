/*
 * Immutable server notification decoded by Gson, whose free-form data map supplies the values
 * behind the typed accessors. The token, invite id and vault id are read from fixed keys and fall
 * back to an empty string when missing. getTitle and getMessage turn the NotificationType into
 * user-facing text through ResourceStrings. getMessage also picks, by type, which data key fills
 * the template placeholder, and it styles the result.
 */
package app.keychain.model;

import android.text.SpannableString;

import com.google.gson.annotations.SerializedName;
import com.dordezo.passwarden.R;

import app.model.enums.NotificationType;
import app.util.ExtensionsKt;
import app.util.ResourceStrings;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PWNotification {
    @SerializedName("id")
    private final long id;
    @SerializedName("type")
    private final NotificationType type;
    /**
     * String map of extra values whose keys depend on the type. In the getters here, a missing key
     * yields an empty string rather than null.
     */
    @SerializedName("data")
    private final HashMap<String, String> data;
    @SerializedName("created_at")
    private final long createdAt;
    @SerializedName("read")
    private final boolean read;


    public PWNotification(long id, NotificationType type, HashMap<String, String> data, long createdAt, boolean read) {
        this.id = id;
        this.type = type;
        this.data = data;
        this.createdAt = createdAt;
        this.read = read;

    }

    /**
     * Returns "" rather than null when the confirmtoken entry is absent, so callers can test for
     * emptiness. String.valueOf returns a present string value unchanged.
     */
    public final String getConfirmToken() {
        Object value = this.data.get("confirmtoken");
        Object token;
        if (value == null) {
            token = "";
        } else {
            token = value;
        }

        return String.valueOf(token);
    }


    public final long getCreatedAt() {
        return this.createdAt;
    }


    public final long getId() {
        return this.id;
    }


    /**
     * Uses the same empty-string fallback, for the invite_uuid entry.
     */
    public final String getInviteUUID() {
        Object value = this.data.get("invite_uuid");
        Object inviteUUID;
        if (value == null) {
            inviteUUID = "";
        } else {
            inviteUUID = value;
        }

        return String.valueOf(inviteUUID);
    }


    public final SpannableString getMessage() {
        // A text resource id of 0 means the type has no message, so an empty SpannableString is
        // returned before any lookup.
        if (this.type.getTextRes() == 0) {
            return new SpannableString("");
        } else {
            SpannableString message;
            // The case group decides which data key fills the template. TEAMS_SLAVE types use
            // master_username, the invite and vault types use username, and TEAMS_MASTER types use
            // slave_username. For example, VAULT_LEFT with data {username=u1} gives its template
            // filled with u1, and a missing key fills it with "".
            switch (this.type) {
                case TEAMS_SLAVE_NEW_INVITE:
                case TEAMS_SLAVE_INVITED:
                case TEAMS_SLAVE_REMOVED:
                    Object masterValue = this.data.get("master_username");
                    Object masterUsername;
                    if (masterValue == null) {
                        masterUsername = "";
                    } else {
                        masterUsername = masterValue;
                    }

                    message = new SpannableString(ResourceStrings.INSTANCE.getStringById(Integer.valueOf(this.type.getTextRes()), String.valueOf(masterUsername)));
                    // The span is styled through applyStyle with its default options before it is
                    // returned.
                    ExtensionsKt.applyStyle$default(message, null, 1, null);

                    break;
                case INVITE_CONFIRMATION:
                case INVITE_CONFIRMED:
                case INVITE_DECLINED:
                case INVITE_CONFIRMED_ME:
                case INVITE_DECLINED_ME:
                case INVITE_UPDATED:
                case HAS_NEW_INVITE:
                case VAULT_DELETED_SOFT:
                case VAULT_DELETED_HARD:
                case VAULT_LEFT:
                case VAULT_LEAVE:
                case VAULT_RESTORED:
                    Object userValue = this.data.get("username");
                    Object username;
                    if (userValue == null) {
                        username = "";
                    } else {
                        username = userValue;
                    }

                    message = new SpannableString(ResourceStrings.INSTANCE.getStringById(Integer.valueOf(this.type.getTextRes()), String.valueOf(username)));
                    ExtensionsKt.applyStyle$default(message, null, 1, null);


                    break;
                case TEAMS_MASTER_INVITE_ACCEPTED:
                case TEAMS_MASTER_INVITE_DECLINED:
                case TEAMS_MASTER_SLAVE_LEAVED:
                    Object slaveValue = this.data.get("slave_username");
                    Object slaveUsername;
                    if (slaveValue == null) {
                        slaveUsername = "";
                    } else {
                        slaveUsername = slaveValue;
                    }
                    message = new SpannableString(ResourceStrings.INSTANCE.getStringById(Integer.valueOf(this.type.getTextRes()), String.valueOf(slaveUsername)));
                    ExtensionsKt.applyStyle$default(message, null, 1, null);


                    break;
                // Types not listed above get their text with no placeholder argument and no
                // styling.
                default:
                    message = new SpannableString(ResourceStrings.INSTANCE.getStringById(Integer.valueOf(this.type.getTextRes())));


            }
            return message;


        }
    }


    /**
     * Falls back to the generic NOTIFICATION string when the type has no title resource (id 0).
     */
    public final String getTitle() {
        if (this.type.getTitleRes() != 0) {
            return ResourceStrings.INSTANCE.getStringById(this.type.getTitleRes());
        } else {
            return ResourceStrings.INSTANCE.getStringById(R.string.NOTIFICATION);
        }
    }


    public final boolean isRead() {
        return this.read;
    }


    public final NotificationType getType() {
        return this.type;
    }


    /**
     * Uses the same empty-string fallback, for the vault_uuid entry.
     */
    public final String getVaultUUID() {
        Object value = this.data.get("vault_uuid");
        Object vaultUUID;
        if (value == null) {
            vaultUUID = "";
        } else {
            vaultUUID = value;
        }

        return String.valueOf(vaultUUID);
    }


    /**
     * Compares data by map content, so notifications whose separate HashMap instances hold equal
     * entries are equal.
     */
    @Override
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        } else if (!(other instanceof PWNotification)) {
            return false;
        } else {
            PWNotification notification = (PWNotification) other;
            if (this.id != notification.id){
                return false;
            } else if (this.type != notification.type){
                return false;
            } else if (!Intrinsics.areEqual(this.data, notification.data)){
                return false;
            } else if (this.createdAt != notification.createdAt) {
                return false;
            } else {
                return this.read == notification.read;
            }


        }
    }


    /**
     * type and data are dereferenced directly and must be non-null, and read adds 1 or 0.
     */
    @Override
    public int hashCode() {
        int result = Long.hashCode(this.id);
        result = (((result * 31 + this.type.hashCode()) * 31 + this.data.hashCode()) * 31 + Long.hashCode(this.createdAt)) * 31;
        return result + (this.read ? 1 : 0);
    }


    @Override
    public String toString() {
        return "PWNotification(id=" + this.id + ", type=" + this.type + ", data=" + this.data + ", createdAt=" + this.createdAt + ", read=" + this.read + ')';
    }

}
