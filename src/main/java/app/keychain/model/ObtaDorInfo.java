/*
 * Value object for one PasswordRiskType category entry tied to a vault and a vault record, with an
 * optional group uuid, a long date and a Gson JsonObject of metadata. Gson maps each field to its
 * snake_case key. copy builds a new instance from six values, and copyDefault picks which of those
 * values to take from an existing instance by bit mask. equals and hashCode both cover all six
 * fields, metadata included. isExpiringSoon reads one flag out of the metadata.
 */
package app.keychain.model;

import app.model.enums.PasswordRiskType;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObtaDorInfo {

    @SerializedName("vault_uuid")
    @NotNull
    private final String vaultUuid;

    @SerializedName("vault_record_uuid")
    @NotNull
    private final String vaultRecordUuid;

    @SerializedName("category_id")
    @NotNull
    private final PasswordRiskType category;

    @SerializedName("group_uuid")
    @Nullable
    private final String groupUuid;

    @SerializedName("date")
    private final long date;

    @SerializedName("metadata")
    @NotNull
    private final JsonObject metadata;

    // Copy with defaults: each set mask bit takes that value from the given instance
    public static ObtaDorInfo copyDefault(ObtaDorInfo obtaDorInfo, String vaultUuid, String vaultRecordUuid, PasswordRiskType category, String groupUuid, long date, JsonObject metadata, int mask, Object marker) {

        // Bit values are 1 vaultUuid, 2 vaultRecordUuid, 4 category, 8 groupUuid, 16 date and 32
        // metadata. Example: mask 62 (32+16+8+4+2) copies every field but vaultUuid, which keeps
        // the argument passed in.
        if ((mask & 1) != 0) {
            vaultUuid = obtaDorInfo.vaultUuid;
        }
        if ((mask & 2) != 0) {
            vaultRecordUuid = obtaDorInfo.vaultRecordUuid;
        }
        if ((mask & 4) != 0) {
            category = obtaDorInfo.category;
        }
        if ((mask & 8) != 0) {
            groupUuid = obtaDorInfo.groupUuid;
        }
        if ((mask & 16) != 0) {
            date = obtaDorInfo.date;
        }
        if ((mask & 32) != 0) {
            metadata = obtaDorInfo.metadata;
        }

        // copy reads no fields of the instance it is called on, so the result is a new object and
        // obtaDorInfo itself is left unchanged.
        return obtaDorInfo.copy(vaultUuid, vaultRecordUuid, category, groupUuid, date, metadata);
    }

    @NotNull
    public final String getVaultUuid() {
        return this.vaultUuid;
    }

    @NotNull
    public final String getVaultRecordUuid() {
        return this.vaultRecordUuid;
    }

    @NotNull
    public final PasswordRiskType getCategory() {
        return this.category;
    }

    @Nullable
    public final String getGroupUuid() {
        return this.groupUuid;
    }

    public final long getDate() {
        return this.date;
    }

    @NotNull
    public final JsonObject getMetadata() {
        return this.metadata;
    }

    public ObtaDorInfo(String vaultUuid, String vaultRecordUuid, PasswordRiskType category, String groupUuid, long date, JsonObject metadata) {
        super();
        this.vaultUuid = vaultUuid;
        this.vaultRecordUuid = vaultRecordUuid;
        this.category = category;
        this.groupUuid = groupUuid;
        this.date = date;
        this.metadata = metadata;
    }

    public final ObtaDorInfo copy(String vaultUuid, String vaultRecordUuid, PasswordRiskType category, String groupUuid, long date, JsonObject metadata) {
        return new ObtaDorInfo(vaultUuid, vaultRecordUuid, category, groupUuid, date, metadata);
    }

    @Override
    public boolean equals(Object other) {

        // If the object is compared with itself then return true
        if (this == other) {
            return true;
        }

        if (!(other instanceof ObtaDorInfo)) {
            return false;
        }

        ObtaDorInfo that = (ObtaDorInfo) other;

        // Intrinsics.areEqual is null-safe, so a null groupUuid below matches only another null.
        // category is an enum and is compared by identity.
        if (!Intrinsics.areEqual(this.vaultUuid, that.vaultUuid)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.vaultRecordUuid, that.vaultRecordUuid)) {
            return false;
        }

        if (this.category != that.category) {
            return false;
        }

        if (!Intrinsics.areEqual(this.groupUuid, that.groupUuid)) {
            return false;
        }

        if (this.date != that.date) {
            return false;
        }

        if (!Intrinsics.areEqual(this.metadata, that.metadata)) {
            return false;
        }

        return true;

    }

    @Override
    public int hashCode() {

        // Folds the same six fields as equals with multiplier 31, so equal objects share a hash. A
        // null groupUuid contributes 0, and Long.hashCode XORs the upper and lower 32 bits of
        // date.
        int result = this.vaultUuid.hashCode();
        result = 31 * result + this.vaultRecordUuid.hashCode();
        result = 31 * result + this.category.hashCode();
        result = 31 * result + (this.groupUuid == null ? 0 : this.groupUuid.hashCode());
        result = 31 * result + Long.hashCode(this.date);
        result = 31 * result + this.metadata.hashCode();

        return result;

    }

    @Override
    public String toString() {
        return new StringBuilder().append("ObtaDorInfo(vaultUUID=").append(this.vaultUuid).append(", vaultRecordUUID=").append(this.vaultRecordUuid).append(", category=").append(this.category).append(", groupUUID=").append(this.groupUuid).append(", date=").append(this.date).append(", metadata=").append(this.metadata).append(')').toString();
    }

    /**
     * Returns false when metadata has no "expiring_soon" key. A present key is read with Gson's
     * getAsBoolean, so a JSON string "true" also yields true.
     */
    public final boolean isExpiringSoon() {
        boolean exp = false;
        if (metadata.has("expiring_soon")) {
            exp = metadata.get("expiring_soon").getAsBoolean();
        }
        return exp;
    }

}
