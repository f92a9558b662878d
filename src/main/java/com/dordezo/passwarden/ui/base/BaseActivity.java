/*
 * Serves as the base for the app's activity screens. It wires injected services, the re-auth and
 * restart broadcasts, the lock screen, purchase results, progress and toast display, and a
 * listener bus for results chosen on fragments. Work that changes fragments is deferred while
 * state is saved: onSaveInstanceState sets mOnSaveInstanceStateCalled, addRunAtResume queues
 * runnables, and onResume clears the flag and then drains the queue. Login results arrive through
 * resultLauncher into emaResult, which stores the new account and then restarts either as a new
 * user or at the root screen. Injected fields are read through getters that throw until injection
 * has filled them.
 */
package com.dordezo.passwarden.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.Purchase;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.repository.exceptions.PWDebugException;
import com.dordezo.passwarden.ui.screens.splash.SplashFragment;
import com.dordezo.passwarden.utils.LoadingDialog;
import com.dordezo.sdk.emaui.api.EmaActivityResultContract;
import com.dordezo.sdk.emaui.model.EMAResult;

import dagger.android.support.DaggerAppCompatActivity;

import app.device.di.Router;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.billing.AnalyticsLogger;
import app.presenter.base.PresenterView;
import app.util.AppThreads;
import app.util.MasterPasswordDialog;
import app.util.Optional;
import app.util.PermissionHelper;
import app.util.RxSchedulers;
import app.util.UiHelper;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity extends DaggerAppCompatActivity implements PresenterView {

    /**
     * getClass makes the tag the concrete subclass's simple name, not BaseActivity.
     */
    public final String LOG_TAG = getClass().getSimpleName();

    public Router router;

    public KSFacade sdkApiFacade;

    public AnalyticsLogger analyticsHelper;

    public PreferencesManager preferencesManager;

    public PurchaseManager purchaseManager;

    public PWLockScreenManager lockScreenManager;

    public PermissionHelper navigator;

    public MasterPasswordDialog dialogProvider;

    /**
     * Holds the current purchase subscription. subscribePurchases replaces it, and onDestroy
     * disposes it.
     */
    public Disposable disposable;

    /**
     * True from onSaveInstanceState until the next onResume. While it is true, restartAfterResume
     * queues its work instead of changing fragments in the saved-state window.
     */
    public boolean mOnSaveInstanceStateCalled;

    public final LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * Copy-on-write, so a listener can unregister itself inside onChooseResult while
     * notifyChooseResult is still iterating, without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<ChooseResultListener> chooseListeners = new CopyOnWriteArrayList<>();

    /**
     * A thread-safe FIFO queue: runnables added from any thread run in insertion order at the next
     * onResume.
     */
    public final LinkedBlockingQueue<Runnable> pendingRunnables = new LinkedBlockingQueue<>();

    /**
     * Set in the constructor, because activity result launchers must be registered during
     * initialization, before the activity is started.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Both receivers move to the UI thread before acting, because reauth and restartAfterResume
     * work through the router.
     */
    public final BroadcastReceiver needReAuthBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context contex, final Intent intent) {
            Intrinsics.checkNotNullParameter(contex, "contex");
            Intrinsics.checkNotNullParameter(intent, "intent");

            runOnUiThread(() -> reauth());
        }
    };

    public final BroadcastReceiver needRestartBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context contex, final Intent intent) {
            Intrinsics.checkNotNullParameter(contex, "contex");
            Intrinsics.checkNotNullParameter(intent, "intent");

            runOnUiThread(() -> restartAfterResume());
        }
    };

    public BaseActivity() {
        super();

        // Every login result is passed to emaResult, including a null or cancelled one.
        resultLauncher = registerForActivityResult(new EmaActivityResultContract(),
                result -> handleEmaResultCallback(BaseActivity.this, result));

    }

    public static final void handleEmaResultCallback(final BaseActivity $activity, EMAResult it) {
        Intrinsics.checkNotNullParameter($activity, "this$0");
        $activity.emaResult(it);
    }

    /**
     * Each injected-field getter returns its field or throws an uninitialized-property error
     * naming it. Calling one before injection therefore fails loudly instead of returning null.
     */
    public final PreferencesManager getPreferencesManager() {
        PreferencesManager preferencesManager = this.preferencesManager;
        if (preferencesManager != null) {
            return preferencesManager;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesManager");
            throw null;
        }
    }

    public final PurchaseManager getPurchaseManager() {
        PurchaseManager purchaseManager = this.purchaseManager;
        if (purchaseManager != null) {
            return purchaseManager;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("purchaseManager");
            throw null;
        }
    }

    public final KSFacade getSdkApiFacade() {
        KSFacade sdkApiFacade = this.sdkApiFacade;
        if (sdkApiFacade != null) {
            return sdkApiFacade;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sdkApiFacade");
            throw null;
        }
    }

    public final Router getRouter() {
        Router router = this.router;
        if (router != null) {
            return router;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("router");
            throw null;
        }
    }

    public abstract @LayoutRes
    int getLayoutResId();

    @Override
    public Router getBaseRouter() {
        return getRouter();
    }

    /**
     * The dialog is built by the injected dialog provider, with this activity as host.
     */
    @Override
    public AlertDialog showAlertDialog(boolean isCancelable, String header, String message, String positiveButton, DialogInterface.OnClickListener onPositiveClickListener, String negativeButton, DialogInterface.OnClickListener onNegativeClickListener, String[] dialogList, DialogInterface.OnClickListener onChooseClickListener) {
        MasterPasswordDialog dialogProvider = getDialogProvider();
        getBaseActivity();
        // Kotlin default-argument call: the mask selects the parameters left at their defaults
        return MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, this, isCancelable, header, message, positiveButton, onPositiveClickListener, false, negativeButton, onNegativeClickListener, false, null, null, false, dialogList, onChooseClickListener, null, null, 106048, null);
    }

    @Override
    public void showError(@StringRes int message) {
        showError(getString(message));
    }

    @Override
    public void showToast(@StringRes int message) {
        showToast(getString(message));
    }

    public interface ChooseResultListener {
        void onChooseResult(String fragmentRequestCode, String code, String value);
    }

    /**
     * The retry target that showProgressDialog queues.
     */
    public static final void showProgressLater(BaseActivity $activity) {
        Intrinsics.checkNotNullParameter($activity, "this$0");
        $activity.showProgressDialog();
    }

    @Override
    public void showProgressDialog() {
        UiHelper.INSTANCE.hideKeyboard(this);
        // When the provider reports that it could not show the dialog now, the same call is queued
        // and retried at the next onResume.
        if (!getDialogProvider().showLoadingDialog(loadingDialog, getSupportFragmentManager())) {
            addRunAtResume(() -> showProgressLater(this));
        }
    }

    public static final void hideProgressLater(BaseActivity $activity) {
        Intrinsics.checkNotNullParameter($activity, "this$0");
        $activity.hideProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        // A refused hide is retried at the next onResume. Because the queue runs in order, the
        // hide runs after any show queued earlier.
        if (!getDialogProvider().hideLoadingDialog(loadingDialog, getSupportFragmentManager())) {
            addRunAtResume(() -> hideProgressLater(this));
        }
    }

    public final void registerChooseResultListener(ChooseResultListener listener) {
        addChooseListener(listener);
    }

    public final void unregisterChooseResultListener(ChooseResultListener listener) {
        removeChooseListener(listener);
    }

    /**
     * A screen's result (a request code, an item id and a value) goes to the choose listeners.
     */
    public final void sendResult(String fragmentRequestCode, String code, String value) {
        notifyChooseResult(fragmentRequestCode, code, value);
    }

    public final void sendSettingsChooseResult(String fragmentRequestCode, String code, String value) {
        notifyChooseResult(fragmentRequestCode, code, value);
    }

    public final void deliverFieldResult(String fragmentRequestCode, String code, String value) {
        notifyChooseResult(fragmentRequestCode, code, value);
    }

    public final void addChooseListener(ChooseResultListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        chooseListeners.add(listener);
    }

    public final void removeChooseListener(ChooseResultListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        chooseListeners.remove(listener);
    }

    /**
     * Every registered listener receives every result, and any filtering by fragmentRequestCode is
     * left to the listener. code and value are passed on without a null check.
     */
    public final void notifyChooseResult(String fragmentRequestCode, String code, String value) {
        Intrinsics.checkNotNullParameter(fragmentRequestCode, "fragmentRequestCode");
        for (ChooseResultListener listener : chooseListeners) {
            listener.onChooseResult(fragmentRequestCode, code, value);
        }
    }

    public static final void handlePurchaseResult(BaseActivity $activity, Optional purchase) {
        Intrinsics.checkNotNullParameter($activity, "this$0");
        Router baseRouter = $activity.getBaseRouter();
        // An empty Optional gives a null value, so the result screen then opens with a null
        // purchase token.
        Purchase value = (Purchase) purchase.getValue();
        Router.showPurchaseResultScreen$default(baseRouter, $activity.resultLauncher, null, value != null ? value.getPurchaseToken() : null, 2, null);
    }

    public static final void handlePurchaseError(BaseActivity $activity, Throwable throwable) {
        Intrinsics.checkNotNullParameter($activity, "this$0");
        // On error the result screen still opens, with no token.
        Router.showPurchaseResultScreen$default($activity.getBaseRouter(), $activity.resultLauncher, null, null, 6, null);
    }

    public final void subscribePurchases() {
        // Any earlier subscription is disposed first, so only one purchase stream drives the
        // result screen at a time.
        Disposable current = this.disposable;
        if (current != null) {
            current.dispose();
        }

        this.disposable = getPurchaseManager().getLastPurchaseObservable().compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(result -> handlePurchaseResult(this, result),
                throwable -> handlePurchaseError(BaseActivity.this, throwable));
    }

    public final boolean isLocked3() {
        return getLockScreenManager().isLocked();
    }

    public final void checkAccessToken() {
        CharSequence accessToken = getSdkApiFacade().getAccessToken();
        // A null or empty access token closes the activity.
        if (accessToken == null || accessToken.length() == 0) {
            finish();
        }
    }

    /**
     * Back to the root screen, which routes on to the main screen.
     */
    public final void openMainScreen() {
        Router.navigateToRoot$default(getBaseRouter(), true, false, false, 6, null);
    }

    public void onUserChanged() {
        // Saves the clear-data flag and then restarts navigation from the root.
        getPreferencesManager().saveBooleanPreference("PREF_CLEAR_ALL_DATA", true);
        restartAfterResume();
    }

    @Override
    public void reauth() {
        // The flag persists, and onResume calls reauth again on every resume while PREF_REAUTH
        // reads true.
        getPreferencesManager().saveBooleanPreference("PREF_REAUTH", true);
        restartAfterResume();
    }

    public final void authSuccess(EMAResult emaResult, boolean isNewUser) {
        // A new user locks the app at once and goes through onUserChanged; the same user only
        // returns to the root screen.
        if (isNewUser) {
            getLockScreenManager().lockNow();
            onUserChanged();
        } else {
            Router.navigateToRoot$default(getBaseRouter(), true, false, false, 6, null);
        }
    }

    public final void emaResult(EMAResult emaResult) {
        // Only a non-null, non-cancelled, successful result updates the stored account. Any other
        // outcome falls back to checkAccessToken, which closes the activity when no token exists.
        if (emaResult != null && !emaResult.isUserCanceled() && emaResult.isAuthSuccess()) {
            getPurchaseManager().clearSkuDetails();
            KSAccountUserInfo ksAccountUserInfo = getPreferencesManager().loadKsAccountStatus();
            // The previous account id is read before saveKsAccountStatus overwrites it; in the
            // opposite order every login would look like the same user. For example, a stored id
            // of 5 and a new id of 7 take the new-user path, and no stored account takes the
            // same-user path.
            Integer currentUserId = ksAccountUserInfo != null ? ksAccountUserInfo.ksId : null;

            getPreferencesManager().saveKsAccountStatus(emaResult.getKsAccountUserInfo());
            // The account status and sales banner of the previous session are reset to null.
            getPreferencesManager().saveAccountStatus(null);
            getPreferencesManager().saveSalesBanner(null);
            getPurchaseManager().clearSkuDetails();
            if (currentUserId != null && currentUserId != emaResult.getKsAccountUserInfo().ksId) {
                authSuccess(emaResult, true);
            } else {
                authSuccess(emaResult, false);
            }
        } else {
            checkAccessToken();
        }
    }

    public final void restartAfterResume() {
        // Clears all fragments and navigates to the root. It runs at once when fragment changes
        // are allowed and is otherwise queued until onResume.
        Runnable restartApp = () -> {
            getBaseRouter().clearFragments();
            Router.navigateToRoot$default(getBaseRouter(), true, false, false, 4, null);
        };

        if (isOnSaveInstanceStateCalled()) {
            addRunAtResume(restartApp);
        } else {
            restartApp.run();
        }
    }

    public final boolean isOnSaveInstanceStateCalled() {
        return mOnSaveInstanceStateCalled;
    }

    public final boolean wasSaveInstanceStateCalled() {
        return isOnSaveInstanceStateCalled();
    }

    public String getLOG_TAG() {
        return LOG_TAG;
    }

    @Override
    public void onBackPressed() {
        // When the router refuses back navigation, the press is ignored.
        if (!getBaseRouter().canGoBack2(getSupportFragmentManager())) {
            return;
        }

        // The router's own back stack is popped one step at a time. Only when it is empty does the
        // default handling run, which finishes the activity.
        if (getBaseRouter().hasBackStack()) {
            Router.popBackStack$default(getBaseRouter(), 1, false, false, false, false, false, 62, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view. It
        // is added before setContentView so the first frame is already covered.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        // Both receivers are registered here and unregistered in onDestroy, which ties them to the
        // activity's lifetime.
        registerAppReceiver(needReAuthBroadCast, new IntentFilter(PWFacade.Companion.getNeedReauthActionName()));
        registerAppReceiver(needRestartBroadCast, new IntentFilter(PWFacade.Companion.getNeedRestartActionName()));
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 on, the not-exported flag limits delivery to broadcasts from this app or the
        // system. Older releases lack this overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        Disposable current = this.disposable;
        if (current != null) {
            current.dispose();
        }

        unregisterReceiver(needReAuthBroadCast);
        unregisterReceiver(needRestartBroadCast);

        // Logged for every destroyed activity, not only when the whole app closes.
        getAnalyticsHelper().logEvent("application_close", null);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Logged on every pause of any activity based on this class.
        getAnalyticsHelper().logEvent("application_did_enter_background", null);
        getLockScreenManager().lockWithDelay();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the queue drains. Otherwise a queued restart would queue
        // itself again, and the drain loop would never end.
        mOnSaveInstanceStateCalled = false;
        // The splash screen skips the lock-timeout check.
        if (!(getBaseRouter().getCurrentBaseFragment() instanceof SplashFragment)) {
            getLockScreenManager().lockIfTimedOut();
        }

        // The queue is drained until empty, so runnables added during the drain also run in this
        // pass.
        while (this.pendingRunnables.peek() != null) {
            Runnable runnable = this.pendingRunnables.poll();
            if (runnable != null) {
                runnable.run();
            }
        }

        // Checked after the queue, so a pending restart runs before reauth starts another one.
        if (getPreferencesManager().getBooleanPreference("PREF_REAUTH")) {
            reauth();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");

        // Opens the window in which restarts are deferred; onResume closes it.
        mOnSaveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void runOnResume(Runnable runnable) {
        addRunAtResume(runnable);
    }

    public final void addRunAtResume(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        new PWDebugException("addRunAtResume").printStackTrace();
        // Queued work runs only at a later onResume; if the activity is destroyed first, it never
        // runs.
        this.pendingRunnables.add(runnable);
    }

    public final PWLockScreenManager getLockScreenManager() {
        PWLockScreenManager lockScreenManager = this.lockScreenManager;
        if (lockScreenManager != null) {
            return lockScreenManager;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("lockScreenManager");
            throw null;
        }
    }

    public void showToast(String toast) {
        // Null or empty text shows nothing. Otherwise the toast is posted to the UI thread, so
        // callers on any thread may use it.
        if (toast == null || toast.length() == 0) {
            return;
        }
        AppThreads.INSTANCE.runOnUiThread(this, () -> showToastNow(BaseActivity.this, toast));
    }

    public static final void showToastNow(BaseActivity $activity, String $toast) {
        Intrinsics.checkNotNullParameter($activity, "this$0");
        Toast.makeText($activity, $toast, Toast.LENGTH_LONG).show();
    }

    public void showErrorToast(String error) {
        // Errors also appear as a long toast, not as a dialog.
        showError(error);
    }

    @Override
    public void showError(String error) {
        if (error == null || error.length() == 0) {
            return;
        }
        AppThreads.INSTANCE.runOnUiThread(this, () -> showToastSync(BaseActivity.this, error));
    }

    public static final void showToastSync(BaseActivity $activity, String $error) {
        Intrinsics.checkNotNullParameter($activity, "this$0");
        Toast.makeText($activity, $error, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isFragment() {
        return false;
    }

    /**
     * Drops the extra from the activity's intent.
     */
    @Override
    public void removeArgument(String name) {
        getIntent().removeExtra(name);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    /**
     * Screens are logged by their fragments, not by the activity that hosts them.
     */
    @Override
    public void logScreenView() {
    }

    /**
     * An activity has no parent router; its own router is the one its fragments are shown with.
     */
    @Override
    public Router getParentRouter() {
        return null;
    }

    @Override
    public Router getChildRouter() {
        return getRouter();
    }

    @Override
    public BaseFragment getBaseFragment() {
        return null;
    }

    @Override
    public BaseFragment getParentBaseFragment() {
        return null;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void post(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // android.R.id.content is the root of the content view. If it is not found, the runnable
        // is dropped without running.
        View rootView = this.findViewById(android.R.id.content);
        if (rootView != null) {
            rootView.post(runnable);
        }
    }

    public final MasterPasswordDialog getDialogProvider() {
        MasterPasswordDialog dialogProvider = this.dialogProvider;
        if (dialogProvider != null) {
            return dialogProvider;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("dialogProvider");
            throw null;
        }
    }

    public final AnalyticsLogger getAnalyticsHelper() {
        AnalyticsLogger analyticsHelper = this.analyticsHelper;
        if (analyticsHelper != null) {
            return analyticsHelper;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analyticsHelper");
            throw null;
        }
    }
}
