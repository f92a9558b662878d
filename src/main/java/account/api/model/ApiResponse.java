/*
 * Base shape for API replies: a nullable code, a success flag and a list of errors. The data,
 * invite, record and plain response types in this package extend it.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class ApiResponse {
    @SerializedName(value = "code")
    private Integer code;

    @SerializedName(value = "errors")
    private final ArrayList<ApiError> errors;

    @SerializedName(value = "success")
    private boolean success;

    public final Integer getCode() {
        return this.code;
    }

    public final ArrayList<ApiError> getErrors() {
        return this.errors;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public ApiResponse() {
        // Starts as an empty list, so getErrors returns a list rather than null when no errors are
        // set.
        this.errors = new ArrayList<>();
    }
}
