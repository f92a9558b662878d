/*
 * Runs on the thread ErrorListener starts: a non-null error goes through dispatchError for a
 * possible resend, and a null one goes straight to the caller's listener.
 */
package app.network.request;

import com.android.volley.VolleyError;

public class ErrorDispatcher implements Runnable {

  public final ErrorListener errorListener;
  public final VolleyError error;

  public ErrorDispatcher(ErrorListener errorListener, VolleyError error) {
    this.errorListener = errorListener;
    this.error = error;
  }

  @Override
  public void run() {
    if (error == null) {
      errorListener.errorListener.onErrorResponse(error);
    } else {
      errorListener.dispatchError(error);
    }
  }
}
