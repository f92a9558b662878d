/*
 * Keeps one server-sent-events stream open to the SSE endpoint for the stored key chain uuid and
 * forwards its events to an AuthListener. connectEventSource opens the stream only when there is a
 * network, an access token and a stored uuid. Stream callbacks, a one-minute watchdog Timer, and
 * onAction calls coming from NetworkUtils then cancel and reopen the stream. eventSource and
 * reconnectTimer are touched from the main-thread Handler, Timer threads and stream callbacks, so
 * the methods that change them are synchronized on this object. The stream is built on httpClient,
 * which only buildHttpClient sets.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.PreferencesManager;
import app.util.ActionCallback;
import app.util.ExtensionsKt;
import i.h.c.h.sse.EventSource;
import i.h.c.h.sse.EventSourceListener;
import i.h.c.h.sse.EventSources;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public final class SseManager implements ActionCallback {

    public final KSFacade sdkApiFacade;
    public final NetworkUtils networkUtils;
    public final PreferencesManager preferencesManager;

    public final String logTag;
    public final Handler handler;
    public final Runnable reconnectRunnable;

    public AuthListener listener;

    public EventSource eventSource;
    /**
     * Stays null until buildHttpClient runs.
     */
    public OkHttpClient httpClient;
    public Timer reconnectTimer;

    public SseManager(
            KSFacade sdkApiFacade,
            NetworkUtils networkUtils,
            PreferencesManager preferencesManager
    ) {
        this.sdkApiFacade = sdkApiFacade;
        this.networkUtils = networkUtils;
        this.preferencesManager = preferencesManager;

        this.logTag = SseManager.class.getSimpleName();

        // Registers this object with NetworkUtils so that it can call onAction.
        networkUtils.addListener(this);

        this.handler = new Handler(Looper.getMainLooper());
        // Runs on the main thread. With a network it reopens the stream, and without one it drops
        // the stream and tells the listener it is signed out.
        this.reconnectRunnable = () -> {
            if (networkUtils.isNetworkConnected()) {
                connectEventSource();
            } else {
                cancelEventSource();
                if (listener != null) {
                    listener.onSignedOut();
                }
            }
        };
    }

    @Override
    public void onAction() {
        // Evicts pooled connections, then debounces. Removing any pending runnable before posting
        // means several calls within one second lead to a single reconnect attempt.
        evictConnectionsAsync();
        handler.removeCallbacks(reconnectRunnable);
        handler.postDelayed(reconnectRunnable, 1000);
    }

    public final void evictConnectionsAsync() {
        // The pool is cleared on a new thread, and if httpClient is still null this does nothing.
        new Thread(() -> {
            if (httpClient != null) {
                httpClient.connectionPool().evictAll();
            }
        }).start();
    }

    public final AuthListener getListener() {
        return listener;
    }

    /**
     * A read timeout of 0 disables the read timeout, so a quiet stream is not closed by OkHttp.
     * Silence is handled by the reconnect timer instead.
     */
    public void buildHttpClient(AuthHeaderInterceptor.SignProvider signProvider) {
        this.httpClient = VaultApi.Companion.createClient(
                sdkApiFacade,
                false,
                true,
                preferencesManager,
                signProvider
        )
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
    }

    public final void setListener(AuthListener authListener) {
        this.listener = authListener;
    }

    public final synchronized void connectEventSource() {
        String logKCUuid = "start eventSource="+eventSource + " isNetworkAvailable=" + networkUtils.isNetworkConnected() + " sdkApiFacade.accessToken=" + sdkApiFacade.getAccessToken();
        String lastKeyChainUuid = preferencesManager.getStringPreference("PREF_LAST_KEY_CHAIN_UUID");
        // Returns early while a stream exists or while offline, so repeated calls do not open a
        // second stream.
        if (eventSource != null || !networkUtils.isNetworkConnected()) {
            return;
        }
        CharSequence accessToken = sdkApiFacade.getAccessToken();
        // Both a non-empty access token and a non-empty stored key chain uuid are required.
        if (accessToken == null || accessToken.length() == 0 || lastKeyChainUuid == null || lastKeyChainUuid.length() == 0) {
            return;
        }

        // eventSource is null at this point, so this call only clears any pending reconnect timer.
        cancelEventSource();

        // The key chain uuid is sent as the kc_uuid query parameter.
        Request request = new Request.Builder()
                .url(ApiEndpoints.instance.getSseUrl() + "?kc_uuid=" + lastKeyChainUuid)
                .build();

        String logRequest = "SSE request = " + request;

        this.eventSource = EventSources.createFactory(httpClient).createEventSource(request, new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource) {
                super.onOpen(eventSource);

                // Opening the stream notifies onSignedOut and stops the watchdog. The timer starts
                // again on the next response or event.
                if (listener != null) {
                    listener.onSignedOut();
                }
                cancelReconnectTimer();
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                super.onEvent(eventSource, id, type, data);

                String logKCUuid = "onEvent " + id + " " + type + " " + data;
                // Every event, pings included, pushes the watchdog deadline a minute further.
                startReconnectTimer();
                // Ping events only restart the reconnect timer.
                if (!"ping".equals(type) && listener != null) {
                    listener.onCredentialsUpdated(id, type, data);
                }
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                super.onFailure(eventSource, t, response);

                String logKCUuid = "onFailure " + t + " " + response;

                cancelReconnectTimer();

                // A stream reset with error code CANCEL stops handling here, with no listener call
                // and no reconnect.
                if (t instanceof StreamResetException) {
                    StreamResetException streamResetException = (StreamResetException) t;
                    if (streamResetException.errorCode == ErrorCode.CANCEL) {
                        return;
                    }
                }

                if (listener != null) {
                    listener.onSignedOut();
                }

                // Special error codes ask the listener to reset, and 401 asks it to refresh the
                // token. Both return without reconnecting.
                if (response != null && ExtensionsKt.isSpecialErrorCode(response.code())) {
                    if (listener != null) {
                        listener.reset();
                    }
                    return;
                } else if (response != null && response.code() == 401) {
                    if (listener != null) {
                        listener.refreshToken();
                    }
                    return;
                } else if (!Objects.equals(SseManager.this.eventSource, eventSource)) {
                    return;
                }
                cancelEventSource();

                // The manager reconnects and then arms the watchdog, so if connectEventSource
                // returns early, for example while offline, it is tried again a minute later.
                if (!(response != null && response.code() == 401)) {
                    connectEventSource();
                }
                startReconnectTimer();
            }

            @Override
            public void onResponse(EventSource eventSource, Response response) {
                super.onResponse(eventSource, response);

                // The watchdog starts as soon as the response arrives, before any event.
                startReconnectTimer();
            }
        });
    }

    /**
     * Works when no stream exists. It always clears eventSource and the watchdog, which lets
     * connectEventSource open a new stream.
     */
    public final synchronized void cancelEventSource() {
        if (eventSource != null) {
            eventSource.cancel();
        }
        eventSource = null;
        cancelReconnectTimer();
    }

    // Forces a reconnect if nothing arrives within a minute.
    public final synchronized void startReconnectTimer() {
        cancelReconnectTimer();

        // Each restart creates a new Timer with its own thread. The old timer is cancelled first,
        // so only one deadline is pending.
        this.reconnectTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // When the deadline passes, the stream is replaced and the listener is told the
                // session expired.
                cancelEventSource();
                connectEventSource();
                if (listener != null) {
                    listener.onSessionExpired();
                }
            }
        };
        this.reconnectTimer.schedule(task, 60000);
    }

    public final synchronized void cancelReconnectTimer() {
        if(this.reconnectTimer != null) {
            this.reconnectTimer.cancel();
        }
        this.reconnectTimer = null;
    }

}
