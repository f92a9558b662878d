/*
 * Delivers a response string to the caller's listener on the thread ResponseListener starts, so
 * that listener runs off Volley's delivery thread.
 */
package app.network.request;

/**
 * Class for run method in thread.
 */
public class ResponseDispatcher implements Runnable {

  public final ResponseListener responseListener;
  public final String response;

  public ResponseDispatcher(ResponseListener responseListener, String response) {
    this.responseListener = responseListener;
    this.response = response;
  }

  @Override
  public void run() {
    responseListener.listener.onResponse(response);
  }
}
