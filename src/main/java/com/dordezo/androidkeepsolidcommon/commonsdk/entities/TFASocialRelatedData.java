package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import org.json.JSONObject;

/**
 * What the server knows of a social sign-in that stopped for a second factor: the account's login
 * and the provider's current access token.
 */
public class TFASocialRelatedData {

    private final String login;
    private final String accessToken;

    public TFASocialRelatedData(JSONObject json) {
        this.login = json.optString("login", null);
        this.accessToken = json.optString("access_token", null);
    }

    public String getLogin() {
        return login;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
