/*
 * Fetches the signed-in account from the account server: the facade's builder makes an auth
 * request, the transport sends it with the access token, and the reply becomes an account object.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;

/**
 * The signed-in account.
 */
public class KSAccountManager {

    private final KSFacade facade;

    KSAccountManager(KSFacade facade) {
        this.facade = facade;
    }

    /**
     * Asks the server for the signed-in account (blocking).
     */
    public KSAccountUserInfo getUserInfo() throws KSException {
        final KSRequest request = facade.getRequestBuilder().buildAuthRequest("userinfo");
        request.setUseAccessToken(true);
        // toUserInfo throws a KSException with code 1000 when the answer body is missing or is not
        // JSON.
        return KSAuthorizer.toUserInfo(facade.getRequestTransport().sendRequest(request));
    }
}
