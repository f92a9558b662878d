/*
 * Hosts the main screen layout and passes its presenter the launch intent and every later intent.
 * While instance state is saved, intent handling waits until the activity resumes. On each resume
 * it asks the Play update service for update info and, when an update is available, starts the
 * update flow with this activity as host. Lock-screen checks and UI refreshes go to the presenter,
 * or to the lock screen manager and router that the base activity supplies.
 */
package com.dordezo.passwarden.ui.screens.mainactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import app.injection.mainactivity.MainActivityComponent;
import app.injection.mainactivity.MainActivityView;
import com.dordezo.passwarden.ui.basemvp.BaseMvpActivity;

import java.util.Locale;

public final class MainActivity extends BaseMvpActivity<MainActivityComponent, MainActivityView>
        implements MainActivityComponent {
    /**
     * Assigned from outside this class; every presenter call here reads it through getPresenter.
     */
    public MainActivityView presenter;

    public final boolean shouldShowLockScreen() {
        return getPresenter().shouldShowLockScreen();
    }

    @Override
    public MainActivityView getPresenter() {
        return presenter;
    }

    /**
     * Shows the lock screen, in place of every other screen, while the app is locked. The lock
     * screen itself sends a user without a session to sign-in. Returns whether it was shown.
     */
    public final boolean showLockScreenIfNeeded() {
        // When the app is unlocked the router is never called, and false tells the caller that no
        // screen was shown.
        if (!getLockScreenManager().isLocked()) {
            return false;
        }
        getRouter().showTelneVo(true, false, false);
        return true;
    }

    public final void refreshPresenter() {
        getPresenter().refreshUi();
    }

    @SuppressLint("CheckResult")
    public final void handleIntent(Intent intent) {
        if (wasSaveInstanceStateCalled()) {
            // State is already saved: retry once the activity can handle it
            runOnResume(() -> handleIntent(intent));
            return;
        }
        getPresenter().handleIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < 24) {
            String.valueOf(Locale.getDefault());
        } else {
            String.valueOf(getResources().getConfiguration().getLocales());
        }
        // The launch intent takes the same path as later ones from onNewIntent, including the
        // deferral while state is saved.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new manager is created from the application context on every resume, so the update
        // check repeats each time the activity returns to the foreground.
        AppUpdateManager appUpdateManager =
                AppUpdateManagerFactory.create(PWApplication.Companion.getInstance().getApplicationContext());
        if (Build.VERSION.SDK_INT >= 24) {
            String.valueOf(getResources().getConfiguration().getLocales());
        }
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        MainActivity activity = this;
        appUpdateInfoTask.addOnSuccessListener((OnSuccessListener<AppUpdateInfo>) appUpdateInfo -> {
            try {
                // 2 = update available; 0 = flexible update flow
                if (appUpdateInfo.updateAvailability() == 2) {
                    // 1099 is the request code that the update flow's result comes back with.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, activity, 1099);
                }
            } catch (Throwable throwable) {
                // The listener interface declares no checked exceptions, so anything thrown here
                // is rethrown unchecked and leaves the lambda unchanged.
                throw sneakyThrow(throwable);
            }
        });
        appUpdateInfoTask.addOnFailureListener(e -> String.valueOf(e));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed and
        // the unchecked cast does nothing at run time. The original exception propagates as it is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...), which
        // is never reached.
        throw (T) thrown;
    }
}
