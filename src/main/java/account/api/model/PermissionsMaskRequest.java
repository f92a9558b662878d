/*
 * Request body carrying one permissions bit mask under the JSON key permissions_mask, fixed at
 * construction and with no getter.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class PermissionsMaskRequest {
    @SerializedName("permissions_mask") private final int permissionsMask;

    public PermissionsMaskRequest(int permissionsMask2) {
        this.permissionsMask = permissionsMask2;
    }
}
