package app.network.request;

import c.t_2;

public class ErrorDispatcher implements Runnable {

  public final ErrorListener errorListener;
  public final t_2 error;

  public ErrorDispatcher(ErrorListener errorListener, t_2 error) {
    this.errorListener = errorListener;
    this.error = error;
  }

  @Override
  public void run() {
    // A null error skips the retry logic and goes straight to the caller's listener.
    if (error == null) {
      errorListener.errorListener.b(error);
    } else {
      errorListener.dispatchError(error);
    }
  }
}
