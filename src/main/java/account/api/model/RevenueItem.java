/*
 * Revenue entry of id, name and price with value equality; a masked constructor fills defaults, so
 * the no-argument form yields id 0, an empty name and price 0.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RevenueItem {
    @SerializedName("id") private long id;
    @SerializedName("name") private String name;
    @SerializedName("price") private int price;

    /**
     * Rejects a null name, which hashCode relies on when it calls name.hashCode() unguarded.
     */
    public RevenueItem(long id, String name, int price) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPrice() {
        return this.price;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public RevenueItem(long id, String name, int price, int mask, DefaultConstructorMarker marker) {
        // Bit 1 resets id to 0, bit 2 resets name to the empty string and bit 4 resets price to 0.
        // Example: mask 5 keeps the name and zeroes id and price.
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? 0 : price);
    }

    public RevenueItem() {
        // Mask 7 sets all three bits, so the null name is replaced before it reaches the null
        // check.
        this(0, null, 0, 7, null);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RevenueItem)) {
            return false;
        }
        RevenueItem o = (RevenueItem) other;
        if (this.id != o.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, o.name)) {
            return false;
        }
        if (this.price != o.price) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: id 0, an empty name and price 5 give ((0*31)+0)*31+5 = 5.
        return (((Long.hashCode(this.id) * 31) + this.name.hashCode()) * 31) + this.price;
    }

    public String toString() {
        // The printed label is APIRevenueSDK, not the class name.
        return "APIRevenueSDK(id=" + this.id + ", name=" + this.name + ", price=" + this.price + ")";
    }
}
