/*
 * Holds one vault entry as a value object that Gson maps to and from JSON through the
 * SerializedName keys on its fields, and that Java serialization can also carry. Besides plain
 * accessors, it derives display data from its Payload. providerIcon picks a drawable from the
 * payload category and its "mail_provider" or "type" component, and getTitle reads the "title"
 * component with a localized fallback. Records are mostly changed by building new ones through
 * copy or copyWith, though vault id, status, update time and revision can also be set in place.
 * equals, hashCode and toString all cover the same ten fields.
 */
package app.keychain.model;

import androidx.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;
import com.dordezo.passwarden.R;

import app.model.enums.CardType;
import app.model.enums.EmailProvider;
import app.model.enums.PayloadSize;
import app.model.enums.RecordState;
import app.model.enums.StatusCode;
import app.util.ResourceStrings;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 * The full constructor and copy reject null for vault id, record id, payload, metadata map and
 * sync status, while creator, status and both timestamps may be null there.
 */
public final class VaultRecord implements Serializable {
    /**
     * Besides status, update time and revision, this is the only field with a setter.
     */
    @SerializedName(
            value = "vault_uuid"
    )
    private String vaultUuid;
    /**
     * Labelled "uuid" in the constructor parameters, in copy and in toString, although the JSON
     * key is "record_uuid".
     */
    @SerializedName(
            value = "record_uuid"
    )
    private final String recordUuid;
    @SerializedName(
            value = "creator_id"
    )
    private final Long creatorId;
    @SerializedName(
            value = "payload"
    )
    private final Payload payload;
    /**
     * Client-side key/value pairs that take part in equality, so two records that differ only in
     * metadata are unequal; the four-argument constructor starts it empty.
     */
    @SerializedName(
            value = "client_metadata"
    )
    private final HashMap<String, String> clientMetadata;
    /**
     * The JSON key for this state is "removed", not "status", so changing the key changes which
     * JSON value fills this field.
     */
    @SerializedName(
            value = "removed"
    )
    private RecordState status;
    @SerializedName(
            value = "created_at"
    )
    private final Long createdAt;
    /**
     * Null in records built by the four-argument constructor until setUpdatedAt or a copy supplies
     * a value.
     */
    @SerializedName(
            value = "updated_at"
    )
    private Long updatedAt;
    /**
     * Primitive, so it is never null; the four-argument constructor starts it at 0.
     */
    @SerializedName(
            value = "revision_id"
    )
    private long revisionId;
    /**
     * The four-argument constructor sets this to IN_PROGRESS; the other constructor and copy take
     * it as given.
     */
    @SerializedName(
            value = "sync_status"
    )
    private StatusCode syncStatus;

    public final HashMap<String, String> getClientMetadata() {
        return this.clientMetadata;
    }

    public final Long getCreatedAt() {
        return this.createdAt;
    }

    public final Long getCreatorId() {
        return this.creatorId;
    }

    /**
     * Returns the BIG drawable only when size is BIG, and the preview drawable for any other size.
     * The provider text is matched against card labels or email provider keys depending on the
     * category id. When nothing matches, or the category is any other id, the record type's own
     * icon for the same size is returned.
     */
    @DrawableRes
    public final int providerIcon(PayloadSize size) {
        Intrinsics.checkNotNullParameter(size, "size");
        // Both categories try "mail_provider" first, and "type" decides only when that value is
        // null or "". A card record with a non-empty "mail_provider" is therefore matched by that
        // value.
        String provider = this.payload.getComponents().get("mail_provider");
        if (provider == null || provider.length() == 0) {
            provider = this.payload.getComponents().get("type");
        }

        // 1: payment card, 2: email account
        switch (this.payload.getCategory().getId()) {
            case 1:
                String type = provider;
                // The null check guards toLowerCase, so a null value passes to the comparisons
                // unchanged.
                if(type != null) {
                    // The lowercase form does not depend on the device's locale, and only an exact
                    // match against a label picks a brand icon.
                    type = type.toLowerCase(Locale.ROOT);
                }
                // The checks run in order and the first equal label returns. For example, a "type"
                // of "VISA" becomes "visa" and matches here only if CardType.VISA's label is
                // exactly that string.
                if(Intrinsics.areEqual(type, CardType.VISA.getLabel())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.visa_big;
                        default:
                            return R.drawable.visa_preview;
                    }
                }
                if(Intrinsics.areEqual(type, CardType.MASTERCARD.getLabel())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.mastercard_big;
                        default:
                            return R.drawable.mastercard_preview;
                    }
                }
                if(Intrinsics.areEqual(type, CardType.AMERICAN_EXPRESS.getLabel())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.amer_express_big;
                        default:
                            return R.drawable.amer_express_preview;
                    }
                }
                if(Intrinsics.areEqual(type, CardType.DISCOVER.getLabel())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.discover_big;
                        default:
                            return R.drawable.discover_preview;
                    }
                }
                // Three separate labels share the single Diners Club artwork.
                if(((Intrinsics.areEqual(type, CardType.DINERS_CLUB.getLabel())
                        || ((Intrinsics.areEqual(type, CardType.DINERS_CLUB_US_CANADA.getLabel())
                            || Intrinsics.areEqual(type, CardType.CARTE_BLANCHE.getLabel())))))) {
                    switch(size) {
                        case BIG:
                            return R.drawable.dinners_club_big;
                        default:
                            return R.drawable.dinners_club_preview;
                    }
                }
                if(Intrinsics.areEqual(type, CardType.JCB.getLabel())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.jcb_big;
                        default:
                            return R.drawable.jcb_preview;
                    }
                }
                if(Intrinsics.areEqual(type, CardType.MAESTRO.getLabel())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.maestro_big;
                        default:
                            return R.drawable.maestro_preview;
                    }
                }
                if(Intrinsics.areEqual(type, CardType.VISA_ELECTRON.getLabel())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.visa_electron_big;
                        default:
                            return R.drawable.visa_electron_preview;
                    }
                }
                if(Intrinsics.areEqual(type, CardType.LASER.getLabel())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.laser_big;
                        default:
                            return R.drawable.laser_preview;
                    }
                }
                if(Intrinsics.areEqual(type, CardType.UNION_PAY.getLabel())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.union_pay_big;
                        default:
                            return R.drawable.union_pay_preview;
                    }
                }
                // Reached when the card text equals none of the labels above.
                return this.payload.getRecordType().getIconRes(size);
            case 2:
                String summary = this.payload + " " + provider;
                // Email keys are also compared in lowercase after the same ROOT-locale conversion.
                // Provider values that differ only in letter case therefore pick the same icon,
                // provided the keys themselves are lowercase.
                if(provider != null) {
                    provider = provider.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(provider, "this as java.lang.String).toLowerCase(locale)");
                }

                // As with cards, the first key equal to the lowercased provider wins, and each hit
                // returns at once.
                if(Intrinsics.areEqual(provider, EmailProvider.GMAIL.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_gmail_big;
                        default:
                            return R.drawable.ic_gmail_preview;
                    }
                }
                if(Intrinsics.areEqual(provider, EmailProvider.YAHOO.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_yahoo_big;
                        default:
                            return R.drawable.ic_yahoo_preview;
                    }
                }
                if(Intrinsics.areEqual(provider, EmailProvider.OUTLOOK.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_outlook_big;
                        default:
                            return R.drawable.ic_outlook_preview;
                    }
                }
                if(Intrinsics.areEqual(provider, EmailProvider.AOL.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_aol_big;
                        default:
                            return R.drawable.ic_aol_preview;
                    }
                }
                if(Intrinsics.areEqual(provider, EmailProvider.GMX_EMAIL.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_gmx_big;
                        default:
                            return R.drawable.ic_gmx_preview;
                    }
                }
                if(Intrinsics.areEqual(provider, EmailProvider.ICLOUD.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_icloud_big;
                        default:
                            return R.drawable.ic_icloud_preview;
                    }
                }
                if(Intrinsics.areEqual(provider, EmailProvider.MAIL_COM.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_mail_com_big;
                        default:
                            return R.drawable.ic_mail_com_preview;
                    }
                }
                if(Intrinsics.areEqual(provider, EmailProvider.YANDEX.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_yandex_big;
                        default:
                            return R.drawable.ic_yandex_preview;
                    }
                }
                if(Intrinsics.areEqual(provider, EmailProvider.ZOHO_PERSONAL.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_zoho_big;
                        default:
                            return R.drawable.ic_zoho_preview;
                    }
                }
                // Organization accounts have their own drawables, apart from the personal Zoho
                // ones.
                if(Intrinsics.areEqual(provider, EmailProvider.ZOHO_ORGANIZATION.getKey())) {
                    switch(size) {
                        case BIG:
                            return R.drawable.ic_zoho_org_big;
                        default:
                            return R.drawable.ic_zoho_org_preview;
                    }
                }
                // No email key matched.
                return this.payload.getRecordType().getIconRes(size);
            // Any category id other than 1 or 2 skips the provider lookup entirely.
            default:
                return this.payload.getRecordType().getIconRes(size);
        }

    }

    public final Payload getPayload() {
        return this.payload;
    }

    public final long getRevisionId() {
        return this.revisionId;
    }

    public final RecordState getStatus() {
        return this.status;
    }

    public final StatusCode getSyncStatus() {
        return this.syncStatus;
    }

    /**
     * A non-empty "title" component wins. A null or "" title shows the record type's name instead,
     * so clearing the title never yields a blank label.
     */
    public final String getTitle() {
        String title = this.payload.getComponents().get("title");
        if (title != null && title.length() != 0) {
            return title;
        }

        // Falls back to the record type's localized name
        return ResourceStrings.getStringByName$default(ResourceStrings.INSTANCE,
                this.payload.getRecordType().getLocKey(), false, new Object[0], 2, null);
    }

    public final Long getUpdatedAt() {
        return this.updatedAt;
    }

    public final String getRecordUuid() {
        return this.recordUuid;
    }

    public final String getVaultUuid() {
        return this.vaultUuid;
    }

    public final void setRevisionId(long revisionId) {
        this.revisionId = revisionId;
    }

    /**
     * Accepts null, which the four-argument constructor would reject at creation.
     */
    public final void setStatus(RecordState  status) {
        this.status = status;
    }

    /**
     * Accepts null, matching the null update time the four-argument constructor sets.
     */
    public final void setUpdatedAt(Long  updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Rejects null through the Kotlin runtime check, unlike setStatus and setUpdatedAt.
     */
    public final void setVaultUuid(String vaultUuid) {
        Intrinsics.checkNotNullParameter(vaultUuid, "<set-?>");
        this.vaultUuid = vaultUuid;
    }

    /**
     * Assigns every argument directly without copying, so the payload and metadata map stay shared
     * with the caller.
     */
    public VaultRecord(String vaultUUID, String uuid, Long creatorId, Payload payload, HashMap<String, String> clientMetadata, RecordState status, Long createdAt, Long updatedAt, long revisionId, StatusCode syncStatus) {
        super();
        Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(payload, "payload");
        Intrinsics.checkNotNullParameter(clientMetadata, "clientMetadata");
        Intrinsics.checkNotNullParameter(syncStatus, "syncStatus");
        this.vaultUuid = vaultUUID;
        this.recordUuid = uuid;
        this.creatorId = creatorId;
        this.payload = payload;
        this.clientMetadata = clientMetadata;
        this.status = status;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.revisionId = revisionId;
        this.syncStatus = syncStatus;
    }

    /**
     * Builds a fresh record with an empty metadata map, no creator or timestamps, revision 0 and
     * sync status IN_PROGRESS. Java requires this(...) to come first, so the checks below run only
     * after the full constructor. Status is checked only here, so a null status throws after the
     * other fields were already assigned.
     */
    public VaultRecord(String vaultUUID, String recordUUID, RecordState status, Payload payload) {
        this(vaultUUID, recordUUID, null, payload, new HashMap<String, String>(), status, null, null, 0L, StatusCode.IN_PROGRESS);
        Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
        Intrinsics.checkNotNullParameter(recordUUID, "recordUUID");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(payload, "payload");
    }

    // Each set bit of mask takes the record's own value instead of the matching argument
    public static VaultRecord copyWith(VaultRecord record, String vaultUUID, String uuid, Long creatorId, Payload payload, HashMap clientMetadata, RecordState status, Long createdAt, Long updatedAt, long revisionId, StatusCode syncStatus, int mask, Object marker) {
        // Each bit stands for one field in parameter order, from 1 for vault id to 0x200 for sync
        // status. For mask 0x81 (1 + 0x80), the copy keeps the record's vault id and update time
        // and takes the other eight values from the arguments, which copy then checks for null.
        return record.copy((mask & 1) != 0 ? record.vaultUuid : vaultUUID,
                (mask & 2) != 0 ? record.recordUuid : uuid,
                (mask & 4) != 0 ? record.creatorId : creatorId,
                (mask & 8) != 0 ? record.payload : payload,
                (mask & 0x10) != 0 ? record.clientMetadata : clientMetadata,
                (mask & 0x20) != 0 ? record.status : status,
                (mask & 0x40) != 0 ? record.createdAt : createdAt,
                (mask & 0x80) != 0 ? record.updatedAt : updatedAt,
                (mask & 0x100) != 0 ? record.revisionId : revisionId,
                (mask & 0x200) != 0 ? record.syncStatus : syncStatus);
    }

    /**
     * The copy is shallow, because the payload and map passed in become the new record's own. When
     * copyWith keeps the metadata (bit 0x10), the old and new records share one map, and a change
     * to it shows in both.
     */
    public final VaultRecord copy(String vaultUUID, String uuid,
                                  Long creatorId, Payload payload, HashMap<String, String> clientMetadata,
                                  RecordState status, Long createdAt, Long updatedAt, long revisionId,
                                  StatusCode syncStatus) {
        Intrinsics.checkNotNullParameter(vaultUUID, "vaultUUID");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(payload, "payload");
        Intrinsics.checkNotNullParameter(clientMetadata, "clientMetadata");
        Intrinsics.checkNotNullParameter(syncStatus, "syncStatus");
        return new VaultRecord(vaultUUID, uuid, creatorId, payload, clientMetadata, status, createdAt, updatedAt, revisionId,
        syncStatus);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VaultRecord)) {
            return false;
        }
        VaultRecord record = (VaultRecord) other;
        // Compares fields in declaration order and stops at the first difference. The two enum
        // fields use ==, and the rest use the null-tolerant Intrinsics.areEqual, so two records
        // with null timestamps agree on those fields.
        return !Intrinsics.areEqual(this.vaultUuid, record.vaultUuid)
                ? false
                : (!Intrinsics.areEqual(this.recordUuid, record.recordUuid)
                ? false
                : (!Intrinsics.areEqual(this.creatorId, record.creatorId)
                ? false
                : (!Intrinsics.areEqual(this.payload, record.payload)
                ? false
                : (!Intrinsics.areEqual(this.clientMetadata, record.clientMetadata)
                ? false
                : (this.status != record.status
                ? false
                : (!Intrinsics.areEqual(this.createdAt, record.createdAt)
                ? false
                : (!Intrinsics.areEqual(this.updatedAt, record.updatedAt)
                ? false
                : (this.revisionId != record.revisionId
                ? false
                : this.syncStatus == record.syncStatus))))))));
    }

    @Override
    public int hashCode() {
        // Folds each field into a base-31 polynomial in the same order and over the same fields
        // that equals checks, so equal records give equal hashes. Nullable fields add 0 when null,
        // while vault id, record id, payload, metadata and sync status have hashCode called on
        // them directly.
        int result = (this.vaultUuid.hashCode() * 31 + this.recordUuid.hashCode()) * 31;
        Long creatorId = this.creatorId;
        result = (((result + (creatorId == null ? 0 : creatorId.hashCode())) * 31 + this.payload.hashCode()) * 31
                + this.clientMetadata.hashCode()) * 31;
        RecordState status = this.status;
        result = (result + (status == null ? 0 : status.hashCode())) * 31;
        Long createdAt = this.createdAt;
        result = (result + (createdAt == null ? 0 : createdAt.hashCode())) * 31;
        Long updatedAt = this.updatedAt;
        // revisionId goes through Long.hashCode, which folds its high and low 32 bits together;
        // for example, revision 0 adds 0 before the final multiply.
        return ((result + (updatedAt == null ? 0 : updatedAt.hashCode())) * 31 + Long.hashCode(
                this.revisionId)) * 31 + this.syncStatus.hashCode();
    }

    /**
     * Writes every field as "name=value" pairs, payload and metadata included. The record id is
     * labelled "uuid" and the vault id "vaultUUID", following the constructor parameter names
     * rather than the field names.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VaultRecord(vaultUUID=");
        builder.append(this.vaultUuid);
        builder.append(", uuid=");
        builder.append(this.recordUuid);
        builder.append(", creatorId=");
        builder.append(this.creatorId);
        builder.append(", payload=");
        builder.append(this.payload);
        builder.append(", clientMetadata=");
        builder.append(this.clientMetadata);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", createdAt=");
        builder.append(this.createdAt);
        builder.append(", updatedAt=");
        builder.append(this.updatedAt);
        builder.append(", revisionId=");
        builder.append(this.revisionId);
        builder.append(", syncStatus=");
        builder.append(this.syncStatus);
        builder.append(')');
        return builder.toString();
    }
}
