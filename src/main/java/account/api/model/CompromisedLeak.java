/*
 * Gson model of one breach record, read from capitalized JSON keys. Every field is a reference
 * type with no constructor or setter, so any key missing from the response stays null and stays
 * distinct from an empty or false value. equals checks all sixteen fields in declaration order
 * with null-safe comparison, and hashCode folds the same sixteen in the same order with 0 for
 * null, which keeps equal records hashing alike. Only the name and description have getters.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CompromisedLeak {
    @SerializedName("Name") private String name;
    @SerializedName("Title") private String title;
    @SerializedName("Domain") private String domain;
    /**
     * The date fields are kept as the raw strings from the JSON; nothing here parses them.
     */
    @SerializedName("BreachDate") private String breachDate;
    @SerializedName("AddedDate") private String addedDate;
    @SerializedName("ModifiedDate") private String modifiedDate;
    /**
     * Boxed Long, so an absent count is null rather than 0.
     */
    @SerializedName("PwnCount") private Long pwnCount;
    @SerializedName("Description") private String description;
    @SerializedName("LogoPath") private String logoPath;
    /**
     * Compared by list content and order, so the same classes listed in a different order make two
     * records unequal.
     */
    @SerializedName("DataClasses") private List<String> dataClasses;
    /**
     * The six flags are boxed Booleans, so equals treats a missing flag (null) as different from
     * false.
     */
    @SerializedName("IsVerified") private Boolean isVerified;
    @SerializedName("IsFabricated") private Boolean isFabricated;
    @SerializedName("IsSensitive") private Boolean isSensitive;
    @SerializedName("IsRetired") private Boolean isRetired;
    @SerializedName("IsSpamList") private Boolean isSpamList;
    @SerializedName("IsMalware") private Boolean isMalware;

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CompromisedLeak)) {
            return false;
        }
        CompromisedLeak o = (CompromisedLeak) other;
        if (!Intrinsics.areEqual(this.name, o.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, o.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.domain, o.domain)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.breachDate, o.breachDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.addedDate, o.addedDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modifiedDate, o.modifiedDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pwnCount, o.pwnCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, o.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logoPath, o.logoPath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.dataClasses, o.dataClasses)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isVerified, o.isVerified)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isFabricated, o.isFabricated)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isSensitive, o.isSensitive)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isRetired, o.isRetired)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isSpamList, o.isSpamList)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isMalware, o.isMalware)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Each step multiplies the running total by 31 and adds the next field's hash, wrapping on
        // int overflow. Example: with only name set, the result is name.hashCode() multiplied by
        // 31 fifteen times; a set Boolean flag adds 1231 for true or 1237 for false at its step.
        return ((((((((((((((((((((((((((((((this.name == null ? 0 : this.name.hashCode()) * 31) +
                (this.title == null ? 0 : this.title.hashCode())) * 31) +
                (this.domain == null ? 0 : this.domain.hashCode())) * 31) +
                (this.breachDate == null ? 0 : this.breachDate.hashCode())) * 31) +
                (this.addedDate == null ? 0 : this.addedDate.hashCode())) * 31) +
                (this.modifiedDate == null ? 0 : this.modifiedDate.hashCode())) * 31) +
                (this.pwnCount == null ? 0 : this.pwnCount.hashCode())) * 31) +
                (this.description == null ? 0 : this.description.hashCode())) * 31) +
                (this.logoPath == null ? 0 : this.logoPath.hashCode())) * 31) +
                (this.dataClasses == null ? 0 : this.dataClasses.hashCode())) * 31) +
                (this.isVerified == null ? 0 : this.isVerified.hashCode())) * 31) +
                (this.isFabricated == null ? 0 : this.isFabricated.hashCode())) * 31) +
                (this.isSensitive == null ? 0 : this.isSensitive.hashCode())) * 31) +
                (this.isRetired == null ? 0 : this.isRetired.hashCode())) * 31) +
                (this.isSpamList == null ? 0 : this.isSpamList.hashCode())) * 31) +
                (this.isMalware == null ? 0 : this.isMalware.hashCode());
    }

    public String toString() {
        // Labels use the JSON key spelling, and absent fields print as null.
        return "CompromisedLeak(Name=" + this.name + ", Title=" + this.title + ", Domain=" + this.domain + ", BreachDate=" +
                this.breachDate + ", AddedDate=" + this.addedDate + ", ModifiedDate=" + this.modifiedDate + ", PwnCount=" +
                this.pwnCount + ", Description=" + this.description + ", LogoPath=" + this.logoPath + ", DataClasses=" +
                this.dataClasses + ", IsVerified=" + this.isVerified + ", IsFabricated=" + this.isFabricated +
                ", IsSensitive=" + this.isSensitive + ", IsRetired=" + this.isRetired + ", IsSpamList=" + this.isSpamList +
                ", IsMalware=" + this.isMalware + ")";
    }
}
