/*
 * A user reference with a numeric id and a username. TeamInfo uses it for both members and
 * recommended users.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class TeamMember {
    @SerializedName("user_id")
    private long userId;

    @SerializedName("username")
    private String username;

    public final long getUserId() {
        return this.userId;
    }

    public final String getUsername() {
        return this.username;
    }
}
