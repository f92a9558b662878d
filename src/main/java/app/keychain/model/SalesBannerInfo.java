/*
 * Optional link and integer id for a sales banner, mapped by Gson to the keys link and id. Both
 * values may be null. The no-argument and mask constructors both lead into the two-argument one.
 * equals, hashCode and toString all accept null fields.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class SalesBannerInfo implements Serializable {

    @SerializedName("link")
    private final String link;

    @SerializedName("id")
    private final Integer salesBannerId;

    public SalesBannerInfo() {
        // Mask 3 sets bits 1 and 2, so both arguments are replaced by null no matter what is
        // passed.
        this(null, null, 3, null);
    }

    // Default-argument constructor: each set mask bit replaces that argument with null
    public SalesBannerInfo(String link, Integer salesBannerId, int mask, DefaultConstructorMarker marker) {
        this(((mask & 1) == 0 ? link : null), ((mask & 2) == 0) ? salesBannerId : null);
    }

    public SalesBannerInfo(String link, Integer salesBannerId) {
        super();

        this.link = link;
        this.salesBannerId = salesBannerId;
    }

    public final Integer getSalesBannerId() {
        return this.salesBannerId;
    }

    public final String getLink() {
        return this.link;
    }

    @Override
    public boolean equals(Object other) {

        // If the object is compared with itself then return true
        if (this == other) {
            return true;
        }

        if (!(other instanceof SalesBannerInfo)) {
            return false;
        }

        SalesBannerInfo that = (SalesBannerInfo) other;

        // Null-safe comparisons, so two banners with both fields null are equal.
        if (!Intrinsics.areEqual(this.link, that.link)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.salesBannerId, that.salesBannerId)) {
            return false;
        }

        return true;

    }

    @Override
    public int hashCode() {

        // A null field contributes 0. Otherwise the two hashes fold with multiplier 31, matching
        // the null-safe checks in equals.
        int result = (this.link == null ? 0 : this.link.hashCode());
        result = 31 * result + (this.salesBannerId == null ? 0 : this.salesBannerId.hashCode());

        return result;

    }

    @Override
    public String toString() {
        return new StringBuilder().append("SalesBannerInfo(link=").append(this.link).append("," +
                " id=").append(this.salesBannerId).append(')').toString();
    }

}
