/*
 * API reply for a single record write. It adds the record UUID, revision number and timestamps to
 * the ApiResponse status fields, and timestamps read back in milliseconds.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class RecordResponse extends ApiResponse {
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("record_uuid")
    private final String recordUuid;
    @SerializedName("revision_id")
    private long revisionId;
    @SerializedName("updated_at")
    private Long updatedAt;

    public final Long getCreatedAtMs() {
        Long l;
        l = this.createdAt;
        if (l == null) {
            l = null;
        } else {
            // Null stays null. Otherwise seconds are multiplied by 1000, so 12 becomes 12000.
            l = Long.valueOf(l.longValue() * 1000);
        }
        return l;
    }

    public final long getRevisionId() {
        return this.revisionId;
    }

    public final Long getUpdatedAtMs() {
        Long l;
        l = this.updatedAt;
        if (l == null) {
            l = null;
        } else {
            l = Long.valueOf(l.longValue() * 1000);
        }
        return l;
    }

    public final String getRecordUuid() {
        return this.recordUuid;
    }

    public RecordResponse() {
        // Gives getRecordUuid a non-null default.
        this.recordUuid = "";
    }
}
