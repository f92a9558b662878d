package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import java.util.HashMap;

/**
 * Outcome of one request: a response code (200 on success, otherwise the server's or a client
 * error code) and a message, which on success is the server's JSON reply.
 */
public interface KSResponse {

    int getResponseCode();

    void setResponseCode(int responseCode);

    String getResponseMessage();

    void setResponseMessage(String responseMessage);

    HashMap<String, String> getParams();

    void setParams(HashMap<String, String> params);

    boolean isResultSuccessful();

    /**
     * True for the codes that need (603) or block (607) a second sign-in factor.
     */
    boolean isResultRequireTfa();
}
