/*
 * Collects what a social provider's sign-in returned and serializes it as one JSON object for the
 * account server. Instances are made only through Builder, which fills a single object field by
 * field. swapSocialData can later replace the access token with the one the server reported after
 * a second-factor stop. toString leaves all tokens and the auth code out of logs.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social;

import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFASocialRelatedData;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a social provider's sign-in gave: its tokens, their expiry, the granted permissions and any
 * provider-specific parameters. It is sent to the account server as one JSON object.
 */
public class OauthCredentials {

    private String accessToken;
    private String expirationDate;
    private List<String> permissions;
    private String idToken;
    private String refreshToken;
    private String authCode;
    private HashMap<String, String> additionalParams;

    /**
     * Private so that Builder is the only way to create one.
     */
    private OauthCredentials() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Takes the access token the server reported, when it reported one.
     */
    public void swapSocialData(TFASocialRelatedData socialRelatedData) {
        // socialRelatedData must not be null; a null or empty reported token keeps the current
        // one.
        if (!TextUtils.isEmpty(socialRelatedData.getAccessToken())) {
            accessToken = socialRelatedData.getAccessToken();
        }
    }

    public JSONObject toJSON() throws JSONException {
        final JSONObject json = new JSONObject();
        // Null fields are left out of the JSON, because JSONObject.put removes a key given null.
        json.put("access_token", accessToken);
        json.put("expiration_date", expirationDate);
        if (permissions != null) {
            // Only added when set; the list becomes a JSON array of strings.
            json.put("permissions", new JSONArray(permissions));
        }
        json.put("id_token", idToken);
        json.put("refresh_token", refreshToken);
        json.put("auth_code", authCode);
        if (additionalParams != null) {
            // Only added when set, as a nested object of string values.
            json.put("additional_params", new JSONObject(additionalParams));
        }
        return json;
    }

    @Override
    public String toString() {
        // Tokens are left out.
        return "OauthCredentials{expirationDate='" + expirationDate + "', permissions=" + permissions + '}';
    }

    public static class Builder {
        /**
         * One object per builder, filled in place by the setters.
         */
        private final OauthCredentials credentials = new OauthCredentials();

        public Builder setAccessToken(String accessToken) {
            credentials.accessToken = accessToken;
            return this;
        }

        public Builder setExpirationDate(String expirationDate) {
            credentials.expirationDate = expirationDate;
            return this;
        }

        public Builder setPermissions(List<String> permissions) {
            credentials.permissions = permissions;
            return this;
        }

        public Builder setIdToken(String idToken) {
            credentials.idToken = idToken;
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            credentials.refreshToken = refreshToken;
            return this;
        }

        public Builder setAuthCode(String authCode) {
            credentials.authCode = authCode;
            return this;
        }

        public Builder setAdditionalParams(HashMap<String, String> additionalParams) {
            credentials.additionalParams = additionalParams;
            return this;
        }

        public OauthCredentials build() {
            // Returns the same object each time, so setters called after build still change it.
            return credentials;
        }
    }
}
