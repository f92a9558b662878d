package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

/**
 * Gives a response the message the user should read for its code.
 */
public interface LocalizedResponseProvider {

    KSResponse getLocalizedResponse(KSResponse response);
}
