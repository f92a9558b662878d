/*
 * Pairs a numeric user id with a required username, read by Gson from user_id and username. Both
 * are final, and the constructor rejects a null username. Without equals, instances compare by
 * identity.
 */
package app.keychain.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TeamMember {
    @SerializedName("user_id")
    private final long userId;

    @SerializedName("username")
    private final String username;

    public TeamMember(long userId, String username) {
        Intrinsics.checkNotNullParameter(username, "username");
        this.userId = userId;
        this.username = username;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final String getUsername() {
        return this.username;
    }
}
