/*
 * A broadcast receiver that, on every broadcast, gets its DeviceInfo and AnalyticsLogger fields
 * injected by Dagger. It then passes the context and both objects to
 * Router.Companion.handleBroadcast.
 */
package com.dordezo.passwarden.repository.ema;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.billing.AnalyticsLogger;
import app.device.di.DeviceInfo;
import app.device.di.Router;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public final class EMASupportReceiver extends BroadcastReceiver {
    public final String LOG_TAG = EMASupportReceiver.class.getSimpleName();

    @Inject
    public DeviceInfo appInfoProvider;

    @Inject
    public AnalyticsLogger analyticsHelper;

    public final AnalyticsLogger getAnalyticsHelper() {
        return analyticsHelper;
    }

    public final DeviceInfo getAppInfoProvider() {
        return appInfoProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "onReceive " + intent.getAction();
        // The fields are null until this injection runs, so it must come before the getters are
        // called on the next line.
        AndroidInjection.inject(this, context);
        Router.Companion.handleBroadcast(context, getAppInfoProvider(), getAnalyticsHelper());
    }
}
