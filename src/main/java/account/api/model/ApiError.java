/*
 * Holds one error entry from an API response: an optional numeric code and an optional message,
 * read through getters.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;

/*
 * A data class representing an error returned by an API response
 */
public final class ApiError {
    @SerializedName(value = "code")
    private final Integer code;

    @SerializedName(value = "message")
    private final String message;

    public final Integer getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public ApiError(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public ApiError(Integer code, String message, int mask, DefaultConstructorMarker defConst) {
        // Mask bit 1 nulls code and bit 2 nulls message. The no-arg constructor passes 3, so both
        // start as null.
        this((mask & 1) != 0 ? null : code, (mask & 2) != 0 ? null : message);
    }

    public ApiError() {
        this(null, null, 3, null);
    }
}
