/*
 * Process-wide entry point that hands out the intent builder and login helpers, reads the auth
 * result returned by the EMA screen, and tears down every login channel on logout.
 * getGuestLoginHelper writes the company domain into EmaPreferences, and
 * EMAGuestLoginHelper.doGuestLogin later reads it, so the domain passed there decides where guest
 * logins go. The broadcast action names and the support-data extra key match the ones
 * BaseFragment.sendSupportBroadcast uses.
 */
package com.dordezo.sdk.emaui.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.sdk.emaui.model.EMAResult;
import com.dordezo.sdk.emaui.model.EMASupportData;

import ema.util.EmaPreferences;
import ema.util.social.SocialAuthManager;

public final class EMAHelper {
	private static final String LOG_TAG = EMAHelper.class.getSimpleName();

	public static final EMAHelper INSTANCE = new EMAHelper();

	private EMAHelper() {

	}

	@NonNull
	public EmaIntentBuilder getIntentBuilder() {
		return new EmaIntentBuilder();
	}

	@NonNull
	public EMAXAuthLoginHelper getXAuthLoginHelper() {
		return new EMAXAuthLoginHelper();
	}

	@NonNull
	public EMAGuestLoginHelper getGuestLoginHelper(@NonNull String domain) {
		EmaPreferences.INSTANCE.setCompanyDomain(domain);
		return new EMAGuestLoginHelper();
	}

	@NonNull
	@SuppressWarnings("unused")
	public String getSupportBroadcastAction(@NonNull Context context) {
		return context.getApplicationContext().getPackageName() + ".OpenSupportScreen";
	}

	@NonNull
	@SuppressWarnings("unused")
	public String getAppsBroadcastAction(@NonNull Context context) {
		return context.getApplicationContext().getPackageName() + ".OpenAppsScreen";
	}

	@Nullable
	@SuppressWarnings("unused")
	public EMASupportData getContactSupportDataFromIntent(@NonNull Intent intent) {
		return intent.hasExtra("broadcast_support_data")
				? intent.getParcelableExtra("broadcast_support_data")
				: null;
	}

	@Nullable
	public EMAResult getResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored, so a cancelled screen still yields whatever EMAResult the data
		// carries. Any request code other than 7852, the one the intent builder starts with, gives
		// null.
		if (data != null && requestCode == 7852) {
			return data.getParcelableExtra("ema_auth_result");
		}

		return null;
	}

	public void logout(@Nullable Context context) {
		// Each teardown step sits in its own try, so a failing social delegate or server logout
		// does not stop the remaining steps or the preference reset at the end.
		KSFacade.getInstance().getRequestTransport().setAuthDelegate(null);

		try {
			KSSocialAuthDelegate delegate = SocialAuthManager.INSTANCE.getDelegate(1, context);
			if (delegate != null) {
				delegate.logout();
			}
		} catch (Exception e) {
			Log.logException(LOG_TAG, e);
		}

		try {
			KSSocialAuthDelegate delegate = SocialAuthManager.INSTANCE.getDelegate(2, context);
			if (delegate != null) {
				delegate.logout();
			}
		} catch (Exception e) {
			Log.logException(LOG_TAG, e);
		}

		try {
			KSFacade.getInstance().getAuthorizer().logOut();
		} catch (Exception e) {
			Log.logException(LOG_TAG, e);
		}

		EmaPreferences.INSTANCE.setLastLoginUnconfirmed(false);
		EmaPreferences.INSTANCE.setUserLoggedInAsGuest(false);
		EmaPreferences.INSTANCE.setUserChanged(true);
	}
}
