package com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions;

/**
 * Thrown when a stored refresh token has already expired, so it cannot open a session.
 */
public class TokenExpiredException extends Exception {

    public TokenExpiredException(String message) {
        super(message);
    }
}
