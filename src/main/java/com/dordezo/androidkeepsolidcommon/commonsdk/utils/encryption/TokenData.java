package com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a token issued by the account server says of itself. A token is three dot-separated
 * base64url parts, of which the second is a JSON object with "exp" (expiry, in seconds since the
 * epoch) and "auth_type" (0 for a login and password, otherwise the social provider's type).
 */
public class TokenData {

    private final long expiresAt;
    private final int authType;

    /**
     * @throws IllegalArgumentException when the token is not three parts of base64url
     * @throws JSONException when its middle part is not a JSON object
     */
    public TokenData(String token) throws JSONException {
        if (token == null) {
            throw new IllegalArgumentException("No token");
        }
        final String[] parts = token.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Token must have three parts");
        }
        final byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        final JSONObject json = new JSONObject(new String(payload));
        this.expiresAt = json.getLong("exp");
        this.authType = json.optInt("auth_type");
    }

    public boolean isTokenExpired() {
        return expiresAt * 1000L < System.currentTimeMillis();
    }

    public int getAuthType() {
        return authType;
    }
}
