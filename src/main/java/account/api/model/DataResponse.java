/*
 * Generic API reply whose payload of type T sits under the data key.
 */
package account.api.model;

import com.google.gson.annotations.SerializedName;

public final class DataResponse<T> extends ApiResponse {
    @SerializedName("data")
    private T data;

    public final T getData() {
        return this.data;
    }
}
