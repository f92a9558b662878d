/*
 * Holds a vault record's category, its record type and a map of string components, several of
 * which carry JSON text. The getters for settings_expired, irrelevant_breaches, tags and
 * android_autofill_info each parse their entry with a Gson from GsonProvider on every call. Each
 * of them swallows parse errors and has its own fallback result. setExpiredDate is the one writer
 * here: it parses the expiry settings, puts in a new date and stores the JSON back into the same
 * map. Because equals and hashCode read that map, this write changes both.
 */
package app.keychain.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dordezo.passwarden.repository.model.decryptedmodels.Breach;
import com.dordezo.passwarden.repository.model.decryptedmodels.Tag;

import i.h.c.h.h9.field.VaultCategory;
import i.h.c.h.h9.field.VaultItemType;
import app.util.ExtensionsKt;
import app.util.GsonProvider;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Payload implements Serializable {

    @SerializedName("category")
    @NotNull
    private final VaultCategory category;

    @SerializedName("record_type")
    @NotNull
    private final VaultItemType recordType;

    /**
     * Mutable map handed out as is by getComponents. The entries read below hold JSON strings.
     */
    @SerializedName("components")
    @NotNull
    private final HashMap<String, String> components;

    public Payload(
            @NotNull VaultCategory category,
            @NotNull VaultItemType recordType,
            @NotNull HashMap<String, String> components) {

        this.category = category;
        this.recordType = recordType;
        this.components = components;
    }

    // Default-argument constructor: mask bit 4 replaces the components with an empty map
    public Payload(VaultCategory category, VaultItemType recordType, HashMap<String, String> components, int mask,
            DefaultConstructorMarker marker) {
        // Only bit 4 is tested, so category and recordType always come from the arguments.
        this(category, recordType, (mask & 4) != 0 ? new HashMap<String, String>() : components);
    }

    @NotNull
    public final VaultCategory getCategory() {
        return category;
    }

    @NotNull
    public final VaultItemType getRecordType() {
        return recordType;
    }

    @NotNull
    public final HashMap<String, String> getComponents() {
        return components;
    }

    @Nullable
    public final PasswordExpirySettings getExpiredSettings() {
        PasswordExpirySettings ret = null;
        try {
            final Gson gson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null);
            final PasswordExpirySettings parsed = gson.fromJson(components.get("settings_expired"), PasswordExpirySettings.class);
            // A missing key or JSON null parses to null, since Gson returns null for null input.
            // That case becomes a new settings object built with mask 7, so the method returns
            // null only when parsing throws.
            ret = parsed == null ? new PasswordExpirySettings(null, null, null, 7, null) : parsed;
        }
        catch (Exception e) { }

        return ret;
    }

    @NotNull
    public final List<Breach> getIrrelevantBreaches() {
        List<Breach> ret = new ArrayList<>();
        try {
            final Gson gson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null);
            // The result is never null. A missing or null entry and any parse exception both give
            // an empty list.
            Object object = gson.fromJson(components.get("irrelevant_breaches"), new TypeToken<List<? extends Breach>>() {
            }.getType());
            return object == null ? ret : (List<Breach>) object;
        }
        catch (Exception e) {
          return ret;
        }
    }

    @NotNull
    public final List<Tag> getTags() {
        List<Tag> ret = null;
        try {
            final Gson gson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null);
            Object object = gson.fromJson(components.get("tags"), new TypeToken<List<? extends Tag>>() {
            }.getType());
            ret = (List<Tag>) object;
        }
        catch (Exception e) { }
        // A missing key, JSON null and a parse error all end as a new empty list.
        return ret == null  ? new ArrayList<Tag>() : ret;
    }

    @Nullable
    public final ArrayList<PWAutofillAndroidAppInfo> getAutofillInfo() {
        ArrayList<PWAutofillAndroidAppInfo> ret = null;
        try {
            final Gson gson = GsonProvider.createGsonDefault$default(GsonProvider.INSTANCE, false, 1, null);
            // Unlike the other getters, this one returns null when the key is missing or parsing
            // fails.
            ret = (ArrayList) gson.fromJson(components.get("android_autofill_info"), new TypeToken<ArrayList<PWAutofillAndroidAppInfo>>() {
            }.getType());
        }
        catch (Exception e) { }

        final String infoString = ret == null ? null : CollectionsKt.joinToString(ret, ",", "", "", -1, "...", null);
        final String title = components.get("title");
        final String logEntry = "getAutofillAndroidAppInfo title=" + title + " result=" + infoString;
        return ret;
    }

    public final void setExpiredDate(long date) {
        PasswordExpirySettings expirySettings = getExpiredSettings();
        // Null here means the stored settings could not be parsed, and the map is then left as it
        // is.
        if (expirySettings == null) {
            return;
        }
        // copy$default gets date as its second value with mask 5. The result is serialized by
        // ExtensionsKt.toJson and replaces the "settings_expired" entry in place.
        components.put("settings_expired", ExtensionsKt.toJson(PasswordExpirySettings.copy$default(expirySettings, null, date, null, 5, null), false, 1, (Object) null));
    }

    @Override
    public boolean equals(@Nullable Object other) {

        // If the object is compared with itself then return true
        if (this == other) {
            return true;
        }

        if (!(other instanceof Payload)) {
            return false;
        }

        Payload that = (Payload) other;

        if (!Intrinsics.areEqual(this.category, that.category)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.recordType, that.recordType)) {
            return false;
        }

        // HashMap equality: the same keys mapped to equal values, whatever the insertion order.
        if (!Intrinsics.areEqual(this.components, that.components)) {
            return false;
        }

        return true;

    }

    @Override
    public int hashCode() {
        // Folds the same three fields as equals with multiplier 31.
        int result = this.category.hashCode();
        result = 31 * result + this.recordType.hashCode();
        result = 31 * result + this.components.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Payload(category=" + this.category + ", type=" + this.recordType + ", " +
                "components=" + this.components + ')';
    }

}
