package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

/**
 * One request to the account server, built by {@link KSRequestBuilder} and sent by a
 * {@link KSTransport}.
 */
public interface KSRequest {

    /**
     * Which server URL the request goes to; a custom request carries its own URL.
     */
    enum VPNURequestEndpointType {
        VPNURequestEndpointTypeSimplexAuth,
        VPNURequestEndpointTypeVpnuAPI,
        VPNURequestEndpointTypeSimplexAPI,
        VPNURequestEndpointTypeCustom
    }

    /**
     * HTTP method; value() is the matching Volley Request.Method constant.
     */
    enum METHOD {
        GET(0),
        POST(1),
        PUT(2),
        DELETE(3);

        private final int value;

        METHOD(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    void putParameterObject(String key, Object value);

    boolean getUseAccessToken();

    /**
     * When set, the transport adds the stored access token, and fails with 3001 if there is none.
     */
    void setUseAccessToken(boolean useAccessToken);

    METHOD getMethod();

    void setMethod(METHOD method);

    /**
     * When set, a 503 answer to this request clears the stored auth data.
     */
    void setClearTokens(boolean clearTokens);
}
