/*
 * Builds KSDefaultRequest objects for the auth endpoint and the API endpoint. Every public
 * overload leads to build, which puts the application and device parameters first and then copies
 * any caller params. A device id is generated once and stored in preferences, so all requests from
 * one installation send the same id.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import android.os.Build;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequestTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

import java.util.Map;
import java.util.UUID;

/**
 * Builds requests for the account server's auth endpoint and for its API endpoint. Every request
 * names its action and carries the application's id, secret and version and this device's id,
 * name and platform; one built while signed in also carries the session's access token.
 */
public class KSRequestBuilder {

    /**
     * The preferences key that holds the generated device id.
     */
    private static final String DEVICE_ID_PREF = "KS_DEVICE_ID";

    /**
     * Fixed when KSFacade.prepare builds this object, and sent with every request.
     */
    private final String applicationId;
    private final String applicationSecret;
    private final String applicationVersion;

    public KSRequestBuilder(String applicationId, String applicationSecret, String applicationVersion) {
        this.applicationId = applicationId;
        this.applicationSecret = applicationSecret;
        this.applicationVersion = applicationVersion;
    }

    public KSRequest buildAuthRequest(String action) {
        // With null params, only the default parameters are added.
        return buildAuthRequest(action, null);
    }

    public KSRequest buildAuthRequest(String action, Map<String, ?> params) {
        return build(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeSimplexAuth, action, params);
    }

    public KSRequest buildDordeZoAPIRequest(String action) {
        return buildDordeZoAPIRequest(action, null);
    }

    public KSRequest buildDordeZoAPIRequest(String action, Map<String, ?> params) {
        return build(KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeVpnuAPI, action, params);
    }

    private KSRequest build(KSRequest.VPNURequestEndpointType endpointType, String action, Map<String, ?> params) {
        final KSDefaultRequest request = new KSDefaultRequest(endpointType, action);
        // This reflects whether a token exists at build time, so a request built while signed out
        // goes without one. Callers that need the token, like getUserInfo, turn it on afterwards.
        request.setUseAccessToken(!TextUtils.isEmpty(KSDefaultRequestTransport.getInstance().getAccessToken()));
        request.putParameterObject("app_id", applicationId);
        request.putParameterObject("app_secret", applicationSecret);
        request.putParameterObject("app_version", applicationVersion);
        request.putParameterObject("device_id", getDeviceId());
        request.putParameterObject("device_name", Build.MODEL);
        request.putParameterObject("platform", "Android");
        request.putParameterObject("platform_version", Build.VERSION.RELEASE);
        // Caller params are put after the defaults, in the map's iteration order.
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                request.putParameterObject(param.getKey(), param.getValue());
            }
        }
        return request;
    }

    /**
     * Made once per installation and kept in the SDK's preferences.
     */
    private static synchronized String getDeviceId() {
        // A missing or empty value, as on first launch, leads to a new random UUID being saved.
        // Being static synchronized, two threads cannot create and save two different ids.
        String deviceId = KSPreferencesManager.getInstance().getPreference(DEVICE_ID_PREF);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            KSPreferencesManager.getInstance().savePreference(DEVICE_ID_PREF, deviceId);
        }
        return deviceId;
    }
}
