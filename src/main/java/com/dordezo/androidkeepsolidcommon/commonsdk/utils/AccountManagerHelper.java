/*
 * Stores and finds sign-in accounts in Android's AccountManager under an account type read from
 * the app's "vpn_sdk_authenticator_type" string resource. Each account carries user data naming
 * the package that created it and its auth type, and keeps a refresh token as an auth token of
 * type "token_rh". getAccountsByType lists the matching accounts, returning none when
 * SXDevAppInfoManager.isSuitableForXAuth() is false; getAccountByLogin searches that list; saving,
 * removing and exporting all build on that lookup.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagerHelper {

    /**
     * User-data keys and token type shared by the save and read paths; renaming any of them makes
     * accounts saved earlier unreadable here.
     */
    private static final String UDATA_KEY_CREATOR = "creator_package_id";
    private static final String UDATA_KEY_AUTH_TYPE = "auth_type";
    private static final String TOKEN_TYPE_RH = "token_rh";

    @Nullable
    private static Account getAccountByLogin(@NonNull Context context, @NonNull String login, @Nullable String creatorId) {
        List<KSIDAccount> accounts = getAccountsByType(context.getApplicationContext());
        if (accounts.size() > 0) {
            for (KSIDAccount account : accounts) {
                if (account.getAccount().name.equals(login) && (creatorId == null || creatorId.equals(account.getCreatorId()))) {
                    return account.getAccount();
                }
            }
        }
        return null;
    }

    @Nullable
    public static JSONObject getAccountInfoJSON(@NonNull Context context, @NonNull String login) {
        AccountManager am = AccountManager.get(context.getApplicationContext());
        JSONObject json = null;


        Account account = getAccountByLogin(context, login, null);
        if (account == null) return null;

        try {

            // Blocks until the token is available, so it must not run on the main thread; if it
            // throws, json is still null and the method returns null.
            String refreshToken = am.blockingGetAuthToken(account, TOKEN_TYPE_RH, false);
            json = new JSONObject();
            json.put("login", account.name);
            json.put("refresh_token", refreshToken);

        } catch (JSONException | AuthenticatorException | IOException | OperationCanceledException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns account type against application it launches;
     */
    private static String getAccountType(Context ctx) {
        // getIdentifier returns 0 when the resource is missing, and the catch also leaves 0, so
        // both cases fall back to the single-space type below.
        int resId = 0;
        try {
            resId = ctx.getApplicationContext().getResources().getIdentifier("vpn_sdk_authenticator_type",
                    "string", ctx.getApplicationContext().getPackageName());
        } catch (Exception e) {
        }
        if (resId == 0) {
            return " ";
        }
        return ctx.getString(resId);
    }

    public static ArrayList<KSIDAccount> getAccountsByType(@NonNull Context context) {

        // When this check fails, no AccountManager query runs and callers see an empty list.
        if (!SXDevAppInfoManager.isSuitableForXAuth()) {
            return new ArrayList<>();
        }

        AccountManager am = AccountManager.get(context.getApplicationContext());
        ArrayList<KSIDAccount> kKSIDAccounts = new ArrayList<>();
        Account[] accounts = am.getAccountsByType(getAccountType(context));
        if (accounts.length != 0) {
            for (Account account : accounts) {
                // Creator and auth type come from user data and may be null for accounts saved
                // without them.
                String creatorId = am.getUserData(account, UDATA_KEY_CREATOR);
                String authType = am.getUserData(account, UDATA_KEY_AUTH_TYPE);
                kKSIDAccounts.add(new KSIDAccount(account, creatorId, authType));
            }
        }
        return kKSIDAccounts;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static void removeAccount(@NonNull Context context, @NonNull String login) {

        AccountManager am = AccountManager.get(context);
        Account account = getAccountByLogin(context, login, context.getApplicationContext().getPackageName());

        if (account == null) {
            return;
        }

        am.removeAccountExplicitly(account);
    }

    public static void saveAccount(@NonNull Context context, @NonNull String login, int socialNetworkType, @NonNull String refreshToken) {
        AccountManager am = AccountManager.get(context.getApplicationContext());

        // The lookup ignores the creator, so an account another package created with the same
        // login is updated in place instead of duplicated; its creator stays, and only the auth
        // type is overwritten.
        Account account = getAccountByLogin(context, login, null);

        if (account == null) {
            Bundle userData = new Bundle();
            userData.putString(UDATA_KEY_CREATOR, context.getApplicationContext().getPackageName());
            userData.putString(UDATA_KEY_AUTH_TYPE, String.valueOf(socialNetworkType));
            account = new Account(login, getAccountType(context.getApplicationContext()));
            // New accounts get no password, only user data with this package as creator and the
            // type as a string, e.g. type 2 is stored as "2".
            am.addAccountExplicitly(account, null, userData);
        } else {
            am.setUserData(account, UDATA_KEY_AUTH_TYPE, String.valueOf(socialNetworkType));
        }

        // Runs on both branches, so the refresh token is replaced whether the account is new or
        // existing.
        am.setAuthToken(account, TOKEN_TYPE_RH, refreshToken);
    }
}
