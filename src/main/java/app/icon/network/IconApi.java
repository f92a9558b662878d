/*
 * Retrofit contract for a GET to "icon" under the base URL, sending the token as a header and
 * service and extension as query parameters.
 */
package app.icon.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface IconApi {
    @GET("icon")
    Call<IconResponseBody> fetchIcon(@Header("X-KS-ACCESS-TOKEN") String token, @Query("service") String domain, @Query("extension") String extension);
}
