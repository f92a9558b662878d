/*
 * Builds a JSON request body naming an action and a service, under the keys action and service.
 * Both the no-arg and the masked constructor end in the primary one, which rejects null, so
 * neither field is ever null once an object exists. equals and hashCode compare the two fields in
 * the same order.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccountActionRequest {
    @SerializedName("action")
    private final String action;
    @SerializedName("service")
    private final String service;

    public AccountActionRequest(String action, String service) {
        super();
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(service, "service");
        this.action = action;
        this.service = service;
    }

    // Bits of mask mark arguments that fall back to an empty string.
    public AccountActionRequest(String action, String service, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? "" : action, (mask & 2) != 0 ? "" : service);
    }

    /**
     * Example: mask 3 sets bits 1 and 2, so both arguments are replaced and the object holds empty
     * strings for action and service.
     */
    public AccountActionRequest() {
        this(null, null, 3, null);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AccountActionRequest)) {
            return false;
        }
        AccountActionRequest accountActionRequest = (AccountActionRequest) object;
        if (!Intrinsics.areEqual(this.action, accountActionRequest.action)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.service, accountActionRequest.service)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Needs no null checks because the primary constructor rejects null for both fields.
        // Swapping the two values usually gives a different hash, since action is multiplied by
        // 31.
        return (this.action.hashCode() * 31) + this.service.hashCode();
    }

    @Override
    public String toString() {
        return "APIUserAccountRequest(action=" + this.action + ", service=" + this.service + ")";
    }
}
