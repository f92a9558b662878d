/*
 * A mutable request description: an endpoint type, an action that is also stored as the "action"
 * parameter, a method that defaults to POST, parameter and header maps and flags for token
 * handling. clone gives a transport its own maps to change. isValidRequest checks that an endpoint
 * is set and, except for the custom endpoint, that an action is present.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;

import java.util.HashMap;

/**
 * The request KSRequestBuilder builds. Its parameters, the action among them, are posted as one
 * JSON object to the URL of its endpoint type.
 */
public class KSDefaultRequest implements KSRequest, Cloneable {

    /**
     * Package-private and not final, unlike action, so code in this package can change it.
     */
    VPNURequestEndpointType endpointType;
    private final String action;
    private METHOD method = METHOD.POST;
    private HashMap<String, Object> params = new HashMap<>();
    private HashMap<String, String> headers = new HashMap<>();
    private boolean useAccessToken;
    private boolean clearTokens;
    private String customUrl;

    public KSDefaultRequest(VPNURequestEndpointType endpointType, String action) {
        this.endpointType = endpointType;
        this.action = action;
        // Stored as a parameter so it goes out with the rest; a later putParameterObject("action",
        // ...) would replace it.
        params.put("action", action);
    }

    /**
     * A copy with its own parameter and header maps, so the transport can add the access token
     * without touching the caller's request.
     */
    @Override
    public KSDefaultRequest clone() {
        try {
            final KSDefaultRequest copy = (KSDefaultRequest) super.clone();
            // Only the maps are new; the values in them, and every other field, are shared with
            // the original.
            copy.params = new HashMap<>(params);
            copy.headers = new HashMap<>(headers);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice, since this class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /**
     * A null endpoint is never valid; the custom endpoint is valid with a null or empty action,
     * and any other type needs a non-empty one.
     */
    public boolean isValidRequest() {
        return endpointType != null
                && (endpointType == VPNURequestEndpointType.VPNURequestEndpointTypeCustom || !TextUtils.isEmpty(action));
    }

    public VPNURequestEndpointType getEndpointType() {
        return endpointType;
    }

    public String getAction() {
        return action;
    }

    @Override
    public void putParameterObject(String key, Object value) {
        params.put(key, value);
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public boolean isUseAccessToken() {
        return useAccessToken;
    }

    @Override
    public boolean getUseAccessToken() {
        return useAccessToken;
    }

    @Override
    public void setUseAccessToken(boolean useAccessToken) {
        this.useAccessToken = useAccessToken;
    }

    public void setAccessToken(String accessToken) {
        // Replaces any earlier "access_token" parameter.
        params.put("access_token", accessToken);
    }

    @Override
    public METHOD getMethod() {
        return method;
    }

    @Override
    public void setMethod(METHOD method) {
        this.method = method;
    }

    public METHOD getRequestMethod() {
        return method;
    }

    public boolean isClearTokens() {
        return clearTokens;
    }

    @Override
    public void setClearTokens(boolean clearTokens) {
        this.clearTokens = clearTokens;
    }

    public String getTag() {
        // The tag is the action, so requests for the same action share a tag.
        return action;
    }

    public String getCustomUrl() {
        return customUrl;
    }
}
