package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequestTransport;

/**
 * What this application is set up for: sharing sign-ins through Android accounts, and whether it
 * talks to the development servers.
 */
public class SXDevAppInfoManager {

    private static final String AUTHENTICATOR_TYPE_RES = "vpn_sdk_authenticator_type";

    /**
     * True when the application declares the account type (the vpn_sdk_authenticator_type string)
     * that AccountManagerHelper stores sign-ins under. False before the SDK is prepared.
     */
    public static boolean isSuitableForXAuth() {
        final Context context = KSDefaultRequestTransport.getInstance().getContext();
        if (context == null) {
            return false;
        }
        final Context appContext = context.getApplicationContext();
        return appContext.getResources().getIdentifier(AUTHENTICATOR_TYPE_RES, "string", appContext.getPackageName()) != 0;
    }

    /**
     * As above, for a login other than this device's guest login, which is never shared.
     */
    public static boolean isSuitableForXAuth(String login) {
        return isSuitableForXAuth()
                && !TextUtils.isEmpty(login)
                && !login.equals(KSPreferencesManager.getInstance().getPreference(KSPreferencesManager.LAST_GUEST_LOGIN_PREF));
    }

    /**
     * This build talks to the production servers.
     */
    public static boolean isDevApi() {
        return false;
    }
}
