/*
 * Keeps one process-wide Retrofit and one OkHttpClient in static fields, and creates each lazily
 * on first request under a lock on the class. getRetrofit must run before getIconApi, because
 * getIconApi returns null while no Retrofit exists. createRetrofit uses the shared OkHttpClient
 * and a default Gson converter.
 */
package app.icon.network;

import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    public static Retrofit retrofit;
    public static OkHttpClient okHttpClient;

    /**
     * Creates a new IconApi proxy from the shared Retrofit on each call.
     */
    public final  IconApi getIconApi() {

        if (retrofit!=null) {
          return  retrofit.create(IconApi.class);
        }

        return null;
    }

    public final  OkHttpClient createOkHttpClient() {
        // The interceptor is configured but never attached to the client
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);


        // The built client retries requests after connection failures.
        return new OkHttpClient.Builder().retryOnConnectionFailure(true).build();

    }


    public final Retrofit createRetrofit(String url) {
        return  (new Retrofit.Builder()).client(this.getOkHttpClient()).baseUrl(url).addConverterFactory(GsonConverterFactory.create((new GsonBuilder()).create())).build();

    }

    public  final OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized(ApiClient.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a client.
                if (ApiClient.okHttpClient == null) {
                    OkHttpClient client = this.createOkHttpClient();
                    ApiClient.okHttpClient = client;
                }

            }
        }

        OkHttpClient client = okHttpClient;
        Intrinsics.checkNotNull(client);
        return client;
    }

    /**
     * The url is used only by the call that first creates the Retrofit; later calls return that
     * same instance whatever url they pass.
     */
    public final Retrofit getRetrofit(String url) {

        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if ( retrofit == null) {
                    retrofit = INSTANCE.createRetrofit(url);
                }
            }
        }
        Retrofit result = retrofit;
        Intrinsics.checkNotNull(result);
        return result;
    }


    public static final ApiClient INSTANCE;

    static {
        ApiClient instance = new ApiClient();
        INSTANCE = instance;
    }
}
