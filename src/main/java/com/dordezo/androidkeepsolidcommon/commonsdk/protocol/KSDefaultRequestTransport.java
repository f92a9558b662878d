/*
 * Sends API requests synchronously through the shared RequestManager and turns each reply into a
 * KSResponse or an exception. sendRequest checks and clones a KSDefaultRequest, adds the access
 * token from the KSAuthDataSource and resolves the URL from the endpoint type. It then blocks on a
 * semaphore until a ResponseHandler callback releases it. Raw replies pass through
 * prepareServerResponse, which reads the JSON result code, stores new tokens, retries once after a
 * session refresh on 503 and extracts error text and parameters. The singleton must get init
 * before sending, so that the context and HTTP client are set.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import android.accounts.AccountsException;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.TokenExpiredException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.LocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.KSAuthDataSource;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.AccountManagerHelper;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.encryption.TokenData;

import com.android.volley.Response;

import app.network.request.RequestManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSDefaultRequestTransport implements KSTransport{

    private static final String LOG_TAG = "KSDefaultRequestTransport";

    /**
     * Lazily created by getInstance; init re-applies context and defaults to this single shared
     * object.
     */
    private static KSDefaultRequestTransport mInstance;

    /**
     * Holds the current login and tokens; it is null after clearAuthData until it is reloaded by
     * getInstance or recreated by prepareServerResponse when a login reply arrives.
     */
    private KSAuthDataSource authDataSource;
    private Context context;
    private KSRequestBuilder requestBuilder;
    /**
     * When true, prepareServerResponse persists the auth data source via
     * KSAuthDataSource.saveInstance after receiving new tokens.
     */
    private boolean saveCredentialsEnabled = true;
    /**
     * Applied only to failed, non-TFA responses and to client-side error codes built by
     * getLocalizedException; when null, those responses are passed through unchanged.
     */
    private LocalizedResponseProvider localizedResponseProvider;

    /**
     * Collects the outcome of one request; both the success callback onResponse and the error
     * callback onErrorResponse store a response and then call onFinished exactly once.
     */
    public abstract class ResponseHandler implements Response.Listener<String>, Response.ErrorListener {
        /**
         * Written by either callback before onFinished runs, so subclasses can read it inside
         * onFinished.
         */
        public KSResponse response;

        @Override
        public void onErrorResponse(VolleyError error) {
            // A missing error or network response falls through to a plain 500 response, so
            // onFinished always sees a non-null response.
            if (error != null && error.networkResponse != null) {
                String response = new String(error.networkResponse.data);
                // A body holding both "errors" and "meta" is stored with code 200 and the raw
                // JSON, exactly like onResponse, so its own embedded error code is parsed later
                // instead of the HTTP status. Any other body keeps the HTTP status with the Volley
                // message.
                if (isErrorResponseBody(response)) {
                    this.response = new KSDefaultResponse(200, response);
                } else {
                    this.response = new KSDefaultResponse(error.networkResponse.statusCode, error.getMessage());
                }
            } else {
                this.response = new KSDefaultResponse(500);
            }

            onFinished();
        }

        public abstract void onFinished();

        public KSResponse getResponse() {
            return response;
        }

        public void setResponse(KSResponse response) {
            this.response = response;
        }

        /**
         * Non-JSON input makes the JSONObject constructor throw; the exception is printed and
         * false is returned.
         */
        public boolean isErrorResponseBody(String rawData) {
            try {
                JSONObject jsonResp = new JSONObject(rawData);
                return jsonResp.has("errors")
                        && jsonResp.has("meta");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public boolean isSuccessful() {
            return getResponse().isResultSuccessful();
        }

        @Override
        public void onResponse(String response) {
            setResponse(new KSDefaultResponse(200, response));
            onFinished();
        }
    }

    private KSDefaultRequestTransport() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static KSDefaultRequestTransport getInstance() {
        if (mInstance == null) {
            mInstance = new KSDefaultRequestTransport();
        }
        return mInstance;
    }

    /**
     * Resets saveCredentialsEnabled to true and drops any localized response provider, so a caller
     * must set the provider again after each init.
     */
    public void init(Context context) {
        this.context = context;
        authDataSource = KSAuthDataSource.getInstance();
        saveCredentialsEnabled = true;
        localizedResponseProvider = null;
        RequestManager.getInstance().initHttpClient(context);
    }

    private boolean isSaveCredentialsEnabled() {
        return saveCredentialsEnabled;
    }

    private void setSaveCredentialsEnabled(boolean saveCredentialsEnabled) {
        this.saveCredentialsEnabled = saveCredentialsEnabled;
        // Enabling credential saving also makes sure there is an auth source to save, loading it
        // from KSAuthDataSource.getInstance if the field was cleared.
        if (saveCredentialsEnabled && authDataSource == null) {
            authDataSource = KSAuthDataSource.getInstance();
        }

    }

    private LocalizedResponseProvider getLocalizedResponseProvider() {
        return localizedResponseProvider;
    }

    @Override
    public void setLocalizedResponseProvider(@Nullable LocalizedResponseProvider localizedResponseProvider) {
        this.localizedResponseProvider = localizedResponseProvider;
    }

    private KSResponse localizeRequestError(KSResponse response) {
        if (this.localizedResponseProvider != null) {
            return this.localizedResponseProvider.getLocalizedResponse(response);
        }
        return response;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isHasAuthData() {
        // Tries to reload the stored auth source when the field is null, so the result reflects
        // whether KSAuthDataSource.getInstance can supply one.
        if (authDataSource == null) {
            authDataSource = KSAuthDataSource.getInstance();
        }
        return authDataSource != null;
    }

    @Override
    public KSRequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    @Override
    public void setRequestBuilder(KSRequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
        // Keeps the auth source's builder in step, because it builds the update-session requests
        // used by forceRefreshToken and the 503 retry.
        if (authDataSource != null) {
            authDataSource.setRequestBuilder(this.requestBuilder);
        }
    }

    @Override
    public void cancelAllRequests() {
        // Pauses the shared RequestManager queue; clearConnectionPool below resumes it.
        RequestManager.getInstance().pauseQueue();
    }

    @Override
    public void clearConnectionPool() {
        RequestManager.getInstance().resumeQueue();
    }

    @Override
    @Nullable
    public String getAccessToken() {
        String token = null;
        if (authDataSource != null) {
            token = authDataSource.getAccessToken();
        }
        return token;
    }

    @Override
    public void forceRefreshToken() throws KSException, NullPointerException {
        forceRefreshToken(authDataSource);
    }

    @Override
    public void forceRefreshToken(KSAuthDataSource authSource) throws KSException, NullPointerException {
        // Without a refresh token no update-session request can be built, so this throws before
        // any network work.
        if (authSource == null || authSource.getRefreshToken() == null) {
            throw new NullPointerException("No auth data stored!");
        }
        final KSRequest updateRequest = authSource.buildUpdateSessionRequest();
        // Marking the request with clear-tokens makes the 503 branch of prepareServerResponse wipe
        // stored auth data when it cannot retry.
        updateRequest.setClearTokens(true);

        sendRequest(updateRequest);
    }

    @Override
    public void trySetAccountByLogin(@NonNull String login) throws SecurityException, AccountsException,
            TokenExpiredException, KSException, NullPointerException {
        // The account JSON comes from the device account store; a null result means no account is
        // stored under this login.
        final JSONObject jsonAccount = AccountManagerHelper.getAccountInfoJSON(context, login);
        if (jsonAccount == null) {
            throw new AccountsException("There is no account with provided login!");
        }

        KSAuthDataSource authSource;

        try {
            authSource = new KSAuthDataSource(jsonAccount);
        } catch (JSONException je) {
            throw new AccountsException("Retrieved Account seems to be broken.");
        }


        // An expired refresh token stops the login before any request is sent. A token that cannot
        // be parsed is only printed, and the refresh is still attempted.
        if (authSource.getRefreshToken() != null) {
                try {
                    final TokenData refreshToken = new TokenData(authSource.getRefreshToken());
                    if (refreshToken.isTokenExpired()) {
                        throw new TokenExpiredException("RH Token is expired!");
                    }
                } catch (JSONException | IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
        }

        // On a successful refresh, prepareServerResponse stores the new tokens in this transport's
        // authDataSource field, not in this local authSource, and creates the field from
        // requestBuilder if it is null.
        authSource.setRequestBuilder(getRequestBuilder());
        forceRefreshToken(authSource);
    }

    @Override
    @Nullable
    public KSSocialAuthDelegate getAuthDelegate() {
        KSSocialAuthDelegate authDelegate = null;
        if (authDataSource != null) {
            authDelegate = authDataSource.getAuthDelegate();
        }
        return authDelegate;
    }

    @Override
    public void setAuthDelegate(@Nullable KSSocialAuthDelegate authDelegate) {
        if (authDataSource != null) {
            authDataSource.setAuthDelegate(authDelegate);
        }
    }

    @Override
    public void clearAuthData() {
        // The account must be removed first, because tryRemoveAccount reads the login from
        // authDataSource before the field is set to null.
        tryRemoveAccount();
        KSAuthDataSource.removeInstance();
        authDataSource = null;
    }

    /**
     * Blocks the calling thread until the reply is processed. It returns only successful responses
     * and throws KSTFAException when two-factor auth is required, or KSException for every other
     * failure.
     */
    @Override
    public KSResponse sendRequest(@NonNull final KSRequest request) throws KSException {

        KSResponse response = null;
        int method = 0;
        String url = "";
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, String> headerParams = new HashMap<String, String>();
        String tag = "";

        try {

            if (!(request instanceof KSDefaultRequest)) {
                throw new IllegalArgumentException("Request must be generated by Request Builder!");
            }

            // The access token below is set on this clone, not on the caller's request object.
            final KSDefaultRequest vpnuRequest = ((KSDefaultRequest) request).clone();

            if (!vpnuRequest.isValidRequest()) {
                throw new IllegalArgumentException("Request must contain endpoint type and action!");
            }

            if (vpnuRequest.isUseAccessToken()) {

                // A local copy keeps the null check and getAccessToken call on the same object
                // even if the field is cleared meanwhile.
                final KSAuthDataSource authSource = authDataSource;
                final String accessToken = authSource == null ? null : authSource.getAccessToken();
                if (TextUtils.isEmpty(accessToken)) {
                    // Client error 3001 is localized and thrown; the catch below turns it back
                    // into a response, which is then rethrown as a KSException.
                    throw getLocalizedException(3001);
                }

                vpnuRequest.setAccessToken(accessToken);
            }

            final int methodInt = vpnuRequest.getRequestMethod().value();
            final String urlStr = getURLString(vpnuRequest);
            final HashMap<String, Object> paramsMap = vpnuRequest.getParams();
            final HashMap<String, String> headerMap = vpnuRequest.getHeaders();
            final String tagString = vpnuRequest.getTag();

            if (TextUtils.isEmpty(urlStr)) {
                throw new IllegalArgumentException("Endpoint type was not recognized!");
            }

            method = methodInt;
            url = urlStr;
            params = paramsMap;
            headerParams = headerMap;
            tag = tagString;

            // the handler releases the semaphore once the response has been processed
            final Semaphore semaphore = new Semaphore(1);
            semaphore.acquire();

            final ResponseHandler responseHandler = new ResponseHandler() {
                @Override
                public void onFinished() {
                    KSResponse resultResponse = null;
                    // Only successful raw replies have their JSON parsed; failed ones keep the
                    // status and message set by onErrorResponse.
                    if (isSuccessful()) {
                        resultResponse = prepareServerResponse(vpnuRequest, getResponse());
                    } else {
                        resultResponse = getResponse();
                    }
                    if (!resultResponse.isResultSuccessful() && !resultResponse.isResultRequireTfa()) {
                        resultResponse = localizeRequestError(resultResponse);
                    }
                    setResponse(resultResponse);
                    semaphore.release();
                }
            };

            // Custom endpoints send their parameters as request params; every other endpoint type
            // sends them in the body.
            final RequestManager.RequestPayloadType payloadType = vpnuRequest.getEndpointType()
                    != KSRequest.VPNURequestEndpointType.VPNURequestEndpointTypeCustom ? RequestManager.RequestPayloadType.BODY
                    : RequestManager.RequestPayloadType.PARAMS;

            RequestManager.getInstance().sendRequest(
                    vpnuRequest.endpointType,
                    method,
                    url,
                    tag,
                    params,
                    headerParams,
                    payloadType,
                    responseHandler,
                    responseHandler,
                    true
            );

            // wait until the request has finished
            semaphore.acquire();

            response = responseHandler.getResponse();

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof KSException) {
                // KSException carries its own response, such as the localized 3001. Any other
                // exception, for example the IllegalArgumentException checks above, becomes a
                // response built from the exception with code -1.
                response = ((KSException) e).getResponse();
            } else {
                response = new KSDefaultResponse(e, -1);
            }
        }

        if (response.isResultSuccessful()) {
            return response;
        } else if (response.isResultRequireTfa()) {
            throw new KSTFAException(response);
        } else {
            throw new KSException(response);
        }

    }


    /**
     * Returns client message KSException with localized message.
     *
     * @param clientErrorCode defined client error
     * @return KSException
     */
    @Override
    public KSException getLocalizedException(int clientErrorCode) {
        KSException resultException = null;
        // Wraps the code in a bare response and passes it through the localized response provider,
        // if one is set, before creating the exception.
        resultException = new KSException(localizeRequestError(new KSDefaultResponse(clientErrorCode)));
        return resultException;
    }

    private KSResponse prepareServerResponse(final KSDefaultRequest user_request, @NonNull final KSResponse response) {
        KSResponse resp = response;
        try {
            final JSONObject jsonResp = new JSONObject(response.getResponseMessage());
            // The JSON result code decides the handling, not the HTTP status. For example, a body
            // {"errors":[{"code":313}]} yields 313 and goes to the default branch.
            int resultCode = getRespCode(jsonResp, response) == -1 ? -1 : getRespCode(jsonResp, response);
            switch (resultCode) {
                case 200:
                    // A login-style reply carries both tokens. "username" is then read with
                    // getString, so a reply without it throws and becomes a code 1000 response.
                    if (jsonResp.has("access_token")
                            && jsonResp.has("refresh_token")) {
                        final String userName = jsonResp.getString("username");
                        final String accessToken = jsonResp.getString("access_token");
                        final String refreshToken = jsonResp.getString("refresh_token");
                        Boolean isGuest = null;
                        if (jsonResp.has("is_guest")) {
                            isGuest = jsonResp.getBoolean("is_guest");
                        }

                        if (authDataSource != null) {
                            authDataSource.setLogin(userName);
                        } else {
                            authDataSource = new KSAuthDataSource(requestBuilder, userName);
                        }
                        authDataSource.setAccessToken(accessToken);
                        authDataSource.setRefreshToken(refreshToken);
                        if (isGuest != null) {
                            authDataSource.setGuest(isGuest);
                            if (isGuest) {
                                // The last guest login is kept in preferences under a fixed key,
                                // separately from the auth source.
                                KSPreferencesManager.getInstance().savePreference("LAST_GUEST_LOGIN_PREF", userName);
                            }
                        }

                        if (isSaveCredentialsEnabled()) {
                            KSAuthDataSource.saveInstance(authDataSource);
                        }
                        // Tokens and session fields are stripped from the JSON only after they are
                        // stored, so the message given back to the caller no longer contains them.
                        tryToSaveAccount();
                        jsonResp.remove("access_token");
                        jsonResp.remove("refresh_token");
                        jsonResp.remove("ws_session");
                        jsonResp.remove("ssi_saved_native_pass");
                        jsonResp.remove("cryptokeys");
                        jsonResp.remove("eventsession");

                    }
                    response.setResponseMessage(jsonResp.toString());

                    break;
                case 603:
                case 607:
                    // For 603 and 607, the code is copied onto the response and the full JSON is
                    // kept as the message, without extracting error text or parameters.
                    response.setResponseCode(resultCode);
                    response.setResponseMessage(jsonResp.toString());
                    break;
                case 503:
                    // refresh the session and repeat the request once
                    if (isHasAuthData() && !user_request.getAction().equals("refresh_token_login")) {
                        try {
                            final KSRequest updateRequest = authDataSource.buildUpdateSessionRequest();
                            final KSResponse responseUpdateSession = sendRequest(updateRequest);
                            if (responseUpdateSession.isResultSuccessful()) {
                                resp = sendRequest(user_request);
                            }
                        } catch (KSException e) {
                            resp = e.getResponse();
                            // A refresh that itself fails with 503 or 313 is reported as client
                            // code 2500, and all stored auth data is cleared.
                            if (resp.getResponseCode() == 503
                                    || resp.getResponseCode() == 313) {
                                resp = new KSDefaultResponse(2500);
                                clearAuthData();
                            }
                        }
                    } else {
                        // With no auth data or a failed refresh request, the caller gets 2500, and
                        // stored data is wiped only for requests marked clear-tokens, such as
                        // forceRefreshToken.
                        resp = new KSDefaultResponse(2500);
                        if (user_request.isClearTokens()) {
                            clearAuthData();
                        }
                    }
                    break;
                default:
                    // The default branch covers every other code, including -1 when no code is
                    // found. It replaces the message with the parsed error text and attaches every
                    // field of the first error as parameters.
                    response.setResponseCode(resultCode);
                    response.setResponseMessage(parseErrorResponseFromServer(jsonResp));
                    response.setParams(parseErrorResponseParamsFromServer(jsonResp));
                    break;
            }
        } catch (Exception je) {
            je.printStackTrace();
            // Any parsing or storage failure in this method yields a response with code 1000
            // instead of propagating.
            resp = new KSDefaultResponse(je, 1000);
        }
        return resp;
    }

    private void tryToSaveAccount() {
        // Only logins accepted by SXDevAppInfoManager.isSuitableForXAuth are written to the device
        // account store.
        if (!SXDevAppInfoManager.isSuitableForXAuth(authDataSource.getLogin())) {
            return;
        }
        TokenData refreshToken = null;
        try {
            refreshToken = new TokenData(authDataSource.getRefreshToken());
        } catch (Exception e) {
            // ignore
        }
        // The auth type stays 0 when the refresh token cannot be parsed into a TokenData.
        int authType = 0;
        try {
            if (refreshToken != null) {
                authType = refreshToken.getAuthType();
            }
            AccountManagerHelper.saveAccount(
                    context.getApplicationContext(),
                    authDataSource.getLogin(),
                    authType,
                    authDataSource.getRefreshToken());
        } catch (SecurityException se) {
            // unable to save account
        }
    }

    @SuppressLint("NewApi")
    private void tryRemoveAccount() {
        if (!SXDevAppInfoManager.isSuitableForXAuth()) {
            return;
        }
        try {
            // A null authDataSource makes getLogin throw a NullPointerException, which is caught
            // so clearAuthData can still finish.
            AccountManagerHelper.removeAccount(context.getApplicationContext(), authDataSource.getLogin());
        } catch (SecurityException se) {
            // unable to remove account
        } catch (NullPointerException npe) {
            //Ignore it
        }
    }

    /**
     * The code is looked up in order from "response", then "responce", then the first entry of
     * "errors". For example, {"errors":[]} falls back to the code already on the response, such as
     * 200 for an errors body that onErrorResponse stored, and a body with none of these keys gives
     * -1.
     */
    private int getRespCode(JSONObject response, KSResponse volleyError) {
        int respCode = -1;
        try {
            if (response.has("response")) {
                respCode = response.getInt("response");
            } else if (response.has("responce")) {
                respCode = response.getInt("responce");
            } else if (response.has("errors")) {
                final JSONArray errors = response.getJSONArray("errors");
                if (errors.length() > 0) {
                    final JSONObject errorObject = errors.getJSONObject(0);
                    respCode = errorObject.has("code") ? errorObject.getInt("code") : -1;
                } else {
                    //volley error
                    respCode = volleyError.getResponseCode();
                }
            }
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }
        return respCode;
    }

    /**
     * When the first error has both keys, "activates_in" overwrites "long_desc". The top-level
     * "error" string is used only when there is no "errors" array, and the result is an empty
     * string when neither exists. A JSON type mismatch leaves it null.
     */
    private String parseErrorResponseFromServer(JSONObject response) {
        String resultMessage = null;
        try {
            if (response.has("errors")) {
                final JSONArray errors = response.getJSONArray("errors");
                if (errors.length() > 0) {
                    final JSONObject errorObject = errors.getJSONObject(0);
                    if (errorObject.has("long_desc")) {
                        resultMessage = errorObject.getString("long_desc");
                    }
                    if (errorObject.has("activates_in")) {
                        resultMessage = errorObject.getString("activates_in");
                    }
                }
            } else if (response.has("error")) {
                resultMessage = response.getString("error");
            } else {
                resultMessage = "";
            }
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }

        return resultMessage;
    }

    /**
     * Copies every key of the first error object as a string using optString. When only a
     * top-level "error" exists, all top-level keys are copied instead, and an empty "errors" array
     * gives an empty map.
     */
    private HashMap<String, String> parseErrorResponseParamsFromServer(JSONObject response) {
        HashMap<String, String> errorParams = new HashMap<>();
        JSONArray errors = null;
        JSONObject errorObject = null;
        Iterator<String> iterator = null;
        try {
            if (response.has("errors")) {
                errors = response.getJSONArray("errors");
                if (errors.length() > 0) {
                    errorObject = errors.getJSONObject(0);
                    iterator = errorObject.keys();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        try {
                            errorParams.put(key, errorObject.optString(key));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            } else if (response.has("error")) {
                iterator = response.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    try {
                        errorParams.put(key, response.optString(key));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }

        return errorParams;
    }

    /**
     * Returns the Absolute Url String for the specified {@link KSRequest.VPNURequestEndpointType}
     *
     * @param request KSDefaultRequest
     * @return String, Url
     * @throws KSException
     */
    private String getURLString(final KSDefaultRequest request) throws KSException {

        String urlString = null;
        // The three fixed endpoint types take their base URL from RequestManager, while custom
        // endpoints use the URL stored on the request.
        switch (request.getEndpointType()) {
            case VPNURequestEndpointTypeSimplexAuth:
                urlString = RequestManager.getSimplexAuthUrl();
                break;
            case VPNURequestEndpointTypeVpnuAPI:
                urlString = RequestManager.getVpnuApiUrl();
                break;
            case VPNURequestEndpointTypeSimplexAPI:
                urlString = RequestManager.getSimplexApiUrl();
                break;
            case VPNURequestEndpointTypeCustom:
                urlString = request.getCustomUrl();
                break;
            default:
                break;
        }

        // Any endpoint type without a URL, including a custom request with no URL, becomes a
        // KSException with code -1, which sendRequest's catch turns into its failure response.
        if (urlString == null) {
            throw new KSException(new KSDefaultResponse(-1));
        }

        return urlString;
    }

}
