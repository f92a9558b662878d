/*
 * Builds and queues Volley string requests whose backend URL is swapped for the current one from
 * UrlRotator. sendRequest runs prepareUrl, which uses resolveUrlType to pick a rotator URL type.
 * It then wraps the caller's listeners in ResponseListener and ErrorListener and adds the request
 * to the QueueHolder queue. ErrorListener calls sendRequest and prepareUrl back on failure to
 * resend. The static rotatorTypes set is passed to each UrlRotator lookup here.
 */
package app.network.request;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.entities.UrlType;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.UrlRotator;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;

import queue.QueueHolder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import api.ApiRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import kotlin.collections.SetsKt;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

  public final static String TAG = "a";
  /**
   * Created lazily by getInstance, which is synchronized so concurrent first calls share one
   * instance.
   */
  public static RequestManager instance;
  /**
   * Starts with DEFAULT only; addRotatorTypes grows it, and being static it is shared by every
   * RequestManager.
   */
  public static final Set<UrlRotator.ROTATOR_API_TYPE> rotatorTypes =
      SetsKt.mutableSetOf(new UrlRotator.ROTATOR_API_TYPE[]{UrlRotator.ROTATOR_API_TYPE.DEFAULT});

  public static synchronized RequestManager getInstance() {
    if (instance == null) {
      instance = new RequestManager();
    }
    return instance;
  }

  /**
   * Each of these three getters reads one current URL from the rotator; checkUrl hands it back
   * unchanged.
   */
  public static String getVpnuApiUrl() throws KSException {
    String url = UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getApiVp();
    checkUrl(url);
    return url;
  }

  public static String getSimplexApiUrl() throws KSException {
    String url = UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getApiSx();
    checkUrl(url);
    return url;
  }

  public static String getSimplexAuthUrl() throws KSException {
    String url = UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getAuthSx();
    checkUrl(url);
    return url;
  }

  /**
   * Initialize request queue and default hostname verifier for ssl connections.
   *
   * @param context current app context
   */
  public void initHttpClient(Context context) {
    // Sets up the queue that sendRequest, pauseQueue and resumeQueue reach through
    // QueueHolder.get().
    QueueHolder.get().init(context);
    context.getApplicationContext();

    final X509HostnameVerifier hostnameVerifier =
        SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    // The Apache HTTP client this once also built went unused, and the platform no longer has it.
    org.apache.http.conn.ssl.SSLSocketFactory socketFactory =
        org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
    // Puts the browser-compatible verifier on the default socket factory returned by
    // getSocketFactory.
    socketFactory.setHostnameVerifier(hostnameVerifier);
    // Becomes the default verifier for every HttpsURLConnection in the process, not just this
    // queue's requests.
    HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
  }

  /**
   * Send request to backend.
   *
   * @param method request {@link KSRequest.VPNURequestEndpointType} type, for detecting which url
   * type to resolve.
   * @param requestMethod current request method type.
   * @param requestUrl current request uri.
   * @param tag current request tag.
   * @param params request parameters.
   * @param headers request headers.
   * @param requestPayloadType type for params resolving (body, params).
   * @param requestListener on request success callback.
   * @param errorListener on request error callback.
   * @param firstTry whether the request may be resent on error.
   * @throws KSException if the url can't be prepared.
   */
  public void sendRequest(KSRequest.VPNURequestEndpointType method, int requestMethod,
      String requestUrl, String tag,
      HashMap<String, Object> params, Map<String, String> headers,
      RequestPayloadType requestPayloadType, Response.Listener<String> requestListener,
      Response.ErrorListener errorListener, boolean firstTry) throws KSException {

    final String url = "url = " + requestUrl;
    // Picks either the given URL or the rotator's current URL; a KSException here leaves nothing
    // queued.
    String preparedUrl = prepareUrl(method, requestUrl);
    final String methodLog = "method = " + requestMethod;
    final String preparedUrlLog = "preparedUrl = " + preparedUrl;
    final String tagLog = "tag = " + tag;
    // params and headers must be non-null, because both are turned into strings here before the
    // request is built.
    final String paramsLog = "params : " + LogUtils.prepareJson(params.toString());
    final String headerParamsLog = "headers : " + LogUtils.prepareMap(headers.toString());

    final Response.Listener<String> responseListener =
        new ResponseListener(this, tag, requestListener);

    // Given the prepared URL, so on failure ErrorListener compares the rotator's current URL with
    // the URL this attempt used.
    final ErrorListener vollyErrorListener =
        new ErrorListener(this, tag, errorListener, firstTry, method, preparedUrl, requestMethod,
            params, headers, requestPayloadType, requestListener);

    final Request<String> request;

    // BODY sends params as one JSON object; any other type, PARAMS included, sends them as form
    // fields through getParams.
    if (requestPayloadType == RequestPayloadType.BODY) {
      request = new ApiRequest(method, requestMethod, preparedUrl, responseListener,
          vollyErrorListener) {
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
          return headers;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
          JSONObject paramsJson = new JSONObject();

          // A value JSONObject rejects, such as a non-finite double, is printed and left out
          // instead of failing the request.
          for (String param : params.keySet()) {
            try {
              paramsJson.put(param, params.get(param));
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          // getBytes uses the platform default charset.
          return paramsJson.toString().getBytes();
        }
      };
    } else {
      request = new ApiRequest(method, requestMethod, preparedUrl, responseListener,
          vollyErrorListener) {
        @Override
        public Map<String, String> getParams() throws AuthFailureError {
          // Form parameters are text, so each value is sent as its string form.
          Map<String, String> stringParams = new HashMap<>();
          for (String param : params.keySet()) {
            // For example, a null value is sent as "null" and an Integer 5 as "5".
            stringParams.put(param, String.valueOf(params.get(param)));
          }
          return stringParams;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
          return headers;
        }
      };
    }

    // Sets a 30-second timeout with zero Volley retries and no backoff, so the only resends are
    // those ErrorListener makes.
    request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
    request.setShouldCache(false);
    QueueHolder.get().add(request, tag);
  }

  public static UrlType resolveUrlType(KSRequest.VPNURequestEndpointType urlType, String url) {

      UrlType type = UrlType.UNRESOLVED;

      switch (urlType) {
        case VPNURequestEndpointTypeSimplexAPI:
          return UrlType.API_SIMPLEX;
        case VPNURequestEndpointTypeVpnuAPI:
          return UrlType.API_VPNU;
        case VPNURequestEndpointTypeSimplexAuth:
          return UrlType.AUTH_SIMPLEX;
      }

      try {
        if (url.equals("https://api.first-service.example/api/v1")
            || url.equals("https://dev-api.first-service.example/api/v1")
            || hasPrefix(url, "https://api-vp") || hasPrefix(url, "https://dev-api-vp")) {

          type = UrlType.API_VPNU;
        } else if (url.equals(UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getApiVp())) {
          type = UrlType.API_VPNU;
        } else if (url.equals("https://api.second-service.example/api/v1")
            || url.equals("https://dev-api.second-service.example/api/v1")
            || hasPrefix(url, "https://api-sx")
            || hasPrefix(url, "https://dev-api-sx")) {

          type = UrlType.API_SIMPLEX;
        } else if (url.equals(UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getApiSx())) {
          type = UrlType.API_SIMPLEX;
        } else if (url.equals("https://auth.second-service.example/api/v1")
            || url.equals("https://dev-auth.second-service.example/api/v1")
            || hasPrefix(url, "https://auth-sx")
            || hasPrefix(url, "https://dev-auth-sx")) {

          type = UrlType.AUTH_SIMPLEX;
        } else if (url.equals(UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getAuthSx())) {
          type = UrlType.AUTH_SIMPLEX;
        }
      } catch (final NullPointerException e) {
        String text = "Error while getting UrlRotator type! Url is null." + e.getMessage();
        e.printStackTrace();
      }

      return type;
  }

  /**
   * A resolved type replaces the whole URL, path included, with the rotator's current URL for that
   * type. For example, a Simplex API endpoint gives getApiSx() whatever url was passed, and an
   * UNRESOLVED type returns the url unchanged.
   */
  public final String prepareUrl(final KSRequest.VPNURequestEndpointType urlType, String url)
      throws KSException {

      String preparedUrl;

      String log = "prepareUrl " + url;

      UrlType urlRotatorType = resolveUrlType(urlType, url);

      if (urlRotatorType != UrlType.UNRESOLVED) {
        preparedUrl = getRotatorUrl(urlRotatorType);
        log = "preparedUrl " + preparedUrl;
      } else {
        preparedUrl = url;
      }
      return preparedUrl;
  }

  /**
   * Looks up the current URL for the type in the rotator obtained with rotatorTypes.
   */
  public static String getRotatorUrl(UrlType urlType) throws KSException {
    String currentRotatorUrl =
      UrlRotator.Companion.getInstance(rotatorTypes).getCurrentUrls().getUrlByType(urlType);

    checkUrl(currentRotatorUrl);
    return currentRotatorUrl;
  }

  /**
   * Adds to the static set shared by all instances; a type already present is ignored by the set.
   */
  public void addRotatorTypes(Set<UrlRotator.ROTATOR_API_TYPE> types) {
    rotatorTypes.addAll(types);
  }

  /**
   * Returns the url as given, null included, without throwing.
   */
  @Nullable
  public static String checkUrl(String url) throws KSException {
    return url;
  }

  /**
   * Throws NullPointerException for a null url, which resolveUrlType catches.
   */
  public static boolean hasPrefix(String url, String prefix) {
      return url.startsWith(prefix);
  }

  /**
   * Stop all requests from queue.
   */
  public void pauseQueue() {
    QueueHolder.get().stop();
  }

  /**
   * Start all requests from queue.
   */
  public void resumeQueue() {
    QueueHolder.get().start();
  }

  /**
   * PARAMS sends form fields through getParams; BODY sends one JSON object as the request body.
   */
  public enum RequestPayloadType {
    PARAMS, BODY
  }
}
