package com.dordezo.androidkeepsolidcommon.commonsdk.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSDefaultLocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequestTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

/**
 * Entry point of the account SDK: sign-in and registration (getAuthorizer), the signed-in
 * account (getAccountManager), purchase validation (getPurchaseManager) and building and sending
 * requests to the account server (getRequestBuilder, getRequestTransport). prepare must run
 * first.
 */
public class KSFacade {

    private static KSFacade instance;

    private KSRequestBuilder requestBuilder;
    private final KSAuthorizer authorizer = new KSAuthorizer(this);
    private final KSAccountManager accountManager = new KSAccountManager(this);
    private final KSPurchaseManager purchaseManager = new KSPurchaseManager(this);

    private KSFacade() {
    }

    public static synchronized KSFacade getInstance() {
        if (instance == null) {
            instance = new KSFacade();
        }
        return instance;
    }

    /**
     * Sets up the SDK's preferences and the transport, which picks up a saved session. Every
     * request then names this application and version.
     */
    public void prepare(Context context, String applicationId, String applicationSecret, String applicationVersion) {
        KSPreferencesManager.getInstance().init(context.getApplicationContext());
        requestBuilder = new KSRequestBuilder(applicationId, applicationSecret, applicationVersion);
        final KSDefaultRequestTransport transport = KSDefaultRequestTransport.getInstance();
        transport.init(context.getApplicationContext());
        transport.setRequestBuilder(requestBuilder);
        transport.setLocalizedResponseProvider(KSDefaultLocalizedResponseProvider.getInstance());
    }

    /**
     * The current session's access token, null when signed out.
     */
    @Nullable
    public String getAccessToken() {
        return getRequestTransport().getAccessToken();
    }

    public KSAuthorizer getAuthorizer() {
        return authorizer;
    }

    public KSAccountManager getAccountManager() {
        return accountManager;
    }

    public KSPurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    public KSRequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    public KSTransport getRequestTransport() {
        return KSDefaultRequestTransport.getInstance();
    }
}
