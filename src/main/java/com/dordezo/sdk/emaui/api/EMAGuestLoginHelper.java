/*
 * Signs a user in as a guest against the company domain stored in EmaPreferences, either directly
 * or through purchase data, and then records the guest state back into EmaPreferences.
 * doLoginGuestPurchase tries the purchase route first and falls back to doGuestLogin. The async
 * variants wrap the same blocking calls in Single.defer, so the work starts only on subscription.
 * EMAHelper.getGuestLoginHelper must store the domain before doGuestLogin reads it.
 */
package com.dordezo.sdk.emaui.api;

import androidx.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.sdk.emaui.model.EMAResult;

import ema.util.EmaPreferences;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import org.json.JSONObject;

public class EMAGuestLoginHelper {
	@NonNull
	private SingleSource<EMAResult> doGuestLoginAsync() throws Exception {
		// Single.just evaluates doGuestLogin at once, so this method is only reached from inside
		// Single.defer, which keeps the call lazy; a thrown KSException becomes the Single's
		// error.
		return Single.just(doGuestLogin());
	}

	@NonNull
	private SingleSource<EMAResult> doLoginGuestPurchaseAsync(JSONObject purchaseData) throws Exception {
		return Single.just(doLoginGuestPurchase(purchaseData));
	}

	@NonNull
	public EMAResult doGuestLogin() throws KSException {
		String domain = EmaPreferences.INSTANCE.getCompanyDomain();
		KSAccountUserInfo userInfo;

		try {
			userInfo = KSFacade.getInstance().getAuthorizer().authorizeWithTemporaryLogin(domain);
		} catch (KSException ex) {
			// Only response code 302 leads to registering a new temporary login; every other
			// failure propagates to the caller unchanged.
			if (ex.getResponse().getResponseCode() != 302) {
				throw ex;
			}

			userInfo = KSFacade.getInstance().getAuthorizer().registerWithTemporaryLogin(domain, null);
		}

		// These preferences are written only after a login has succeeded, so a failed attempt
		// leaves them as they were.
		EmaPreferences.INSTANCE.setLastLogin("");
		EmaPreferences.INSTANCE.setLastLoginType(0);
		EmaPreferences.INSTANCE.setUserLoggedInAsGuest(true);
		EMAResult result = new EMAResult(true, 0, false, false, userInfo, true);

		return result;
	}

	@NonNull
	public EMAResult doLoginGuestPurchase(@NonNull JSONObject purchaseData) throws KSException {
		KSAccountUserInfo userInfo = null;
		try {
			userInfo = KSFacade.getInstance().getAuthorizer().authorizeWithTemporaryLoginByPurchase(purchaseData);
		} catch (KSException ex) {
			// falls back to a plain guest login below
		}

		if (userInfo != null) {
			EMAResult result = new EMAResult(true, 0, false, false, userInfo, true);
			EmaPreferences.INSTANCE.setLastLogin("");
			EmaPreferences.INSTANCE.setLastLoginType(result.getAuthType());
			EmaPreferences.INSTANCE.setUserLoggedInAsGuest(result.isGuestLogin());

			return result;
		}

		return doGuestLogin();
	}

	@NonNull
	public Single<EMAResult> loginGuestAsync() {
		return Single.defer(this::doGuestLoginAsync);
	}

	@NonNull
	public Single<EMAResult> loginGuestPurchaseAsync(JSONObject purchaseData) {
		return Single.defer(() -> this.doLoginGuestPurchaseAsync(purchaseData));
	}
}
