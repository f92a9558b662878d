/*
 * Describes one purchasable product: ids, texts, period data, priority and bundle flags, and the
 * Play Billing ProductDetails it came from. The constructor stores its twelve arguments and then
 * derives price and currency from the last subscription offer's first pricing phase.
 * getRenewalType maps period unit, length and recurrence to a SubscriptionTerm.
 * getBillingPeriodLabel turns that term into a string through ResourceStrings. equals and hashCode
 * cover the twelve constructor values but not price and currency, which follow from skuDetails.
 */
package app.keychain.model;

import account.api.model.PeriodUnit;
import account.api.model.ProductServices;
import account.api.model.ServicePeriod;
import account.api.model.SubscriptionTerm;
import app.util.ResourceStrings;
import com.android.billingclient.api.ProductDetails;
import com.dordezo.passwarden.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public final class PurchaseInfo {

    @NotNull
    public final String purchaseId;
    @NotNull
    public final String serviceName;
    @Nullable
    public final String title;
    @Nullable
    public final String text;
    @Nullable
    public final PeriodUnit periodType;
    /**
     * Not final, so it can change after construction; getRenewalType reads the current value.
     */
    @Nullable
    public Integer periodLength;
    @NotNull
    public final ProductDetails skuDetails;
    @Nullable
    public final ProductServices services;
    public final int priority;
    public final boolean mdBundle;
    /**
     * Mutable like periodLength, and also read by getRenewalType.
     */
    public boolean isRecurring;
    @NotNull
    public ArrayList<ServicePeriod> info;
    /**
     * Amount in major currency units, set once in the constructor from the micros value. It is not
     * part of equals or hashCode.
     */
    public BigDecimal price;
    public Currency currency;

    public PurchaseInfo(
            @NotNull String id,
            @NotNull String service,
            @Nullable String title,
            @Nullable String text,
            @Nullable PeriodUnit periodType,
            @Nullable Integer periodLength,
            @NotNull ProductDetails skuDetails,
            @Nullable ProductServices services,
            int priority,
            boolean mdBundle,
            boolean isRecurring,
            @NotNull ArrayList<ServicePeriod> info) {

        purchaseId = id;
        serviceName = service;
        this.title = title;
        this.text = text;
        this.periodType = periodType;
        this.periodLength = periodLength;
        this.skuDetails = skuDetails;
        this.services = services;
        this.priority = priority;
        this.mdBundle = mdBundle;
        this.isRecurring = isRecurring;
        this.info = info;

        // Only the last offer and its first pricing phase are used. CollectionsKt.last and get(0)
        // throw on an empty list, so both lists must hold at least one entry.
        final List<ProductDetails.SubscriptionOfferDetails> details = skuDetails.getSubscriptionOfferDetails();
        final ProductDetails.SubscriptionOfferDetails pricingPhaseListDetail = details == null ? null : CollectionsKt.last(details);
        final ProductDetails.PricingPhases pricePhaseData = pricingPhaseListDetail == null ? null : pricingPhaseListDetail.getPricingPhases();
        final List<ProductDetails.PricingPhase> pricingPhaseList = pricePhaseData == null ? null : pricePhaseData.getPricingPhaseList();
        final ProductDetails.PricingPhase pricingPhase = pricingPhaseList == null ? null : pricingPhaseList.get(0);

        final String currencyCode = pricingPhase == null ? null : pricingPhase.getPriceCurrencyCode();
        // Currency.getInstance needs a valid ISO 4217 code such as "EUR"; an unknown code throws
        // IllegalArgumentException.
        final Currency currency = Currency.getInstance(currencyCode);

        this.currency = currency;

        final Long priceMicros = pricingPhase == null ? null : pricingPhase.getPriceAmountMicros();
        // Billing gives prices in micros, so 4990000 / 1000000 = 4.99. Dividing by 10^6 always
        // yields a terminating decimal, so the exact BigDecimal divide cannot throw.
        final BigDecimal price = new BigDecimal(priceMicros).divide(new BigDecimal(1000000));

        this.price = price;

    }

    @NotNull
    public final String getPurchaseId() {
        return this.purchaseId;
    }

    @NotNull
    public final String getServiceName() {
        return this.serviceName;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getText() {
        return this.text;
    }

    @Nullable
    public final PeriodUnit getPeriodType() {
        return this.periodType;
    }

    @Nullable
    public final Integer getPeriodLength() {
        return this.periodLength;
    }

    @NotNull
    public final ProductDetails getSkuDetails() {
        return this.skuDetails;
    }

    @Nullable
    public final ProductServices getServices() {
        return this.services;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final boolean isMdBundle() {
        return this.mdBundle;
    }

    @NotNull
    public final ArrayList<ServicePeriod> getInfo() {
        return this.info;
    }

    @NotNull
    public final BigDecimal getPrice() {
        return this.price;
    }

    @NotNull
    public final Currency getCurrency() {
        return this.currency;
    }

    /**
     * periodLength is matched only after a null check, so a missing length never matches. Example:
     * YEAR with length 1 and not recurring gives null. YEAR with length 100 gives INFINITY whether
     * recurring or not. Any other unit, such as a one-month plan that does not recur, also gives
     * null.
     */
    public final SubscriptionTerm getRenewalType() {
        if (isRecurring && periodType == PeriodUnit.MONTH && periodLength != null && periodLength == 1
        ) {
            return SubscriptionTerm.MONTHLY;
        }

        if (periodType == PeriodUnit.YEAR) {
            if (isRecurring && periodLength != null && periodLength == 1) {
                return SubscriptionTerm.YEARLY;
            }

            if (periodLength != null && periodLength == 100) {
                return SubscriptionTerm.INFINITY;
            }
        }

        return null;
    }

    public final String getBillingPeriodLabel() {
        final SubscriptionTerm renewalType = getRenewalType();

        // No term means no label, and callers receive null.
        if (renewalType == null) return null;

        // Any term other than the three below falls through to the null return.
        switch (renewalType) {
            case MONTHLY:
                return ResourceStrings.INSTANCE.getStringById(R.string.SUBSCRIPTION_BILLED_MONTHLY);
            case YEARLY:
                return ResourceStrings.INSTANCE.getStringById(R.string.SUBSCRIPTION_BILLED_YEARLY);
            case INFINITY:
                return ResourceStrings.INSTANCE.getStringById(R.string.BILLED_ONCE);
        }

        return null;
    }

    @Override
    public boolean equals(@Nullable Object other) {

        // If the object is compared with itself then return true
        if (this == other) {
            return true;
        }

        if (!(other instanceof PurchaseInfo)) {
            return false;
        }

        PurchaseInfo that = (PurchaseInfo) other;

        // Nullable fields go through Intrinsics.areEqual, so two nulls match. periodType is an
        // enum and is compared by identity. price and currency are skipped because they come from
        // skuDetails, which is compared.
        if (!Intrinsics.areEqual(this.purchaseId, that.purchaseId)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.serviceName, that.serviceName)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.text, that.text)) {
            return false;
        }

        if (this.periodType != that.periodType) {
            return false;
        }

        if (!Intrinsics.areEqual(this.periodLength, that.periodLength)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.skuDetails, that.skuDetails)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.services, that.services)) {
            return false;
        }

        if (this.priority != that.priority) {
            return false;
        }

        if (this.mdBundle != that.mdBundle) {
            return false;
        }

        if (this.isRecurring != that.isRecurring) {
            return false;
        }

        if (!Intrinsics.areEqual(this.info, that.info)) {
            return false;
        }

        return true;

    }

    @Override
    public int hashCode() {

        // Folds the same twelve values as equals with multiplier 31. Each null counts as 0 and
        // each boolean as 1 or 0.
        int result = this.purchaseId.hashCode();
        result = 31 * result + this.serviceName.hashCode();
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.text != null ? this.text.hashCode() : 0);
        result = 31 * result + (this.periodType != null ? this.periodType.hashCode() : 0);
        result = 31 * result + (this.periodLength != null ? this.periodLength.hashCode() : 0);
        result = 31 * result + this.skuDetails.hashCode();
        result = 31 * result + (this.services != null ? this.services.hashCode() : 0);
        result = 31 * result + this.priority;
        result = 31 * result + (this.mdBundle ? 1 : 0);
        result = 31 * result + (this.isRecurring ? 1 : 0);
        result = 31 * result + this.info.hashCode();

        return result;

    }

    @Override
    public String toString() {
        return "PWPurchaseInfo(id=" + this.purchaseId + ", service=" + this.serviceName + ", " +
                "title=" + this.title + ", text=" + this.text + ", periodType=" + this.periodType + "," +
                " periodLength=" + this.periodLength + ", skuDetails=" + this.skuDetails + "," +
                " services=" + this.services + ", priority=" + this.priority + ", " + "" +
                "mdBundle=" + this.mdBundle + ", isRecurring=" + this.isRecurring + ", " +
                "info=" + this.info + ')';
    }

}
