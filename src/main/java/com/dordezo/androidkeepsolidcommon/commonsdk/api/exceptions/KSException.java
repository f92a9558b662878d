package com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

/**
 * A failed SDK call. It carries the response the transport ended with; its message is that
 * response's message.
 */
public class KSException extends Exception {

    private final KSResponse response;

    public KSException(KSResponse response) {
        super(response != null ? response.getResponseMessage() : null);
        this.response = response;
    }

    public KSResponse getResponse() {
        return response;
    }

    @Override
    public String getMessage() {
        return response != null ? response.getResponseMessage() : super.getMessage();
    }
}
