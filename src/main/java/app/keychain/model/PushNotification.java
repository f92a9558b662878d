/*
 * Carries the content of one push notification: full and short title and message, channel and
 * notification ids, three image URLs, a main action and a list of PushNotificationData.PushButton,
 * plus a creation time and a read flag. Gson maps each field to the key in its SerializedName. The
 * display getters pick the short text when it is non-empty and fall back to the full text
 * otherwise.
 */
package app.keychain.model;

import app.push.PushNotificationData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class PushNotification {

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("shortTitle")
    private String shortTitle;

    @SerializedName("shortMessage")
    private String shortMessage;

    @SerializedName("channelId")
    private int channelId;

    @SerializedName("notificationId")
    private int notificationId;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("bannerUrl")
    private String bannerUrl;

    @SerializedName("largeIconUrl")
    private String largeIconUrl;

    @SerializedName("mainAction")
    private String mainAction;

    @SerializedName("buttons")
    private ArrayList<PushNotificationData.PushButton> buttons;

    /**
     * Final, unlike the fields above, and no getter for it is defined here.
     */
    @SerializedName("created_at")
    private final long createdAt;

    /**
     * Final like createdAt.
     */
    @SerializedName("read")
    private final boolean read;

    public PushNotification(
            String title,
            String message,
            String shortTitle,
            String shortMessage,
            int channelId,
            int notificationId,
            String imageUrl,
            String bannerUrl,
            String largeIconUrl,
            String mainAction,
            ArrayList<PushNotificationData.PushButton> buttons,
            long createdAt,
            boolean read
    ) {
        this.title = title;
        this.message = message;
        this.shortTitle = shortTitle;
        this.shortMessage = shortMessage;
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.imageUrl = imageUrl;
        this.bannerUrl = bannerUrl;
        this.largeIconUrl = largeIconUrl;
        this.mainAction = mainAction;
        this.buttons = buttons;
        this.createdAt = createdAt;
        this.read = read;
    }

    public final int getChannelId() {
        return this.channelId;
    }

    public final int getNotificationId() {
        return this.notificationId;
    }

    public final String getBannerUrl() {
        return this.bannerUrl;
    }

    public final String getLargeIconUrl() {
        return this.largeIconUrl;
    }

    public final String getMainAction() {
        return this.mainAction;
    }

    public final ArrayList<PushNotificationData.PushButton> getButtons() {
        return this.buttons;
    }

    public final String getDisplayTitle() {
        // Example: a shortTitle of "" returns title, while "Sale" returns "Sale". When both are
        // null the result is null.
        return shortTitle == null || shortTitle.length() == 0 ? title : shortTitle;
    }

    public final String getDisplayMessage() {
        // Same fallback as getDisplayTitle, applied to shortMessage and message.
        return shortMessage == null || shortMessage.length() == 0 ? message : shortMessage;
    }
}
