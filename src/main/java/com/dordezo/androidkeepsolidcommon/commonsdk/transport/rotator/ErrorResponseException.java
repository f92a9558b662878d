package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator;

import java.io.IOException;

/**
 * A server failed an availability check: an error status, or a body that does not say it is up.
 */
public class ErrorResponseException extends IOException {

    public ErrorResponseException(String message) {
        super(message);
    }
}
