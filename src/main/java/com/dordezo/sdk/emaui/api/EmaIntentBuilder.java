/*
 * Collects launch options for EmaAuthActivity as extras on one Intent through chained setters,
 * then starts the screen through a result launcher, an Activity or a Fragment. The Activity and
 * Fragment paths use request code 7852, the code EMAHelper.getResult expects; the launcher path
 * relies on EmaActivityResultContract instead. The same Intent is kept throughout, so calling a
 * setter again overwrites the earlier value under that key.
 */
package com.dordezo.sdk.emaui.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordezo.sdk.emaui.activity.EmaAuthActivity;
import com.dordezo.sdk.emaui.utils.EMAOnboardingInfo;

public final class EmaIntentBuilder {
	private final Intent intent = new Intent();

	@NonNull
	public EmaIntentBuilder setOnboardingPages(@NonNull EMAOnboardingInfo info) {
		intent.putExtra("onboarding_pages", info);
		return this;
	}

	@NonNull
	public EmaIntentBuilder setEmailInputValue(@NonNull String emailInputValue) {
		intent.putExtra("email_input_value", emailInputValue);
		return this;
	}

	@NonNull
	public EmaIntentBuilder setAffiliateClickId(@NonNull String affiliateClickId) {
		intent.putExtra("affiliate_click_id", affiliateClickId);
		return this;
	}

	@NonNull
	public EmaIntentBuilder setLastPurchase(@NonNull String lastPurchase) {
		// An empty purchase string adds no extra at all, so the screen sees this key only when
		// there is actual purchase data.
		if (lastPurchase.length() > 0) {
			intent.putExtra("purchase_data_to_login", lastPurchase);
		}
		return this;
	}

	@NonNull
	public EmaIntentBuilder setGuestLoginAvailable(boolean isGuestLoginAvailable) {
		intent.putExtra("ema_guest_login_available", isGuestLoginAvailable);
		return this;
	}

	@NonNull
	public EmaIntentBuilder setNeedToLogOut() {
		intent.putExtra("need_to_logout", true);
		return this;
	}

	@NonNull
	public EmaIntentBuilder clearGuestLoginData() {
		intent.putExtra("ema_clear_guest_login_data", true);
		return this;
	}

	@NonNull
	public EmaIntentBuilder setMigrationCredentials(
			@Nullable String ksidEmail, @Nullable String ksidPassword, int authType) {

		// Email and password are added only as a pair, while the auth type is written even when
		// they are missing.
		if (ksidEmail != null && ksidPassword != null) {
			intent.putExtra("ksid_migration_login", ksidEmail);
			intent.putExtra("ksid_migration_password", ksidPassword);
		}
		intent.putExtra("ksid_migration_authtype", authType);

		return this;
	}

	public void startEma(@NonNull Context context, @NonNull ActivityResultLauncher<Intent> activityResultLauncher) {
		intent.setClass(context, EmaAuthActivity.class);
		activityResultLauncher.launch(intent);
	}

	public void startEma(@NonNull Activity starterActivity) {
		intent.setClass(starterActivity, EmaAuthActivity.class);
		starterActivity.startActivityForResult(intent, 7852);
	}

	public void startEma(@NonNull Fragment fragment) {
		// requireActivity throws IllegalStateException when the fragment is not attached, so this
		// must be called while it is.
		intent.setClass(fragment.requireActivity(), EmaAuthActivity.class);
		fragment.startActivityForResult(intent, 7852);
	}
}
