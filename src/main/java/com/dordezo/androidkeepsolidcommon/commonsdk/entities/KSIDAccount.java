package com.dordezo.androidkeepsolidcommon.commonsdk.entities;

import android.accounts.Account;

import androidx.annotation.Nullable;

/**
 * An Android account holding a sign-in, with the package that created it and its auth type as
 * AccountManagerHelper stores them.
 */
public class KSIDAccount {

    private final Account account;
    @Nullable
    private final String creatorId;
    @Nullable
    private final String authType;

    public KSIDAccount(Account account, @Nullable String creatorId, @Nullable String authType) {
        this.account = account;
        this.creatorId = creatorId;
        this.authType = authType;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Empty for an account stored without a creator, since callers compare it with equals.
     */
    public String getCreatorId() {
        return creatorId != null ? creatorId : "";
    }

    /**
     * The stored auth type, 0 when it is missing or not a number.
     */
    public int getAuthType() {
        try {
            return authType != null ? Integer.parseInt(authType) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
