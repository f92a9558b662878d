/*
 * Wraps a caller's Volley error listener with everything needed to rebuild the request, so a
 * failed call can be resent against a rotated backend URL. onErrorResponse hands the error to an
 * ErrorDispatcher thread, which calls dispatchError. That either calls RequestManager.sendRequest
 * again or passes the error to the wrapped listener. Resends pass the wrapped listener, not this
 * object, so each resend builds a fresh ErrorListener around the same caller listener.
 */
package app.network.request;

import com.android.volley.VolleyError;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.entities.UrlType;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.InternetChecker;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.UrlRotator;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ErrorListener implements Response.ErrorListener {

  /**
   * The caller's listener, which receives the error when no resend is sent.
   */
  public final Response.ErrorListener errorListener;

  public final String tag;
  public final int method;
  public final String url;
  public final HashMap params;
  public final Map headers;
  public final Response.Listener listener;
  public final RequestManager.RequestPayloadType payloadType;
  public final KSRequest.VPNURequestEndpointType type;
  /**
   * Comes from sendRequest's firstTry, so a resend built with false reports its error without
   * another attempt.
   */
  public final boolean shouldRetry;
  public final RequestManager requestManager;

  public ErrorListener(RequestManager requestManager,
      String tag, Response.ErrorListener errorListener, boolean shouldRetry,
      KSRequest.VPNURequestEndpointType type,
      String preparedUrl, int requestMethod, HashMap<String, Object> params,
      Map<String, String> headers, RequestManager.RequestPayloadType requestPayloadType,
      Response.Listener<String> requestListener) {
    this.requestManager = requestManager;
    this.tag = tag;
    this.errorListener = errorListener;
    this.shouldRetry = shouldRetry;

    this.type = type;
    // Holds the prepared URL this attempt actually used, not the caller's original URL.
    this.url = preparedUrl;
    this.method = requestMethod;
    this.params = params;
    this.headers = headers;
    this.payloadType = requestPayloadType;
    this.listener = requestListener;
  }

  @Override
  public void onErrorResponse(VolleyError error) {

    String text = "onErrorResponse " + tag + "  " + error.toString() + "  " + error.getMessage();

    // Handle the error on a separate thread.
    Thread thread = new Thread(new ErrorDispatcher(this, error));
    thread.start();
  }

  public final void dispatchError(VolleyError error) {

    String text = "onErrorResponse " + error.getMessage();

    // A resend is only tried when retrying is allowed and the device reports internet; otherwise
    // the error falls through to the caller at the end.
    if (shouldRetry && InternetChecker.Companion.getInstance().isInternetAvailable()) {

      UrlType urlRotatorType = RequestManager.resolveUrlType(type, url);

      String currentRotatorUrl = null;

      try {
        currentRotatorUrl = requestManager.prepareUrl(type, url);
      } catch (KSException e) {
        e.printStackTrace();
      }

      String log = "onErrorResponse preparedUrl=" + url;
      log = "onErrorResponse currentRotatorUrl=" + currentRotatorUrl;

      // When the rotator already serves a different URL from the one that failed, the request goes
      // there with firstTry true, so that attempt may itself be retried once more.
      boolean isCurrentUrlNotEqualsPreparedUrl =
          currentRotatorUrl != null && !currentRotatorUrl.equals(url);

      if (isCurrentUrlNotEqualsPreparedUrl) {
        try {
          // send request to a new BE url provided by UrlRotator
          requestManager.sendRequest(type, method, currentRotatorUrl, tag, params,
              headers, payloadType, (Response.Listener<String>) listener, errorListener, true);
          return;
        } catch (KSException e) {
          e.printStackTrace();
        }
      }

      log = "prepared URL " + url;
      log = "urlRotatorType " + urlRotatorType;
      if (urlRotatorType != UrlType.UNRESOLVED) {

        String rotateUrl = "";
        try {
          rotateUrl = requestManager.prepareUrl(type, url);
        } catch (KSException e) {
          e.printStackTrace();
        }

        // Ask UrlRotator to rotate only if the url has not been rotated yet
        boolean isRotated = rotateUrl.equals(url) ?
            UrlRotator.Companion.getInstance(RequestManager.rotatorTypes).check(true)
            : true;

        log = "isRotated " + isRotated;
        if (isRotated) {
          try {
            // Resent with the old url, which sendRequest prepares again into the rotator's current
            // URL; firstTry false stops any further retry.
            requestManager.sendRequest(type, method, url, tag, params, headers,
                payloadType, (Response.Listener<String>) listener, errorListener, false);
            return;
          } catch (KSException e) {
            e.printStackTrace();
          }
        }
      }
    }

    text = "return error " + error.getMessage();
    // Reached when no resend was sent or when building a resend threw KSException.
    errorListener.onErrorResponse(error);
  }
}
