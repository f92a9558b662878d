/*
 * Carries a response code, a message and a map of string fields. Success means exactly code 200,
 * and a second-factor prompt means 603 or 607. Client-side failures are built from an exception,
 * taking its message under a code the caller chooses.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

import java.util.HashMap;

/**
 * The response the transport hands out: a code and a message, plus the fields of the server's
 * first error, if any.
 */
public class KSDefaultResponse implements KSResponse {

    private int responseCode;
    private String responseMessage;
    /**
     * Never null: the setter replaces null with an empty map.
     */
    private HashMap<String, String> params = new HashMap<>();

    public KSDefaultResponse(int responseCode) {
        this(responseCode, null);
    }

    public KSDefaultResponse(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    /**
     * A client-side failure: the exception's message under the given code.
     */
    public KSDefaultResponse(Exception exception, int responseCode) {
        // A null exception gives a null message rather than failing.
        this(responseCode, exception != null ? exception.getMessage() : null);
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String getResponseMessage() {
        return responseMessage;
    }

    @Override
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    @Override
    public HashMap<String, String> getParams() {
        return params;
    }

    @Override
    public void setParams(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    @Override
    public boolean isResultSuccessful() {
        // Any other code, even another 2xx such as 201, counts as failure.
        return responseCode == 200;
    }

    @Override
    public boolean isResultRequireTfa() {
        // Exactly these two codes; a response with either is not successful.
        return responseCode == 603 || responseCode == 607;
    }

    @Override
    public String toString() {
        return "KSDefaultResponse{code=" + responseCode + ", message='" + responseMessage + "'}";
    }
}
