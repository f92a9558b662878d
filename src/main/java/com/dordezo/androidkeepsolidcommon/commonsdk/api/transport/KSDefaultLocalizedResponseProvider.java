/*
 * Swaps a response's message for the SDK's own English text for that code and returns the result
 * as a new response with the same code and params. KSFacade.prepare installs the shared instance
 * in the transport.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;

/**
 * The SDK's own messages for the codes it and the account server use. A code it has no message
 * for keeps the message it came with.
 */
public class KSDefaultLocalizedResponseProvider implements LocalizedResponseProvider {

    /**
     * Created on first use; getInstance is synchronized so that threads racing on the first call
     * share one instance.
     */
    private static KSDefaultLocalizedResponseProvider instance;

    public static synchronized KSDefaultLocalizedResponseProvider getInstance() {
        if (instance == null) {
            instance = new KSDefaultLocalizedResponseProvider();
        }
        return instance;
    }

    @Override
    public KSResponse getLocalizedResponse(KSResponse response) {
        final String message = getMessage(response.getResponseCode());
        // A new response is built and the input is left untouched. For example, code 604 becomes
        // "The code is wrong.", while code 999 has no entry here and keeps the message the server
        // sent.
        final KSDefaultResponse localized = new KSDefaultResponse(response.getResponseCode(),
                message != null ? message : response.getResponseMessage());
        // Copies the original params so that the localized response still carries them.
        localized.setParams(response.getParams());
        return localized;
    }

    private String getMessage(int code) {
        switch (code) {
            case -1998:
                return "Sign-in was cancelled.";
            case -1:
                return "The request could not be sent.";
            case 302:
                return "No account was found for this login.";
            case 303:
                // A format string: callers put the login in its place.
                return "Wrong password for %s.";
            case 307:
                return "The code is wrong or has expired.";
            case 313:
                return "The session could not be renewed.";
            case 402:
                return "The purchase could not be validated.";
            case 500:
                return "The server could not be reached. Check the connection and try again.";
            case 503:
                return "The session has expired.";
            case 604:
                return "The code is wrong.";
            case 606:
                return "The code has expired. Request a new one.";
            case 1000:
                return "The server's answer could not be read.";
            case 2500:
                return "The session has ended. Please sign in again.";
            case 3001:
                return "You are not signed in.";
            // Null means no local text exists, so getLocalizedResponse falls back to the incoming
            // message.
            default:
                return null;
        }
    }
}
