package app.network.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Class for resolving results of submitted tasks.
 */
public class CallbackExecutor {

  public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  public static final Thread MAIN_THREAD = Looper.getMainLooper()
      .getThread();

  public ExecutorService executor;

  public CallbackExecutor(@NonNull final ExecutorService executor) {
    this.executor = executor;
  }

  /**
   * Submit a task and resolve its result through the callback.
   *
   * @param command current task.
   * @param callback callback for resolving.
   * @param <T> returning type.
   */
  public <T> Future<T> submitTask(@NonNull final Callable<T> command,
      @Nullable final VPNUCallback<T> callback) {
    return executor.submit(new Callable<T>() {
      @Override
      public T call() throws Exception {
        try {
          final T result = command.call();

          notifySuccess(result, callback);

          return result;
        } catch (KSException e) {
          notifyException(e, callback);
          throw e;
        }
      }
    });
  }

  /**
   * Resolve success on main thread.
   *
   * @param response result object of task.
   * @param callback callback for resolving success.
   */
  public final <T> void notifySuccess(final T response,
      @Nullable final VPNUCallback<T> callback) {
    // A null callback is allowed; the result is still returned through the Future.
    if (callback != null) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          callback.onSuccess(response);
        }
      });
    }
  }

  /**
   * Resolve exception on main thread.
   *
   * @param exception exception object of task.
   * @param callback callback for resolving exception.
   */
  public final <T> void notifyException(final KSException exception,
      @Nullable final VPNUCallback<T> callback) {
    if (callback != null) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          callback.onException(exception);
        }
      });
    }
  }

  public final void runOnMainThread(@NonNull final Runnable runnable) {
    // Off the main thread the runnable is posted and runs later; on the main thread it runs at
    // once, before this method returns.
    if (Thread.currentThread() != MAIN_THREAD) {
      MAIN_HANDLER.post(runnable);
    } else {
      runnable.run();
    }
  }
}
