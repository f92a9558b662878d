/*
 * Signs in with Google and exchanges the server auth code for OAuth tokens, reporting
 * OauthCredentials and the email to one stored AuthCallback. login stores the callback and starts
 * GoogleNativeHelperActivity. signIn tries a silent sign-in and otherwise launches the sign-in
 * intent, whose result comes back through onActivityResult. Both paths reach handleSignInAccount,
 * which starts a TokenExchangeTask to post the code to Google's token endpoint in the background;
 * onPostExecute parses the JSON, reports once to the callback and clears it. logout signs out,
 * then revokes access, before calling its own callback.
 */
package app.auth.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;
import com.dordezo.sdk.emaui.utils.social.google.GoogleNativeHelperActivity;

import com.dordezo.passwarden.R;
import ema.util.EmaPreferences;
import ema.util.social.SocialAuthCallback;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAuthProvider implements GoogleApiClient.OnConnectionFailedListener,
        AuthProvider {

    /**
     * Static, so the values read by the latest initialize are shared by every instance and by
     * TokenExchangeTask.
     */
    public static String webClientId;
    public static String clientSecret;
    public com.google.android.gms.auth.api.signin.GoogleSignInClient signInClient;
    public GoogleSignInAccount account;
    public AuthCallback callback;
    public OauthCredentials credentials;
    public String email;
    public Context context;

    public GoogleAuthProvider(Context context) {
        initialize(context);
    }

    public final void initialize(Context context) {
        this.context = context.getApplicationContext();
        webClientId = context.getString(R.string.ema_google_request_client_id);
        clientSecret = context.getString(R.string.ema_google_request_secret);
        GoogleSignInOptions.Builder gso =
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN);
        gso.requestScopes(
                new Scope("profile"),
                new Scope("openid"),
                new Scope("email"));
        gso.requestEmail();
        gso.requestId();
        gso.requestProfile();
        // Requesting a server auth code for the web client id is what gives fetchTokens a code to
        // exchange. The scopes asked for are profile, openid and email.
        gso.requestServerAuthCode(webClientId);
        signInClient = GoogleSignIn.getClient(context, gso.build());
    }

    @Override
    public void login(AuthCallback callback) {
        // Kept until one result is reported. onPostExecute and handleSignInAccount set it back to
        // null after reporting.
        this.callback = callback;
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), GoogleNativeHelperActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public void logout(SocialAuthCallback callback) {
        if (signInClient == null) return;
        // With no client, the callback is never called. Otherwise access is revoked once sign-out
        // completes, whatever its outcome, and only then does the callback run.
        signInClient
                .signOut()
                .addOnCompleteListener(result -> signOutThen(callback, result));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures need no handling here.
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9001 is handled, the code onSignInResult uses to start the sign-in
        // intent. The callback stored by login must already be set, since it is used here without
        // a null check.
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onAuthFinished(true);
            } else {
                com.google.android.gms.tasks.Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount signInAccount = result.getResult(ApiException.class);
                    handleSignInAccount(signInAccount);
                } catch (ApiException e) {
                    callback.onAuthFinished(false);
                }
            }
        }
    }

    @UiThread
    public void signIn(AppCompatActivity activity) {
        // Tries silent sign-in first; the interactive intent is started only if that task fails.
        // Must be called on the UI thread.
        com.google.android.gms.tasks.Task<GoogleSignInAccount> task = signInClient.silentSignIn();
        task.addOnCompleteListener(result -> onSignInResult(activity, result));
    }

    private void onSignInResult(AppCompatActivity activity, com.google.android.gms.tasks.Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            try {
                handleSignInAccount(task.getResult(ApiException.class));
            } catch (ApiException e) {
                callback.onAuthFinished(false);
            }
        } else {
            // With a null activity, a failed silent sign-in ends here and the callback is never
            // called.
            Intent signInIntent = signInClient.getSignInIntent();
            if (activity != null)
                activity.startActivityForResult(signInIntent, 9001);
        }
    }

    private void signOutThen(SocialAuthCallback callback, com.google.android.gms.tasks.Task<Void> task) {
        signInClient.revokeAccess()
                .addOnCompleteListener(result -> onLogoutResult(callback, result));
    }

    private void onLogoutResult(SocialAuthCallback callback, com.google.android.gms.tasks.Task<Void> task) {
        // The account is kept when revoking fails, but the callback runs in both cases.
        if (task.isSuccessful()) account = null;
        if (callback != null) callback.onComplete();
    }

    public final void handleSignInAccount(GoogleSignInAccount signInAccount) {

        this.account = signInAccount;

        if (signInAccount != null) {
            fetchTokens();
        } else {
            // A null account signs out and revokes with no callback, reports a non-cancelled
            // failure, then drops the callback.
            logout(null);
            if (callback != null) {
                callback.onAuthFinished(false);
                callback = null;
            }
        }
    }

    public final void fetchTokens() {

        // Without an email no task starts and the callback hears nothing. The email, id token and
        // server auth code arrive in doInBackground as params[0], params[1] and params[2].
        if (account != null && !TextUtils.isEmpty(account.getEmail())) {
            new TokenExchangeTask().execute(account.getEmail(), account.getIdToken(), account.getServerAuthCode());
        }
    }

    public class TokenExchangeTask extends AsyncTask<String, String, JSONObject> {

        public boolean failed = false;

        public TokenExchangeTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public JSONObject doInBackground(String... params) {

            JSONObject jsonData = null;
            String email = params[0];
            // With no server auth code, no request is sent and null is returned, which
            // onPostExecute reports as a failure.
            String serverCode = params[2];

            final String ENDPOINT = "https://accounts.google.com/o/oauth2/token";

            if (!TextUtils.isEmpty(serverCode)) {

                String data = "";
                try {

                    Uri.Builder builder = new Uri.Builder();
                    builder.appendQueryParameter("v", "1.0");
                    builder.appendQueryParameter("user", "vogella");
                    builder.appendQueryParameter("grant_type", "authorization_code");
                    builder.appendQueryParameter("client_secret", clientSecret);
                    builder.appendQueryParameter("client_id", webClientId);
                    builder.appendQueryParameter("redirect_uri", "");
                    builder.appendQueryParameter("code", serverCode);


                    // A Uri.Builder holding only query parameters renders as
                    // "?v=1.0&...&code=..."; dropping the "?" leaves a form body. The builder
                    // percent-encodes parameter values, so the leading "?" is the only one
                    // removed.
                    data = builder.build().toString().replace("?", "");

                    String response = postTokenRequest(ENDPOINT, data);
                    jsonData = new JSONObject(response);

                    // The code and email are added to the token response because parseAuthResponse
                    // requires both keys.
                    jsonData.put("code", serverCode);
                    jsonData.put("email", email);

                } catch (FileNotFoundException e) {
                    // The stored token was rejected: start the login again.
                    failed = true;
                    // A FileNotFoundException from the request restarts the whole login with the
                    // same callback, still on the background thread. failed makes onPostExecute
                    // return without reporting, leaving the report to the new attempt.
                    login(getCallback());

                } catch (IOException e) {
                    // Other I/O or JSON errors return either null or a partly filled object. In
                    // both cases parseAuthResponse ends without credentials, and the callback gets
                    // onAuthFinished(false).
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return jsonData;
        }

        public String postTokenRequest(String reqUrl, String data) throws IOException {

            HttpURLConnection connection = null;

            URL url = new URL(reqUrl);
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            int length = dataBytes.length;

            connection = (HttpURLConnection) url.openConnection();
            // Only the connect step is capped at 20 seconds; no read timeout is set here.
            connection.setConnectTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            // Content-Length counts UTF-8 bytes, not characters: "code=é" is 6 characters but 7
            // bytes.
            connection.setRequestProperty("Content-Length", Integer.toString(length));
            OutputStreamWriter writer = null;
            try {
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(data);
                writer.flush();

                connection.connect();

                String response = readStream(connection.getInputStream());

                return response;
            } finally {
                // The nested finally makes disconnect run even if closing the writer throws.
                try {
                    if (writer != null) writer.close();
                } finally {
                    connection.disconnect();
                }
            }

        }

        public final String readStream(InputStream is) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            String line;

            try {
                while ((line = reader.readLine()) != null) {
                    // Each line gets a newline appended, so lines "a" and "b" separated by CRLF
                    // come back as "a\nb\n". A read error keeps whatever was read before it.
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
            } finally {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
            return sb.toString();
        }

        @Override
        public void onPostExecute(JSONObject result) {
            if (failed) return;
            // Clearing first stops credentials from an earlier exchange from being reported when
            // this one fails to parse.
            credentials = null;
            parseAuthResponse(result);
            if (credentials != null) {
                if (getCallback() != null) {
                    getCallback().onAuthSucceeded(credentials, email);
                    // The callback is dropped after one report, so a later task reports to nobody
                    // unless login has set a new callback.
                    callback = null;
                }
            } else {
                if (getCallback() != null) {
                    getCallback().onAuthFinished(false);
                    callback = null;
                }
            }
        }

    }

    public final void parseAuthResponse(JSONObject jsonData) {

        if (jsonData == null) return;

        try {
            String email = jsonData.getString("email");
            // email, expires_in, access_token, id_token and code are all required. Any missing key
            // throws, skips the rest and leaves credentials null.
            String expiresIn = jsonData.getString("expires_in");
            String accessToken = jsonData.getString("access_token");
            String idToken = jsonData.getString("id_token");
            String authCode = jsonData.getString("code");
            String refreshToken = "";
            try {
                // refresh_token is optional. A non-empty one is saved to preferences; otherwise
                // the previously saved value is reused.
                refreshToken = jsonData.getString("refresh_token");
            } catch (JSONException e) {
            }

            if (!TextUtils.isEmpty(refreshToken)) {
                EmaPreferences.INSTANCE.setGrToken(refreshToken);
            } else {
                refreshToken = EmaPreferences.INSTANCE.getGrToken();
            }

            HashMap<String, String> additionalParams = new HashMap<>();
            additionalParams.put("token_type", "Bearer");
            additionalParams.put("serviceProvider", "Google");

            // The expiry is the response's expires_in string unchanged, whereas
            // FacebookLoginManager converts an expiry date into seconds.
            credentials =
                    OauthCredentials
                            .newBuilder()
                            .setExpirationDate(expiresIn)
                            .setAccessToken(accessToken)
                            .setIdToken(idToken)
                            .setRefreshToken(refreshToken)
                            .setAuthCode(authCode)
                            .setAdditionalParams(additionalParams)
                            .build();

            this.email = email;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private AuthCallback getCallback() {
        return callback;
    }
}
