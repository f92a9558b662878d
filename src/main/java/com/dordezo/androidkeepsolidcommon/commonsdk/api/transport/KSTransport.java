/*
 * Declares what callers use from the account-server transport: sending a KSRequest for a
 * KSResponse, reading and refreshing the session's access token, picking the Android account by
 * login, and holding the nullable social sign-in delegate and message provider. Failures reach
 * callers as KSException or the other checked and unchecked exceptions each method declares.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.transport;

import android.accounts.AccountsException;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.TokenExpiredException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.KSAuthDataSource;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;

/**
 * Sends requests to the account server and keeps the session they open.
 */
public interface KSTransport {

    void setLocalizedResponseProvider(@Nullable LocalizedResponseProvider localizedResponseProvider);

    Context getContext();

    boolean isHasAuthData();

    KSRequestBuilder getRequestBuilder();

    void setRequestBuilder(KSRequestBuilder requestBuilder);

    void cancelAllRequests();

    void clearConnectionPool();

    @Nullable
    String getAccessToken();

    /**
     * Both overloads declare NullPointerException as well as KSException; the second names the
     * session to refresh explicitly.
     */
    void forceRefreshToken() throws KSException, NullPointerException;

    void forceRefreshToken(KSAuthDataSource authSource) throws KSException, NullPointerException;

    /**
     * Declares account-manager failures (SecurityException, AccountsException) beside an expired
     * token, so callers must handle both kinds.
     */
    void trySetAccountByLogin(@NonNull String login) throws SecurityException, AccountsException,
            TokenExpiredException, KSException, NullPointerException;

    @Nullable
    KSSocialAuthDelegate getAuthDelegate();

    void setAuthDelegate(@Nullable KSSocialAuthDelegate authDelegate);

    void clearAuthData();

    KSResponse sendRequest(@NonNull KSRequest request) throws KSException;

    KSException getLocalizedException(int clientErrorCode);
}
