package queue;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.util.concurrent.Executors;

/**
 * Holds the one Volley queue that RequestManager sends through. Answers are delivered on a
 * worker thread of the queue's own, not the main thread: the SDK's callers block until the answer
 * arrives, and RequestManager's listeners hand each answer to a new thread anyway.
 */
public class QueueHolder {

    private static final QueueHolder instance = new QueueHolder();

    private RequestQueue requestQueue;

    public static QueueHolder get() {
        return instance;
    }

    /**
     * Creates and starts the queue on the first call; later calls keep it.
     */
    public synchronized void init(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 4,
                    new ExecutorDelivery(Executors.newSingleThreadExecutor()));
            requestQueue.start();
        }
    }

    public synchronized void add(Request<?> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public synchronized void stop() {
        requestQueue.stop();
    }

    public synchronized void start() {
        requestQueue.start();
    }
}
