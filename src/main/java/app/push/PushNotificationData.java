/*
 * Parses a push message's string data map into fields, rejecting bad input in the constructor with
 * IllegalArgumentException. The map must exist, carry at least one non-empty title or body text,
 * and hold integer channel and notification_id values; other keys are optional and stay null when
 * absent. A buttons value holding a JSON array becomes a list of text and path pairs.
 */
package app.push;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushNotificationData {

    private final String LOG_TAG = PushNotificationData.class.getSimpleName();

    private String icon;
    private int channel;
    private String image;
    private String salesBannerUrl;

    private String action;
    private String body;
    private int notificationId;
    private String shortBody;
    private String shortTitle;
    private String title;
    private ArrayList<PushButton> buttons;

    public PushNotificationData(Map<String, String> data) {
        if (data != null) {
            title = data.get("title");
            body = data.get("body");
            shortTitle = data.get("short_title");
            shortBody = data.get("short_body");

            // TextUtils.isEmpty counts null and length zero as empty, so a message with only
            // short_body passes, while one whose four texts are all missing fails.
            boolean nonTitle = TextUtils.isEmpty(shortTitle) && TextUtils.isEmpty(title)
                    && TextUtils.isEmpty(shortBody) && TextUtils.isEmpty(body);

            if (nonTitle) {
                throw new IllegalArgumentException("Notification has no any title or message!");
            }

            // Both IDs must parse as int: "7" gives 7, while "seven" or a missing key throws
            // NumberFormatException, reported as IllegalArgumentException.
            try {
                channel = Integer.parseInt(data.get("channel"));
                notificationId = Integer.parseInt(data.get("notification_id"));

            } catch (NullPointerException e) {
                throw new IllegalArgumentException("Wrong notification ID data!");

            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Wrong notification ID data!");
            }

            image = data.get("image");
            salesBannerUrl = data.get("sales_banner_url");

            icon = data.get("icon");
            action = data.get("action");
            buttons = new ArrayList<>();

            JSONArray jsonButtons = null;
            if (data.get("buttons") != null) {
                try {
                    jsonButtons = new JSONArray(data.get("buttons"));
                } catch (JSONException e) {
                    // malformed buttons are ignored
                }
            }
            ArrayList<PushButton> buttons = new ArrayList<>();
            // Entries that are not objects, or lack text or path or hold JSON null there, are
            // skipped; [{"text":"Open","path":"p"},{"text":"Later"}] yields one button. A missing
            // or unparsable array leaves the list empty, never null.
            if (jsonButtons != null && jsonButtons.length() > 0) {
                int n = jsonButtons.length();
                for (int idx = 0; idx < n; idx++) {
                    JSONObject item = jsonButtons.optJSONObject(idx);

                    if (item != null && !item.isNull("text") && !item.isNull("path")) {
                        buttons.add(new PushButton(item.optString("text"), item.optString("path")));
                    }
                }
            }
            this.buttons = buttons;
        } else {
            throw new IllegalArgumentException("Data payload can't be null!");
        }
    }

    public final String getSalesBannerUrl() {
        return salesBannerUrl;
    }

    /**
     * Returns the list held by this object, so changes made through it show in later calls.
     */
    public final ArrayList<PushButton> getButtons() {
        return buttons;
    }

    public final int getChannel() {
        return channel;
    }

    public final String getImage() {
        return image;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getAction() {
        return action;
    }

    public final String getBody() {
        return body;
    }

    public final int getNotificationId() {
        return notificationId;
    }

    public final String getShortBody() {
        return shortBody;
    }

    public final String getShortTitle() {
        return shortTitle;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Text and path of one notification button, set only by the constructor.
     */
    public static final class PushButton {
        private String text;
        private String path;

        public PushButton(String text, String path) {
            this.text = text;
            this.path = path;
        }

        public final String getPath() {
            return path;
        }

        public final String getText() {
            return text;
        }
    }
}
