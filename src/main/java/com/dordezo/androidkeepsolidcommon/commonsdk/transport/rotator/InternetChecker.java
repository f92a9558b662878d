package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequestTransport;

/**
 * Tells whether the device has a connected network, through the context the SDK was prepared
 * with. Before that there is no context, and no network is assumed.
 */
public final class InternetChecker {

    public static final Companion Companion = new Companion();

    private static final InternetChecker instance = new InternetChecker();

    private InternetChecker() {
    }

    @SuppressWarnings("deprecation")
    public final boolean isInternetAvailable() {
        final Context context = KSDefaultRequestTransport.getInstance().getContext();
        if (context == null) {
            return false;
        }
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static final class Companion {
        private Companion() {
        }

        public final InternetChecker getInstance() {
            return instance;
        }
    }
}
