/*
 * Gson model of one event holding an id, a processed flag, a type, text data and a creation time
 * in seconds.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class EventRecord {
    @SerializedName("id") private final long id;
    @SerializedName("processed") private boolean processed;
    @SerializedName("type") private final String type;
    @SerializedName("data") private final String data;
    @SerializedName("created_at") private final long createdAt;

    /**
     * Defaults for keys absent from the JSON: -1 for id and created_at, an empty type and data;
     * processed stays false.
     */
    public EventRecord() {
        this.id = -1;
        this.type = "";
        this.data = "";
        this.createdAt = -1;
    }

    public final long getCreatedAtMillis() {
        // Converts seconds to milliseconds: 5 becomes 5000, and the -1 default becomes -1000.
        return this.createdAt * 1000;
    }

    public final String getData() {
        return this.data;
    }

    public final long getId() {
        return this.id;
    }

    public final boolean isProcessed() {
        return this.processed;
    }

    public final String getType() {
        return this.type;
    }
}
