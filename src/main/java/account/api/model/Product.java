/*
 * Gson model of a purchasable product, later linked to Play Billing product details.
 * updateSkuDetails attaches the details whose product id matches this identifier and, when a
 * one-time offer exists, overwrites the price and currency with the store's values; callers then
 * read the details through getSkuDetails.
 */
package account.api.model;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class Product {
    @SerializedName("id") private int id;
    @SerializedName("identifier") private String identifier;
    @SerializedName("name") private String name;
    @SerializedName("description") private String description;
    /**
     * Starts as the JSON cost and is replaced by the store price once matching one-time offer
     * details arrive.
     */
    @SerializedName("cost") private double cost;
    @SerializedName("url") private String url;
    @SerializedName("period_type") private PeriodUnit periodType;
    @SerializedName("period") private int period;
    @SerializedName("suite") private boolean suite;
    @SerializedName("count") private int count;
    @SerializedName("recurring") private boolean recurring;
    @SerializedName("") private String priceCurrency;
    @SerializedName("price_type") private ProductDetails skuDetails;
    @SerializedName("info") private ArrayList<ServicePeriod> info;
    /**
     * priority and mdBundle are boxed, so a missing key stays null instead of 0 or false.
     */
    @SerializedName("priority") private Integer priority;
    @SerializedName("md_bundle") private Boolean mdBundle;
    @SerializedName("services") private ProductServices services;
    /**
     * The initializer runs in the implicit constructor Gson uses, so an absent service key leaves
     * the empty string.
     */
    @SerializedName("service") private String service = "";

    public final String getDescription() {
        return this.description;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final ArrayList<ServicePeriod> getInfo() {
        return this.info;
    }

    public final Boolean getMdBundle() {
        return this.mdBundle;
    }

    public final String getName() {
        return this.name;
    }

    public final int getPeriod() {
        return this.period;
    }

    public final PeriodUnit getPeriodType() {
        return this.periodType;
    }

    public final Integer getPriority() {
        return this.priority;
    }

    public final String getService() {
        return this.service;
    }

    public final ProductServices getServices() {
        return this.services;
    }

    public final ProductDetails getSkuDetails() {
        return this.skuDetails;
    }

    public final boolean isRecurring() {
        return this.recurring;
    }

    /**
     * Does nothing unless sdkDetails.getProductId() equals identifier, so details for another product leave
     * this one unchanged.
     */
    public final void updateSkuDetails(ProductDetails sdkDetails) {
        Intrinsics.checkNotNullParameter(sdkDetails, "skuDetails");
        if (!Intrinsics.areEqual(sdkDetails.getProductId(), this.identifier)) {
            return;
        }
        // Null for products with no one-time offer, such as subscriptions; then cost and currency
        // keep their earlier values, but the details are still stored.
        ProductDetails.OneTimePurchaseOfferDetails priceDetails = sdkDetails.getOneTimePurchaseOfferDetails();
        if (priceDetails != null) {
            this.priceCurrency = priceDetails.getPriceCurrencyCode();
            // Micros are millionths of the currency unit: 4990000 becomes 4.99.
            this.cost = ((double) priceDetails.getPriceAmountMicros()) / 1000000.0d;
        }
        this.skuDetails = sdkDetails;
    }
}
