/*
 * Adapts the EMA screen to the Activity Result API. The prepared intent is launched unchanged, and
 * EMAHelper.getResult parses the reply; passing 7852 makes its request-code check always pass.
 */
package com.dordezo.sdk.emaui.api;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;

import com.dordezo.sdk.emaui.model.EMAResult;

public final class EmaActivityResultContract extends ActivityResultContract<Intent, EMAResult> {
	@Override
	public Intent createIntent(@NonNull Context context, @NonNull Intent input) {
		return input;
	}

	@Override
	public EMAResult parseResult(int resultCode, Intent data) {
		return EMAHelper.INSTANCE.getResult(7852, resultCode, data);
	}
}
