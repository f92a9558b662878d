/*
 * Logs in through the xauth route using the account's email. It then stores the login name, auth
 * type, guest flag and unconfirmed state in EmaPreferences for later screens. loginXauthAsync runs
 * the same blocking call lazily on subscription and delivers a KSException as the Single's error.
 */
package com.dordezo.sdk.emaui.api;

import androidx.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;
import com.dordezo.sdk.emaui.model.EMAResult;

import ema.util.EmaPreferences;

import io.reactivex.Single;

public final class EMAXAuthLoginHelper {
	@NonNull
	public EMAResult loginXauth(KSIDAccount ksidAccount) throws KSException {
		String email = ksidAccount.getAccount().name;
		KSAccountUserInfo ksAccountUserInfo = KSFacade.getInstance().getAuthorizer().authorizeXauth(email);
		EMAResult emaResult = new EMAResult(true, ksidAccount.getAuthType(), false, false, ksAccountUserInfo, false);

		String userName;
		// A guest result stores an empty last login instead of a user name.
		if (!emaResult.isGuestLogin()) {
			userName = emaResult.getKsAccountUserInfo().getUserName();
		} else {
			userName = "";
		}

		EmaPreferences.INSTANCE.setLastLogin(userName);
		EmaPreferences.INSTANCE.setLastLoginType(emaResult.getAuthType());
		EmaPreferences.INSTANCE.setUserLoggedInAsGuest(emaResult.isGuestLogin());
		// Stored inverted, so an unconfirmed account sets this flag to true.
		EmaPreferences.INSTANCE.setLastLoginUnconfirmed(!emaResult.getKsAccountUserInfo().isConfirmed());

		return emaResult;
	}

	@SuppressWarnings("unused")
	@NonNull
	public Single<EMAResult> loginXauthAsync(KSIDAccount ksidAccount) {
		return Single.fromCallable(() -> loginXauth(ksidAccount));
	}
}
