/*
 * Full-screen activity that, once resumed, asks PWClearClipboardManager to clear the clipboard if
 * it matches the intent's INTENT_TEXT_HASH extra, then finishes itself one second later. Tapping
 * the root layout finishes it at once. The delayed finish runs on a main-looper handler and is
 * removed in onDestroy, so it cannot run after destruction.
 */
package com.dordezo.passwarden.ui.screens.clearclipboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.clipboardservice.PWClearClipboardManager;
import com.dordezo.passwarden.ui.base.BaseActivity;


import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class PWClearClipboardActivity extends BaseActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * Only finishes the activity. The same instance is posted and later removed, so
     * removeCallbacks in onDestroy matches it.
     */
    public final Runnable clearRunnable = () -> finishActivity(this);
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final void finishActivity(PWClearClipboardActivity pWClearClipboardActivity) {
        Intrinsics.checkNotNullParameter(pWClearClipboardActivity, "this$0");
        pWClearClipboardActivity.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((LinearLayout) findCachedViewById(R.id.rootLL)).setOnClickListener(view -> {
            onBackgroundClicked(this, view);
        });
    }

    public static final void onBackgroundClicked(PWClearClipboardActivity pWClearClipboardActivity, View view) {
        Intrinsics.checkNotNullParameter(pWClearClipboardActivity, "this$0");
        pWClearClipboardActivity.finish();
    }

    @Override
    public void onDestroy() {
        // Cancels a finish still pending from scheduleClipboardClear before teardown continues.
        this.handler.removeCallbacks(this.clearRunnable);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both width and height.
            window.setLayout(-1, -1);
        }
        ((TextView) findCachedViewById(R.id.textTV)).post(() -> scheduleClipboardClear(this));
    }

    /**
     * Runs via textTV.post, so it happens on the main thread after onResume returns. Each resume
     * posts it again, which means the clear is requested again and another delayed finish is
     * queued.
     */
    public static final void scheduleClipboardClear(PWClearClipboardActivity pWClearClipboardActivity) {
        Intrinsics.checkNotNullParameter(pWClearClipboardActivity, "this$0");
        String logTag = pWClearClipboardActivity.getLOG_TAG();
        Intrinsics.checkNotNullExpressionValue(logTag, "LOG_TAG");
        StringBuilder sb = new StringBuilder();
        sb.append("onResume textHash=");
        Intent intent = pWClearClipboardActivity.getIntent();
        sb.append(intent == null ? null : intent.getStringExtra("INTENT_TEXT_HASH"));
        sb.toString();
        PWClearClipboardManager.Companion companion2 = PWClearClipboardManager.Companion;
        Intent intent2 = pWClearClipboardActivity.getIntent();
        // A missing intent or extra passes null to clearIfHashMatches.
        companion2.clearIfHashMatches(intent2 == null ? null : intent2.getStringExtra("INTENT_TEXT_HASH"));
        // 1000 ms leaves the screen visible for about one second before it finishes itself.
        pWClearClipboardActivity.handler.postDelayed(pWClearClipboardActivity.clearRunnable, 1000);
    }

    @Override
    public int getLayoutResId() { return R.layout.activity_clear_clipboard; }

    /**
     * Searches the activity's window on a miss and caches only non-null views. No method here
     * clears the cache, so entries last as long as the activity.
     */
    public View findCachedViewById(int i10) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(i10);
        if (view == null) {
            view = findViewById(i10);
            if (view != null) {
               map.put(i10, view);
            }
        }
        return view;
    }
}
