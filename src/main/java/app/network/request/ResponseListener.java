package app.network.request;

import h.k_2;

/**
 * Class for resolving request success callback.
 */
public class ResponseListener implements k_2.b<String> {

  public final k_2.b listener;
  public final String tag;

  public ResponseListener(RequestManager requestManager, String tag, k_2.b listener) {
    this.tag = tag;
    this.listener = listener;
  }

  @Override
  public void a(String response) {
    String prettyResponse = response.replace(",", ",\n").replace(", ", ",\n").replace("{", "{\n").replace("}", "\n}");
    String text = "onResponse " + tag + "  " + prettyResponse;

    // Delivery runs on a new thread for each response, so the caller's listener must tolerate
    // running off the main thread and concurrently with other responses.
    Thread thread = new Thread(new ResponseDispatcher(this, response));
    thread.start();
  }
}
