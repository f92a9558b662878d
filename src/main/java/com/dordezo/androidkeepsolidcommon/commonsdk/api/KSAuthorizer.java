package com.dordezo.androidkeepsolidcommon.commonsdk.api;

import android.accounts.AccountsException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.TokenExpiredException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in, registers and signs out against the account server. Every call blocks until the
 * server answers, so none may run on the main thread. A sign-in or registration opens the session
 * in the transport (which keeps the tokens) and returns the account the server describes; a
 * failure is thrown as KSException, or as KSTFAException when a second factor is needed (603) or
 * blocked (607).
 */
public class KSAuthorizer {

    private static final String LOG_TAG = KSAuthorizer.class.getSimpleName();

    /**
     * Second-factor types this SDK can complete: 1 and 2 (codes from the account's own devices),
     * 3 (a code sent by e-mail) and 10 (a backup code).
     */
    private static final List<Integer> SUPPORTED_TFA_METHODS = Collections.unmodifiableList(Arrays.asList(1, 2, 3, 10));

    private final KSFacade facade;

    KSAuthorizer(KSFacade facade) {
        this.facade = facade;
    }

    public boolean isAuthorized() {
        return !TextUtils.isEmpty(facade.getAccessToken());
    }

    /**
     * Trades the refresh token for new tokens. Without a stored session this fails with 2500.
     */
    public void refreshToken() throws KSException {
        try {
            transport().forceRefreshToken();
        } catch (NullPointerException e) {
            throw transport().getLocalizedException(2500);
        }
    }

    /**
     * Ends the session on the server, when there is one, and drops it here even when the server
     * cannot be reached.
     */
    public void logOut() {
        try {
            if (isAuthorized()) {
                final KSRequest request = facade.getRequestBuilder().buildAuthRequest("logout");
                request.setUseAccessToken(true);
                transport().sendRequest(request);
            }
        } catch (KSException e) {
            Log.logException(LOG_TAG, e);
        } finally {
            transport().clearAuthData();
        }
    }

    /**
     * Signs in with a login and password; 303 when the password is wrong.
     */
    public KSAccountUserInfo authorizeWithLogin(String login, String password) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("login");
        request.putParameterObject("login", login);
        request.putParameterObject("password", password);
        return toUserInfo(transport().sendRequest(request));
    }

    /**
     * Signs in with a login, password and second-factor code; 604 when the code is wrong.
     */
    public KSAccountUserInfo authorizeWithTFA(String login, String password, int tfaType, String tfaCode) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("login");
        request.putParameterObject("login", login);
        request.putParameterObject("password", password);
        request.putParameterObject("tfa_type", tfaType);
        request.putParameterObject("tfa_code", tfaCode);
        return toUserInfo(transport().sendRequest(request));
    }

    public List<Integer> getSupportedTfaMethods() {
        return SUPPORTED_TFA_METHODS;
    }

    /**
     * Has the server e-mail a second-factor code to the login.
     */
    public void requestKSTFATokenEmail(String login) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("request_tfa_email");
        request.putParameterObject("login", login);
        transport().sendRequest(request);
    }

    /**
     * Registers a login with a password and signs in to it. A login that exists already signs in
     * when the password is its own, else fails with 303.
     */
    public KSAccountUserInfo registerWithLogin(String login, String password, boolean acceptTermsOfService,
                                               @Nullable String channelCode) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("register");
        request.putParameterObject("login", login);
        request.putParameterObject("password", password);
        request.putParameterObject("accept_tos", acceptTermsOfService);
        if (channelCode != null) {
            request.putParameterObject("channel_code", channelCode);
        }
        return toUserInfo(transport().sendRequest(request));
    }

    /**
     * Has the server e-mail a one-time sign-in code to the login.
     *
     * @return true once the server has sent it
     */
    public boolean sendOneTimePassword(String login) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("send_one_time_password");
        request.putParameterObject("login", login);
        return transport().sendRequest(request).isResultSuccessful();
    }

    /**
     * Signs in with a one-time code the server e-mailed; 307 when the code is wrong or used.
     */
    public KSAccountUserInfo fastLogin(String login, String code) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("fast_login");
        request.putParameterObject("login", login);
        request.putParameterObject("code", code);
        return toUserInfo(transport().sendRequest(request));
    }

    /**
     * Has the server e-mail the login a way to set a new password.
     */
    public void recoverPassword(String login) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("recover_password");
        request.putParameterObject("login", login);
        transport().sendRequest(request);
    }

    /**
     * Has the server e-mail the login a new confirmation code.
     */
    public void resendConfirmationEmailForLogin(String login) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("resend_confirmation");
        request.putParameterObject("login", login);
        transport().sendRequest(request);
    }

    /**
     * Signs in to this device's guest account for the domain; 302 when there is none.
     */
    public KSAccountUserInfo authorizeWithTemporaryLogin(String domain) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("temporary_login");
        request.putParameterObject("domain", domain);
        final String lastGuestLogin = KSPreferencesManager.getInstance().getPreference(KSPreferencesManager.LAST_GUEST_LOGIN_PREF);
        if (lastGuestLogin != null) {
            request.putParameterObject("login", lastGuestLogin);
        }
        return toUserInfo(transport().sendRequest(request));
    }

    /**
     * Creates a guest account on this device for the domain and signs in to it.
     */
    public KSAccountUserInfo registerWithTemporaryLogin(String domain, @Nullable String email) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("register_temporary");
        request.putParameterObject("domain", domain);
        if (email != null) {
            request.putParameterObject("email", email);
        }
        return toUserInfo(transport().sendRequest(request));
    }

    /**
     * Signs in to the guest account a store purchase belongs to.
     */
    public KSAccountUserInfo authorizeWithTemporaryLoginByPurchase(JSONObject purchaseData) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("temporary_login_by_purchase");
        request.putParameterObject("purchase_data", purchaseData.toString());
        return toUserInfo(transport().sendRequest(request));
    }

    /**
     * Turns the signed-in guest account into an account with a login and password.
     */
    public KSAccountUserInfo migrateFromTemporaryLogin(String domain, String login, String password,
                                                       boolean acceptTermsOfService) throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("migrate_temporary");
        request.putParameterObject("domain", domain);
        request.putParameterObject("login", login);
        request.putParameterObject("password", password);
        request.putParameterObject("accept_tos", acceptTermsOfService);
        request.setUseAccessToken(true);
        return toUserInfo(transport().sendRequest(request));
    }

    /**
     * Signs in with the refresh token of an account stored on this device (AccountManagerHelper).
     * A missing or expired one fails with 2500.
     */
    public KSAccountUserInfo authorizeXauth(String login) throws KSException {
        try {
            transport().trySetAccountByLogin(login);
        } catch (AccountsException e) {
            throw new KSException(new KSDefaultResponse(e, -1));
        } catch (TokenExpiredException | NullPointerException e) {
            throw transport().getLocalizedException(2500);
        }
        return facade.getAccountManager().getUserInfo();
    }

    /**
     * Signs in with the delegate's last social sign-in, with a second-factor code when one is
     * given. The delegate is kept for the session. A sign-in the user cancelled fails with -1998.
     */
    public KSAccountUserInfo loginSocial(KSSocialAuthDelegate delegate, int tfaType, @Nullable String code) throws KSException {
        final KSSocialAuthDelegate.Response oauthResponse = delegate.getLastResponse();
        if (oauthResponse != null && oauthResponse.isUserCancelled()) {
            throw transport().getLocalizedException(-1998);
        }
        if (oauthResponse == null || oauthResponse.getOauthcredentials() == null) {
            throw transport().getLocalizedException(-1);
        }
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("social_login");
        request.putParameterObject("oauth_type", delegate.getOauthAlias());
        request.putParameterObject("oauth_version", delegate.getSocialLoginVersion());
        try {
            request.putParameterObject("oauth_credentials", oauthResponse.getOauthcredentials().toJSON().toString());
        } catch (JSONException e) {
            throw new KSException(new KSDefaultResponse(e, -1));
        }
        if (oauthResponse.getUserEmail() != null) {
            request.putParameterObject("email", oauthResponse.getUserEmail());
        }
        if (!TextUtils.isEmpty(code)) {
            request.putParameterObject("tfa_type", tfaType);
            request.putParameterObject("tfa_code", code);
        }
        final KSAccountUserInfo userInfo = toUserInfo(transport().sendRequest(request));
        transport().setAuthDelegate(delegate);
        return userInfo;
    }

    private KSTransport transport() {
        return facade.getRequestTransport();
    }

    /**
     * The account described by a successful answer.
     */
    static KSAccountUserInfo toUserInfo(KSResponse response) throws KSException {
        try {
            return new KSAccountUserInfo(new JSONObject(response.getResponseMessage()));
        } catch (JSONException | NullPointerException e) {
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
    }
}
