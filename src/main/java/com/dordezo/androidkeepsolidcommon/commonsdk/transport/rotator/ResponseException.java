package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator;

import java.io.IOException;

/**
 * A server answered a rotator request with something other than what was asked for.
 */
public class ResponseException extends IOException {

    public ResponseException(String message) {
        super(message);
    }
}
