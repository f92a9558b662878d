/*
 * Receives a successful Volley response and passes it unchanged to the caller's listener through a
 * ResponseDispatcher on a new thread. A reformatted copy is built only into a local string.
 */
package app.network.request;

import com.android.volley.Response;

/**
 * Class for resolving request success callback.
 */
public class ResponseListener implements Response.Listener<String> {

  public final Response.Listener listener;
  public final String tag;

  public ResponseListener(RequestManager requestManager, String tag, Response.Listener listener) {
    this.tag = tag;
    this.listener = listener;
  }

  @Override
  public void onResponse(String response) {
    String prettyResponse = response.replace(",", ",\n").replace(", ", ",\n").replace("{", "{\n").replace("}", "\n}");
    String text = "onResponse " + tag + "  " + prettyResponse;

    Thread thread = new Thread(new ResponseDispatcher(this, response));
    thread.start();
  }
}
