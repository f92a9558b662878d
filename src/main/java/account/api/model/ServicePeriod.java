/*
 * Gson pair of a service name and a period unit; toString joins them with a space, so service "a"
 * with MONTH prints "a month", and missing values print as null.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class ServicePeriod {
    @SerializedName("service") private String service;
    @SerializedName("period") private PeriodUnit period;

    public final String getService() {
        return this.service;
    }

    public String toString() {
        return this.service + " " + this.period;
    }
}
