/*
 * Hosts the screens the system shows when autofill needs the user to authenticate, and builds the
 * IntentSenders that start it. onCreate opens the main screen unless the router already holds
 * fragments. While started, the activity listens to the lock screen manager, showing the lock
 * screen on lock and running the router's pending actions on unlock. cancelAndFinish and
 * finishWithSuccess end it with a cancelled or OK result.
 */
package com.dordezo.passwarden.ui.screens.autofill.autofillauthactivity;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.service.autofill.SaveRequest;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.device.di.Router;
import app.util.UiHelper;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@RequiresApi(26)
public final class PWAutofillAuthActivity extends BaseActivity implements PWLockScreenManager.Listener {
    /**
     * Extra keys that getSaveRequestIntentSender writes into its Intent.
     */
    private static final String INTENT_FIELDS = "INTENT_FIELDS";
    private static final String SAVE_REQUEST = "SAVE_REQUEST";
    public static final IntentSenderFactory Companion = new IntentSenderFactory(null);

    @Override
    public int getLayoutResId() {
        return R.layout.acitivty_autofill_auth;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UiHelper.INSTANCE.hideKeyboard(this);
        // Fragments already exist when the activity is recreated with saved state, and showing the
        // main screen again would stack a second copy.
        if (getBaseRouter().hasFragments()) {
            return;
        }
        Router.showMainScreen$default(getBaseRouter(), true, false, 2, null);
    }

    @Override
    public void onUnlock() {
        // Actions the router queued while the vault was locked run only after unlock.
        getBaseRouter().runPendingActions();
    }

    @Override
    public void onLock(boolean z) {
        // The flag passed on from the lock callback goes straight to the router's lock screen.
        Router.showLockScreen$default(getBaseRouter(), true, false, z, 2, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // -1 is MATCH_PARENT, so the window fills the screen in both directions; it is set again
        // on each resume.
        window.setLayout(-1, -1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only between onStart and onStop, so lock changes reach the activity
        // only while it is visible.
        getLockScreenManager().addListener(this);
    }

    @Override
    public void onStop() {
        getLockScreenManager().removeListener(this);
        super.onStop();
    }

    public final void cancelAndFinish() {
        // Clearing the intent before finishing drops the extras that started this run.
        setIntent(null);
        // 0 is RESULT_CANCELED.
        setResult(0);
        finish();
    }

    public final void finishWithSuccess() {
        setIntent(null);
        // -1 is RESULT_OK, returned with an empty Intent.
        setResult(-1, new Intent());
        finish();
    }

    public PWAutofillAuthActivity() {
        new LinkedHashMap<>();
    }

    public static final class IntentSenderFactory {
        public IntentSenderFactory() {
        }

        /**
         * Forwards to the no-argument constructor; the static Companion field is built through it.
         */
        public IntentSenderFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @SuppressLint({"UnspecifiedImmutableFlag"})
        public final IntentSender getActivityIntentSender(Context context) {
            // Request code 0 and a bare Intent with no extras; 33554432 is
            // PendingIntent.FLAG_MUTABLE.
            IntentSender intentSender = PendingIntent.getActivity(context, 0, new Intent(context, PWAutofillAuthActivity.class), 33554432).getIntentSender();
            Intrinsics.checkNotNullExpressionValue(intentSender, "getActivity(context, 0, \u2026LAG_MUTABLE).intentSender");
            return intentSender;
        }

        @SuppressLint({"UnspecifiedImmutableFlag"})
        public final IntentSender getSaveRequestIntentSender(Context context, SaveRequest request) {
            Intrinsics.checkNotNullParameter(request, "request");
            Intent intent = new Intent(context, PWAutofillAuthActivity.class);
            // The flag marks a save flow, and the SaveRequest itself travels as a Parcelable
            // extra. A separate request code keeps this PendingIntent apart from the plain one,
            // and FLAG_UPDATE_CURRENT carries the extras of the latest request.
            intent.putExtra(PWAutofillAuthActivity.SAVE_REQUEST, true);
            intent.putExtra(PWAutofillAuthActivity.INTENT_FIELDS, request);
            IntentSender intentSender = PendingIntent.getActivity(context, 1, intent, 33554432 | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender();
            Intrinsics.checkNotNullExpressionValue(intentSender, "getActivity(context, 0, \u2026LAG_MUTABLE).intentSender");
            return intentSender;
        }
    }
}
