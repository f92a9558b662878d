/*
 * Gson model of an account, read from the JSON keys id, username and permissions_mask, with
 * getters only and no setters.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class Account2 {
    @SerializedName("id") private final long id;
    @SerializedName("username") private final String username;
    @SerializedName("permissions_mask") private int permissionsMask;

    /**
     * Gson fills fields through this constructor, so a response without id or username keeps -1
     * and the empty string, and a missing permissions_mask stays 0.
     */
    public Account2() {
        this.id = -1;
        this.username = "";
    }

    public final long getId() {
        return this.id;
    }

    public final int getPermissionsMask() {
        return this.permissionsMask;
    }

    public final String getUsername() {
        return this.username;
    }
}
