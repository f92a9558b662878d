/*
 * Runs the Facebook SDK login and turns its result into OauthCredentials plus the account email
 * for a SocialAuthListener. login first tries the existing access token with a Graph /me request.
 * If there is no token, or that request fails, performLogin registers an SDK callback on the
 * shared callbackManager and opens FacebookHelperActivity. Either path ends in createCredentials,
 * which stores the credentials and email in the fields that are then passed to the listener. A
 * lazily created instance is kept in the static field.
 */
package app.auth.facebook;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;
import com.dordezo.sdk.emaui.utils.social.fb.FacebookHelperActivity;

import ema.util.social.SocialAuthCallback;
import ema.util.social.SocialAuthListener;

import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginManager {

    public final CallbackManager callbackManager;
    public final List<String> permissions;
    public static FacebookLoginManager instance;
    public OauthCredentials credentials;
    public String email;

    public FacebookLoginManager() {
        // Read only by createCredentials, which copies it into each built credentials object.
        this.permissions = Arrays.asList("email");
        this.callbackManager = CallbackManager.Factory.create();
        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static FacebookLoginManager getInstance() {
        if (instance == null) instance = new FacebookLoginManager();
        return instance;
    }

    public final OauthCredentials createCredentials(AccessToken accessToken, GraphResponse graphResponse) {
        // The expiry goes out in whole seconds with the remainder truncated: an expiry Date of
        // 90,500 ms gives "90".
        long dateInSecond = accessToken.getExpires().getTime() / 1000L;
        String token = accessToken.getToken();
        OauthCredentials oauthCredentials = OauthCredentials.newBuilder()
                .setAccessToken(token)
                .setExpirationDate(String.valueOf(dateInSecond))
                .setPermissions(permissions)
                .build();
        String email = null;
        try {
            // A missing email key throws JSONException and leaves email null. The credentials are
            // still built and stored.
            email = graphResponse.getJSONObject().getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setEmail(email);
        setCredentials(oauthCredentials);
        return oauthCredentials;
    }

    public final void performLogin(SocialAuthListener listener) {
        LoginManager loginManager = LoginManager.getInstance();
        // Login results reach this callback through callbackManager, the same object
        // getCallbackManager returns. Each call to performLogin registers a new callback on it.
        loginManager.registerCallback(callbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onSuccess(com.facebook.login.LoginResult loginResult) {
                GraphRequest request =
                    GraphRequest.newMeRequest(
                            loginResult.getAccessToken(), (object, graphResponse) ->
                            {
                                // Because && binds before ||, this is the success path when the
                                // response has a JSON body and no error, or whenever there is no
                                // listener. Otherwise the listener gets onAuthFinished, with
                                // cancelled set to true only for error code 4201.
                                if (graphResponse != null && graphResponse.getJSONObject() != null && graphResponse.getError() == null
                                        || listener == null) {
                                    createCredentials(loginResult.getAccessToken(), graphResponse);
                                    if (listener != null) {
                                        listener.onAuthSucceeded(credentials, email);
                                    }
                                    return;
                                }
                                listener.onAuthFinished(graphResponse != null && graphResponse.getError() != null
                                        && graphResponse.getError().getErrorCode() == 4201);
                            });
                Bundle parameters = new Bundle();
                // Asks the Graph API for id, name and email, of which createCredentials reads only
                // email.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                if (listener != null)
                    listener.onAuthFinished(true);
            }

            @Override
            public void onError(FacebookException exception) {
                if (listener != null)
                    listener.onAuthFinished(false);
            }
        });

        Intent intent = new Intent(FacebookSdk.getApplicationContext(), FacebookHelperActivity.class);
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FacebookSdk.getApplicationContext().startActivity(intent);
    }

    private void onEmailResponse(SocialAuthListener listener, JSONObject object, GraphResponse graphResponse) {
        // If the /me request for a stored token fails or returns no body, this falls back to the
        // full interactive login with the same listener.
        if (graphResponse == null || graphResponse.getJSONObject() == null || graphResponse.getError() != null) {
            performLogin(listener);
            return;
        }
        createCredentials(AccessToken.getCurrentAccessToken(), graphResponse);
        if (listener != null) {
            listener.onAuthSucceeded(credentials, email);
        }
    }

    public void login(SocialAuthListener listener) {
        // An existing token skips the login screen, and its /me response goes to onEmailResponse.
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest request =
                    GraphRequest.newMeRequest(
                            AccessToken.getCurrentAccessToken(), (object, graphResponse) ->
                            onEmailResponse(listener, object, graphResponse));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            request.executeAsync();
        } else {
            performLogin(listener);
        }
    }

    public void logout(SocialAuthCallback callback) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
        // onComplete runs synchronously right after logOut, so a caller blocking on this callback
        // is released before logout returns.
        callback.onComplete();
    }

    public final void setEmail(@Nullable String email) {
        this.email = email;
    }

    public void setCredentials(OauthCredentials credentials) {
        this.credentials = credentials;
    }

}
