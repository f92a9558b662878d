/*
 * Holds one signed-in session and keeps a single shared copy in memory, backed by a JSON
 * preference. getInstance loads the preference on first use and caches what it parses.
 * saveInstance replaces the cached copy and rewrites the preference, and removeInstance clears
 * both. buildUpdateSessionRequest turns the stored login and refresh token into a
 * "refresh_token_login" request through the request builder, which the JSON constructor leaves
 * unset.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in session: login, access and refresh tokens and the guest flag. The saved instance
 * is kept in the SDK's preferences, so the session outlives the process.
 */
public class KSAuthDataSource {

    private static final String AUTH_DATA_PREF = "KS_AUTH_DATA";

    /**
     * Shared cache of the saved session; the static methods use it under the class lock.
     */
    private static KSAuthDataSource instance;

    private KSRequestBuilder requestBuilder;
    private String login;
    private String accessToken;
    private String refreshToken;
    private boolean guest;
    /**
     * Kept only in memory; saveInstance does not store it.
     */
    private KSSocialAuthDelegate authDelegate;

    /**
     * Starts with no tokens and not a guest.
     */
    public KSAuthDataSource(KSRequestBuilder requestBuilder, String login) {
        this.requestBuilder = requestBuilder;
        this.login = login;
    }

    /**
     * From saved data, or from an Android account's "login" and "refresh_token".
     */
    public KSAuthDataSource(JSONObject json) throws JSONException {
        // Both keys are required; a missing one throws, and getInstance then returns null.
        this.login = json.getString("login");
        this.refreshToken = json.getString("refresh_token");
        this.accessToken = json.optString("access_token", null);
        this.guest = json.optBoolean("is_guest", false);
    }

    /**
     * The saved session, or null when there is none.
     */
    @Nullable
    public static synchronized KSAuthDataSource getInstance() {
        // Only a successful parse is cached, so a missing or broken preference is read again on
        // each call.
        if (instance == null) {
            final JSONObject json = KSPreferencesManager.getInstance().getJSONPreference(AUTH_DATA_PREF);
            if (json != null) {
                try {
                    instance = new KSAuthDataSource(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    public static synchronized void saveInstance(KSAuthDataSource authDataSource) {
        // The cache is replaced before the write, so it holds the new session even if the write
        // fails.
        instance = authDataSource;
        try {
            final JSONObject json = new JSONObject();
            // JSONObject.put with a null value leaves the key out.
            json.put("login", authDataSource.login);
            json.put("refresh_token", authDataSource.refreshToken);
            json.put("access_token", authDataSource.accessToken);
            json.put("is_guest", authDataSource.guest);
            KSPreferencesManager.getInstance().saveJSONPreference(AUTH_DATA_PREF, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void removeInstance() {
        // Clears both the cache and the stored JSON, so the next getInstance returns null.
        instance = null;
        KSPreferencesManager.getInstance().clearPreference(AUTH_DATA_PREF);
    }

    /**
     * The request that trades the refresh token for new tokens.
     */
    public KSRequest buildUpdateSessionRequest() {
        // Needs a request builder: an instance made from JSON has none until setRequestBuilder is
        // called, so this would throw NullPointerException.
        final KSRequest request = requestBuilder.buildAuthRequest("refresh_token_login");
        request.putParameterObject("login", login);
        request.putParameterObject("refresh_token", refreshToken);
        return request;
    }

    public void setRequestBuilder(KSRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    @Nullable
    public KSSocialAuthDelegate getAuthDelegate() {
        return authDelegate;
    }

    public void setAuthDelegate(@Nullable KSSocialAuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }
}
