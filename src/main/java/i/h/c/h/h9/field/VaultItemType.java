/*
 * Holds one vault item type as read from JSON through Gson's SerializedName keys: its id, name,
 * localisation key, category, second-row layout lists and field components. Equality compares all
 * six fields, and hashCode folds them in the same order with the usual multiplier 31. getIconRes
 * picks a drawable for the id from the Companion's lookup tables, big or small according to the
 * PayloadSize given.
 */
package i.h.c.h.h9.field;

import androidx.annotation.DrawableRes;

import com.google.gson.annotations.SerializedName;
import com.dordezo.passwarden.R;

import app.model.enums.PayloadSize;
import app.util.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class VaultItemType implements Serializable {

    public static final Companion companion = new Companion();

    @SerializedName("id")
    private final int id;

    @SerializedName("name")
    private final String name;

    @SerializedName("loc_key")
    private final String locKey;

    @SerializedName("category_id")
    private final int categoryId;

    /**
     * May be null: equals compares it null-safely and hashCode counts a null list as 0.
     */
    @SerializedName("second_row_ui")
    private final ArrayList<ArrayList<String>> secondRowUi;

    @SerializedName("components")
    private final ArrayList<VaultField> components;

    public VaultItemType(int id, String name, String locKey, int categoryId, ArrayList<ArrayList<String>> secondRowUi, ArrayList<VaultField> components) {
        this.id = id;
        this.name = name;
        this.locKey = locKey;
        this.categoryId = categoryId;
        this.secondRowUi = secondRowUi;
        this.components = components;
    }

    public final int getCategoryId() {
        return this.categoryId;
    }

    public final ArrayList<VaultField> getComponents() {
        return this.components;
    }

    @DrawableRes
    public final int getIconRes(PayloadSize payloadSize) {
        // Only PayloadSize.BIG selects the big table; any other size, null included, falls back to
        // the small one.
        return payloadSize == PayloadSize.BIG ? companion.getBigIconRes(this.id) : companion.getSmallIconRes(this.id);
    }

    public final int getId() {
        return this.id;
    }

    public final String getLocKey() {
        return this.locKey;
    }

    public final String getName() {
        return this.name;
    }

    public final ArrayList<ArrayList<String>> getSecondRowUi() {
        return this.secondRowUi;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VaultItemType)) {
            return false;
        }
        VaultItemType vaultItemType = (VaultItemType) obj;
        if (this.id != vaultItemType.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, vaultItemType.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.locKey, vaultItemType.locKey)) {
            return false;
        }
        if (this.categoryId != vaultItemType.categoryId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.secondRowUi, vaultItemType.secondRowUi)) {
            return false;
        }
        return Intrinsics.areEqual(this.components, vaultItemType.components);
    }

    @Override
    public int hashCode() {
        // With id 2 and categoryId 5, and the name and locKey hashes written n and k, the value
        // before the two lists is (((2*31 + n)*31 + k)*31 + 5)*31; int overflow simply wraps.
        int result = (((this.id * 31 + this.name.hashCode()) * 31 + this.locKey.hashCode()) * 31 + this.categoryId) * 31;
        ArrayList<ArrayList<String>> arrayList = this.secondRowUi;
        // Of the fields hashed here, only secondRowUi is checked for null.
        return (result + (arrayList != null ? arrayList.hashCode() : 0)) * 31 + this.components.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VaultItemType(id=");
        builder.append(this.id);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(", locKey=");
        builder.append(this.locKey);
        builder.append(", categoryId=");
        builder.append(this.categoryId);
        builder.append(", secondRowUI=");
        builder.append(this.secondRowUi);
        builder.append(", components=");
        builder.append(this.components);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Stateless lookup holder; the shared instance is the static companion field.
     */
    public static final class Companion {
        public Companion() {
        }

        @DrawableRes
        public final int getBigIconRes(int typeId) {
            // Ids 0 to 12 each map to their own large drawable; any other id yields 0, the value
            // Android uses for no resource.
            return typeId == 0 ? R.drawable.ic_id_card_big : typeId == 1 ? R.drawable.ic_passport_big : typeId == 2 ? R.drawable.ic_driver_license_big : typeId == 3 ? R.drawable.ic_contacts_big : typeId == 4 ? R.drawable.ic_social_security_number_big : typeId == 5 ? R.drawable.ic_credit_card_big : typeId == 6 ? R.drawable.ic_bank_account_big : typeId == 7 ? R.drawable.ic_login_big : typeId == 8 ? R.drawable.ic_software_license_big : typeId == 9 ? R.drawable.ic_email_big : typeId == 10 ? R.drawable.ic_social_account_big : typeId == 11 ? R.drawable.ic_wifi_big : typeId == 12 ? R.drawable.ic_secure_notes_big : 0;
        }

        @DrawableRes
        public final int getSmallIconRes(int typeId) {
            // Covers the same ids 0 to 12 as the big table, plus the id of AppConstants' add-vault
            // group, which maps to the vault icon. That check comes last, so if its id were
            // between 0 and 12, the earlier match would win. Unmatched ids give 0.
            return typeId == 0 ? R.drawable.ic_id_card : typeId == 1 ? R.drawable.ic_passport : typeId == 2 ? R.drawable.ic_driver_license : typeId == 3 ? R.drawable.ic_contacts : typeId == 4 ? R.drawable.ic_social_security_number : typeId == 5 ? R.drawable.ic_credit_card : typeId == 6 ? R.drawable.ic_bank_account : typeId == 7 ? R.drawable.ic_login : typeId == 8 ? R.drawable.ic_software_license : typeId == 9 ? R.drawable.ic_email : typeId == 10 ? R.drawable.ic_social_account : typeId == 11 ? R.drawable.ic_wifi : typeId == 12 ? R.drawable.ic_secure_notes : typeId == AppConstants.INSTANCE.getAddVaultGroup().getId() ? R.drawable.ic_vault : 0;
        }
    }
}
