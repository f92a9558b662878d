/*
 * Maps notification key strings to the resources used to show them: an icon, an optional title and
 * text, an optional large image, and a persistent flag. LOOKUP.findByType turns a key into a
 * constant, falling back to UNKNOWN, and the getters hand out the resource IDs. A resource
 * argument of 0 marks a part the entry lacks, since 0 is never a valid Android resource ID. In
 * this table persistent is true exactly where both title and text are set.
 */
package app.model.enums;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dordezo.passwarden.R;

import java.util.Objects;

public  enum NotificationType {
    /**
     * UNKNOWN is the only entry whose icon is also 0, and it is what findByType returns for any
     * key not listed here, including null.
     */
    UNKNOWN("unknown", 0, 0, 0, 0, false),
    /**
     * Entries from here down to VAULT_UPDATED carry only an icon: title, text and image are 0 and
     * persistent is false.
     */
    CONNECTION_ESTABLISHED("connection.established", R.drawable.ic_notification_big, 0, 0, 0, false),
    USER_LOGOUT("user.logout", R.drawable.ic_notification_big, 0, 0, 0, false),
    ACCOUNT_KEYPAIR_CHANGE("account.keypair.change", R.drawable.ic_notification_big, 0, 0, 0, false),
    GDPR_USER_DELETED("gdpr.user.deleted", R.drawable.ic_notification_big, 0, 0, 0, false),
    VAULT_CREATED("vault.created", R.drawable.ic_notification_vault_access, 0, 0, 0, false),
    VAULT_UPDATED("vault.updated", R.drawable.ic_notification_vault_access, 0, 0, 0, false),

    /**
     * The four vault-removal entries share one icon but each has its own title and text; all are
     * persistent.
     */
    VAULT_DELETED_SOFT("vault.deleted.soft", R.drawable.ic_notification_vault_deleted, R.string.NOTIFICATION_VAULT_DELETED_SOFT_TITLE, R.string.NOTIFICATION_VAULT_DELETED_SOFT_TEXT, 0, true),
    VAULT_DELETED_HARD("vault.deleted.hard", R.drawable.ic_notification_vault_deleted, R.string.NOTIFICATION_VAULT_DELETED_HARD_TITLE, R.string.NOTIFICATION_VAULT_DELETED_HARD_TEXT, 0, true),
    VAULT_LEFT("vault.left", R.drawable.ic_notification_vault_deleted, R.string.NOTIFICATION_VAULT_LEFT_TITLE, R.string.NOTIFICATION_VAULT_LEFT_TEXT, 0, true),
    VAULT_LEAVE("vault.leave", R.drawable.ic_notification_vault_deleted, R.string.NOTIFICATION_VAULT_LEAVE_TITLE, R.string.NOTIFICATION_VAULT_LEAVE_TEXT, 0, true),

    VAULT_RESTORED("vault.restored", R.drawable.ic_notification_vault_access, R.string.NOTIFICATION_VAULT_RESTORED_TITLE, R.string.NOTIFICATION_VAULT_RESTORED_TEXT, 0, true),
    /**
     * The RECORDS_* entries share the generic big icon and carry no title, text or image.
     */
    RECORDS_BATCH_UPDATED("records.batch.updated", R.drawable.ic_notification_big, 0, 0, 0, false),
    RECORDS_BATCH_MOVED("records.batch.moved", R.drawable.ic_notification_big, 0, 0, 0, false),
    RECORDS_DELETED_SOFT("records.deleted.soft", R.drawable.ic_notification_big, 0, 0, 0, false),
    RECORDS_DELETED_HARD("records.deleted.hard", R.drawable.ic_notification_big, 0, 0, 0, false),
    RECORDS_RESTORED("records.restored", R.drawable.ic_notification_big, 0, 0, 0, false),

    /**
     * Each invite entry below names its own title and text except INVITE_UPDATED_PERMISSION, which
     * reuses the INVITE_UPDATED strings, and INVITE_REMOVED, which has none.
     */
    INVITE_CONFIRMATION("invite.confirmation", R.drawable.ic_notification_vault_access, R.string.NOTIFICATION_INVITE_CONFIRMATION_TITLE, R.string.NOTIFICATION_INVITE_CONFIRMATION_TEXT, 0, true),
    INVITE_CONFIRMED("invite.confirmed", R.drawable.ic_notifications_accept_invite, R.string.NOTIFICATION_INVITE_CONFIRMED_TITLE, R.string.NOTIFICATION_INVITE_CONFIRMED_TEXT, 0, true),
    INVITE_CONFIRMED_ME("invite.confirmed.me", R.drawable.ic_notifications_accept_invite, R.string.NOTIFICATION_INVITE_CONFIRMED_ME_TITLE, R.string.NOTIFICATION_INVITE_CONFIRMED_ME_TEXT, 0, true),
    INVITE_DECLINED("invite.declined", R.drawable.ic_notification_user_deleted, R.string.NOTIFICATION_INVITE_DECLINED_TITLE, R.string.NOTIFICATION_INVITE_DECLINED_TEXT, 0, true),
    INVITE_DECLINED_ME("invite.declined.me", R.drawable.ic_notification_user_deleted, R.string.NOTIFICATION_INVITE_DECLINED_ME_TITLE, R.string.NOTIFICATION_INVITE_DECLINED_ME_TEXT, 0, true),
    INVITE_UPDATED("invite.updated", R.drawable.ic_notifications_accept_invite, R.string.NOTIFICATION_INVITE_UPDATED_TITLE, R.string.NOTIFICATION_INVITE_UPDATED_TEXT, 0, true),

    /**
     * Same icon, title and text as INVITE_UPDATED; only the key tells the two apart.
     */
    INVITE_UPDATED_PERMISSION("invite.updated.permission", R.drawable.ic_notifications_accept_invite, R.string.NOTIFICATION_INVITE_UPDATED_TITLE, R.string.NOTIFICATION_INVITE_UPDATED_TEXT, 0, true),
    INVITE_REMOVED("invite.removed", R.drawable.ic_notification_user_deleted, 0, 0, 0, false),
    HAS_NEW_INVITE("has.new.invite", R.drawable.ic_notification_vault_access, R.string.NOTIFICATION_HAS_NEW_INVITE_TITLE, R.string.NOTIFICATION_HAS_NEW_INVITE_TEXT, 0, true),
    PARTNER_REMOVED("partner.removed", R.drawable.ic_notification_user_deleted, 0, 0, 0, false),
    PARTNER_UPDATED("partner.updated", R.drawable.ic_notifications_accept_invite, 0, 0, 0, false),

    SUBSCRIPTION_UPDATED("subscription.updated", R.drawable.ic_notification_big, 0, 0, 0, false),
    /**
     * SUBSCRIPTION_EXPIRED is the only entry outside TEAMS_* with a large image, and its title and
     * text use ALERT_ strings rather than NOTIFICATION_ ones.
     */
    SUBSCRIPTION_EXPIRED("subscription.expired", R.drawable.ic_notification_marketing, R.string.ALERT_SUBSCRIPTION_TITLE, R.string.ALERT_SUBSCRIPTION_DESCRIPTION, R.drawable.img_subscription_expired, true),
    KEYCHAIN_UPDATED("keychain.updated", R.drawable.ic_notification_big, 0, 0, 0, false),
    KEYPAIR_UPDATED("keypair.updated", R.drawable.ic_notification_big, 0, 0, 0, false),

    /**
     * Team keys use underscores inside the last segment, as in teams.master.team_created, so a key
     * with a dot there finds nothing and yields UNKNOWN.
     */
    TEAMS_MASTER_TEAM_CREATED("teams.master.team_created", R.drawable.ic_notification_big, R.string.NOTIFICATION_MASTER_TEAM_CREATED_TITLE, R.string.NOTIFICATION_MASTER_TEAM_CREATED_TEXT, R.drawable.img_family_created, true),

    TEAMS_SLAVE_NEW_INVITE("teams.slave.new_invite", R.drawable.ic_notification_big, R.string.NOTIFICATION_SLAVE_NEW_INVITE_TITLE, R.string.NOTIFICATION_SLAVE_NEW_INVITE_TEXT, R.drawable.img_family, true),
    TEAMS_MASTER_INVITE_ACCEPTED("teams.master.invite_accepted", R.drawable.ic_notification_big, R.string.NOTIFICATION_MASTER_INVITE_ACCEPTED_TITLE, R.string.NOTIFICATION_MASTER_INVITE_ACCEPTED_TEXT, R.drawable.img_family_user_accepted, true),
    TEAMS_MASTER_INVITE_DECLINED("teams.master.invite_declined", R.drawable.ic_notification_big, R.string.NOTIFICATION_MASTER_INVITE_DECLINED_TITLE, R.string.NOTIFICATION_MASTER_INVITE_DECLINED_TEXT, R.drawable.img_family_user_declined, true),
    TEAMS_SLAVE_INVITED("teams.slave.invited", R.drawable.ic_notification_big, R.string.NOTIFICATION_SLAVE_INVITED_TITLE, R.string.NOTIFICATION_SLAVE_INVITED_TEXT, R.drawable.img_family_invite_accepted, true),
    TEAMS_SLAVE_REMOVED("teams.slave.removed", R.drawable.ic_notification_big, R.string.NOTIFICATION_SLAVE_REMOVED_TITLE, R.string.NOTIFICATION_SLAVE_REMOVED_TEXT, R.drawable.img_family_deleted, true),
    TEAMS_SLAVE_INVITE_DECLINED("teams.slave.invite_declined", R.drawable.ic_notification_big, 0, 0, 0, false),
    TEAMS_SLAVE_INVITE_DELETED("teams.slave.invite_deleted", R.drawable.ic_notification_big, 0, 0, 0, false),
    TEAMS_MASTER_SLAVE_LEAVED("teams.master.slave_leaved", R.drawable.ic_notification_big, R.string.NOTIFICATION_MASTER_SLAVE_LEAVED_TITLE, R.string.NOTIFICATION_MASTER_SLAVE_LEAVED_TEXT, R.drawable.img_family_user_left, true);

    /**
     * Drawable ID for the small notification icon; nonzero for every entry except UNKNOWN.
     */
    public final int iconRes;
    /**
     * Drawable ID for an optional large image, or 0; only SUBSCRIPTION_EXPIRED and the persistent
     * TEAMS_* entries set it.
     */
    public final int imageRes;
    /**
     * Set from the constructor's last argument; true only where the entry also supplies a title
     * and text.
     */
    public final boolean persistent;
    public static final NotificationTypeLookup LOOKUP = new NotificationTypeLookup();

    public final int textRes;
    public final int titleRes;
    /**
     * Key matched by findByType; every entry's key is distinct, so at most one constant can match
     * a given string.
     */
    public String key;

    /**
     * Builds a new array on each call, listing all 41 constants by hand in declaration order; a
     * constant added to the enum but not here is missing from getAll yet still found by
     * findByType, which scans values().
     */
    public static final NotificationType[] getAll() {
        return new NotificationType[]{UNKNOWN, CONNECTION_ESTABLISHED, USER_LOGOUT, ACCOUNT_KEYPAIR_CHANGE, GDPR_USER_DELETED, VAULT_CREATED, VAULT_UPDATED, VAULT_DELETED_SOFT, VAULT_DELETED_HARD, VAULT_LEFT, VAULT_LEAVE, VAULT_RESTORED, RECORDS_BATCH_UPDATED, RECORDS_BATCH_MOVED, RECORDS_DELETED_SOFT, RECORDS_DELETED_HARD, RECORDS_RESTORED, INVITE_CONFIRMATION, INVITE_CONFIRMED, INVITE_CONFIRMED_ME, INVITE_DECLINED, INVITE_DECLINED_ME, INVITE_UPDATED, INVITE_UPDATED_PERMISSION, INVITE_REMOVED, HAS_NEW_INVITE, PARTNER_REMOVED, PARTNER_UPDATED, SUBSCRIPTION_UPDATED, SUBSCRIPTION_EXPIRED, KEYCHAIN_UPDATED, KEYPAIR_UPDATED, TEAMS_MASTER_TEAM_CREATED, TEAMS_SLAVE_NEW_INVITE, TEAMS_MASTER_INVITE_ACCEPTED, TEAMS_MASTER_INVITE_DECLINED, TEAMS_SLAVE_INVITED, TEAMS_SLAVE_REMOVED, TEAMS_SLAVE_INVITE_DECLINED, TEAMS_SLAVE_INVITE_DELETED, TEAMS_MASTER_SLAVE_LEAVED};
    }

    public static final class NotificationTypeLookup {
        public NotificationTypeLookup() {
        }

        /**
         * Compares keys with Objects.equals, so matching is exact and case-sensitive and null
         * matches no entry; with no match it returns UNKNOWN, never null. For example "vault.left"
         * gives VAULT_LEFT, while "Vault.Left" gives UNKNOWN.
         */
        public final NotificationType findByType(String str) {
            NotificationType[] values = NotificationType.values();
            for (NotificationType notificationType : values) {
                if (Objects.equals(notificationType.getKey(), str)) {
                    return notificationType;
                }
            }
            return NotificationType.UNKNOWN;
        }

    }
    /**
     * The annotations let Android lint check that drawable IDs go to iconRes and imageRes and
     * string IDs to titleRes and textRes; z becomes persistent.
     */
    NotificationType(String str, @DrawableRes int iconRes, @StringRes int titleRes, @StringRes int textRes, @DrawableRes int imageRes, boolean z) {
        this.key = str;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.textRes = textRes;
        this.imageRes = imageRes;
        this.persistent = z;
    }
        public final int getIconRes() {
        return this.iconRes;
    }


    public final int getImageRes() {
        return this.imageRes;
    }


    public final boolean isPersistent() {
        return this.persistent;
    }

    /**
     * Returns 0 when the entry has no body text; resolving 0 as a string resource throws
     * Resources.NotFoundException.
     */
    public final int getTextRes() {
        return this.textRes;
    }

    /**
     * Same rule as getTextRes: 0 means no title, which in this table coincides with isPersistent()
     * being false.
     */
    public final int getTitleRes() {
        return this.titleRes;
    }
    public final String getKey() {
        return this.key;
    }
}
