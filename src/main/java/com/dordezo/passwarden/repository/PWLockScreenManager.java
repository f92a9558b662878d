/*
 * Tracks whether the vault is locked and runs the lock and unlock transitions. Every lock ends in
 * startLock. It is reached through lockRunnable, which lockNow runs at once: lockNow is called by
 * lockIfTimedOut and by the receiver the constructor registers for LOCK_BROADCAST_ACTION.
 * lockWithDelay also reaches it, by posting lockRunnable, or by calling startLock directly for the
 * -2 delay. checkMasterPassword asks the facade, and checkUnlockResult turns a true result into
 * the unlocked state. isLocked also counts a missing current vault as locked.
 */
package com.dordezo.passwarden.repository;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.dordezo.passwarden.app.PWApplication;

import app.billing.LockScreenEnabledMapper;
import app.billing.PreferencesManager;
import app.keychain.model.LockDelayOption;
import app.util.AppThreads;
import app.util.MasterPasswordDialog;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Single;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PWLockScreenManager {

    public static final Companion Companion = new Companion(null);

    public final String tag;

    static {
        // This yields "PWLockScreenManager.LOCK_BROADCAST". A sender must use exactly this action
        // for the constructor's receiver to call lockNow.
        LOCK_BROADCAST_ACTION = PWLockScreenManager.class.getSimpleName() + ".LOCK_BROADCAST";
    }

    public final PWFacade facade;
    public final PreferencesManager preferencesManager;
    public final MasterPasswordDialog dialogProvider;

    /**
     * Starts true, so a new manager reports locked until checkUnlockResult sees a successful
     * check.
     */
    public boolean locked = true;
    /**
     * Kept apart from locked: isLocked never reads it, and only its accessor pair touches it here.
     */
    public boolean screenLocked;
    /**
     * Copy-on-write, so the notify loops iterate a snapshot. A listener that adds or removes
     * listeners during onLock or onUnlock does not disturb the loop.
     */
    public final CopyOnWriteArrayList<PWLockScreenManager.Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One shared instance, because cancelPendingLock removes callbacks by identity. A fresh lambda
     * for each post could never be cancelled.
     */
    public final Runnable lockRunnable = () -> lockFromRunnable(PWLockScreenManager.this);

    /**
     * Tied to the main looper, so a delayed lock posted by lockWithDelay runs startLock on the
     * main thread.
     */
    public final Handler handler;

    public PWLockScreenManager(PWFacade facade, PreferencesManager preferencesManager, MasterPasswordDialog dialogProvider) {
        Intrinsics.checkNotNullParameter(facade, "facade");
        Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
        Intrinsics.checkNotNullParameter(dialogProvider, "dialogProvider");
        tag = PWLockScreenManager.class.getSimpleName();
        this.handler = new Handler(Looper.getMainLooper());
        this.facade = facade;
        this.preferencesManager = preferencesManager;
        this.dialogProvider = dialogProvider;
        // Any broadcast with LOCK_BROADCAST_ACTION locks at once through lockNow, which first
        // drops a pending delayed lock.
        PWApplication.Companion.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(intent, "intent");
                String LOG_TAG = tag;
                Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
                lockNow();
            }
        }, new IntentFilter(LOCK_BROADCAST_ACTION));
    }

    public static final String getLockBroadcastAction() {
        return LOCK_BROADCAST_ACTION;
    }

    public static final String getTag(PWLockScreenManager $this) {
        return $this.tag;
    }

    /**
     * Always passes false, so locks through lockRunnable report fromOnPause=false. Only the -2
     * branch of lockWithDelay passes true.
     */
    public static final void lockFromRunnable(PWLockScreenManager this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.startLock(false);
    }

    public static final void notifyListenersOnLock(PWLockScreenManager this$0, boolean fromOnPause) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Iterator it = this$0.listeners.iterator();
        while (it.hasNext()) {
            PWLockScreenManager.Listener listener = (PWLockScreenManager.Listener) it.next();
            String LOG_TAG2 = this$0.tag;
            Intrinsics.checkNotNullExpressionValue(LOG_TAG2, "LOG_TAG");
            String it2 = "notifyListenersOnLock " + listener;
            listener.onLock(fromOnPause);
        }
    }

    public static final void notifyListenersOnUnlock(PWLockScreenManager this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Re-registers the date change receiver that startLock stopped, before any onUnlock runs.
        this$0.facade.registerDateChangeReceiver();
        Iterator it = this$0.listeners.iterator();
        while (it.hasNext()) {
            PWLockScreenManager.Listener listener = (PWLockScreenManager.Listener) it.next();
            String LOG_TAG = this$0.tag;
            Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
            String it2 = "notifyListenersOnUnlock " + listener;
            listener.onUnlock();
        }
    }

    public final boolean isScreenLocked() {
        return screenLocked;
    }

    public final void setScreenLocked(boolean z) {
        screenLocked = z;
    }

    /**
     * True when the flag is set or the facade has no current vault, so clearing locked alone does
     * not report unlocked without a vault. isLocked2 and isLockEnabled return this same value.
     */
    public final boolean isLocked() {
        return locked || facade.hasNoCurrentVault();
    }

    public final boolean isLocked2() {
        return isLocked();
    }

    public final boolean isLockEnabled() {
        return isLocked();
    }

    /**
     * locked is set before the listener notification is handed to the main looper, so isLocked is
     * already true when any onLock runs.
     */
    public final void startLock(boolean fromOnPause) {
        String LOG_TAG = tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
        String it = "startLock fromOnPause=" + fromOnPause;
        locked = true;
        dialogProvider.dismissCurrentDialog();
        facade.stopDateChangeListener();
        notifyLockListeners(fromOnPause);
    }

    /**
     * Locks and returns true in two cases. The first is when the manager is already locked. The
     * second is when the delay is not -1, a pause time exists and more than the delay has passed.
     * Example: with delay 30000, saved time 100000 and now 140000, the elapsed 40000 exceeds
     * 30000, so it locks; at now 120000 the elapsed 20000 does not, so it returns false. With
     * delay -2, any elapsed time of zero or more exceeds it.
     */
    public final boolean lockIfTimedOut() {
        String LOG_TAG = tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
        // Dropped first so that a delayed lock from lockWithDelay cannot fire after this decision.
        cancelPendingLock();
        // A missing value reads as 0, which the check below treats as no recorded pause.
        long lastOnPauseTime = PreferencesManager.getLongPreferenceDefault(preferencesManager, "PREF_LAST_ON_PAUSE", 0L, 2, null);
        if (!isLocked() && (getLockDelayMs() == -1 || lastOnPauseTime <= 0 || System.currentTimeMillis() - lastOnPauseTime <= getLockDelayMs())) {
            return false;
        }
        lockNow();
        return true;
    }

    /**
     * Only a true result changes state; false leaves locked untouched and is returned as is.
     * Removing PREF_LAST_ON_PAUSE keeps a later lockIfTimedOut from locking again on the stale
     * time of an earlier pause.
     */
    public static final Boolean checkUnlockResult(PWLockScreenManager $this, boolean notifyOnUnlock, Boolean unlocked) {
        Intrinsics.checkNotNullParameter($this, "this$0");
        Intrinsics.checkNotNullParameter(unlocked, "unlocked");
        if (unlocked.booleanValue()) {
            $this.locked = false;
            $this.preferencesManager.removePreference("PREF_LAST_ON_PAUSE");
            if (notifyOnUnlock) {
                $this.notifyUnlockListeners();
            }
        }
        return unlocked;
    }

    public static Boolean keepUnlockResult(PWLockScreenManager $this, boolean notifyOnUnlock, Boolean unlocked) {
        checkUnlockResult($this, notifyOnUnlock, unlocked);
        return unlocked;
    }

    public final Single<Boolean> checkMasterPassword(String masterPassword, String recoveryKey, boolean notifyOnUnlock) {
        Intrinsics.checkNotNullParameter(masterPassword, "masterPassword");
        Intrinsics.checkNotNullParameter(recoveryKey, "recoveryKey");
        String LOG_TAG = this.tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
        // onErrorReturn comes before map, so a failed facade check reaches the mapper as false
        // rather than as an error.
        Single<Boolean> unlockResult = this.facade.checkMasterPassword(masterPassword, recoveryKey).onErrorReturn(throwable -> onCheckError(PWLockScreenManager.this, throwable)).map(new LockScreenEnabledMapper(this, notifyOnUnlock));
        Intrinsics.checkNotNullExpressionValue(unlockResult, "facade.checkMasterPasswo\u2026nlocked\n                }");
        return unlockResult;
    }

    /**
     * Each mask bit swaps in a default. Bit 1 gives an empty masterPassword, bit 2 an empty
     * recoveryKey, and bit 4 sets notifyOnUnlock to true. Example: mask 5 checks ("", recoveryKey,
     * true), whatever was passed for the first and third arguments.
     */
    public static Single checkMasterPassword$default(PWLockScreenManager manager, String masterPassword, String recoveryKey, boolean notifyOnUnlock, int mask, Object obj) {
        if ((mask & 1) != 0) {
            masterPassword = "";
        }
        if ((mask & 2) != 0) {
            recoveryKey = "";
        }
        if ((mask & 4) != 0) {
            notifyOnUnlock = true;
        }
        return manager.checkMasterPassword(masterPassword, recoveryKey, notifyOnUnlock);
    }

    // The passcode and fingerprint screens unlock with the stored recovery key through the same
    // check.
    public static Single unlock(PWLockScreenManager manager, String masterPassword, String recoveryKey, boolean notifyOnUnlock, int mask, Object obj) {
        return checkMasterPassword$default(manager, masterPassword, recoveryKey, notifyOnUnlock, mask, obj);
    }

    /**
     * Identical to unlock: the mask alone decides which arguments are replaced.
     */
    public static Single unlockWithRecoveryKey(PWLockScreenManager manager, String masterPassword, String recoveryKey, boolean notifyOnUnlock, int mask, Object obj) {
        return checkMasterPassword$default(manager, masterPassword, recoveryKey, notifyOnUnlock, mask, obj);
    }

    /**
     * Every throwable becomes false, so callers see a failed check the same as a wrong password.
     */
    public static final Boolean onCheckError(PWLockScreenManager this$0, Throwable it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        String LOG_TAG = this$0.tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
        return false;
    }

    /**
     * With no time unit the raw duration is returned, which is how the values -1 and -2 reach
     * lockWithDelay unchanged. With a unit they would be scaled and match neither: -1 MINUTES
     * gives -60000. Example: 5 MINUTES gives 300000.
     */
    public final long getLockDelayMs() {
        LockDelayOption lockDelay = this.preferencesManager.findLockDelayOption();
        if (lockDelay.getTimeUnit() == null) {
            return lockDelay.getDuration();
        }
        return lockDelay.getTimeUnit().toMillis(lockDelay.getDuration());
    }

    public final void addListener(PWLockScreenManager.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        String LOG_TAG = this.tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
        String it = "addListener " + listener;
        // The same listener object is added at most once, so it gets one callback per
        // notification.
        if (this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
    }

    public final void removeListener(PWLockScreenManager.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        String LOG_TAG = this.tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
        String it = "removeListener " + listener;
        this.listeners.remove(listener);
    }

    public final void lockNow() {
        String LOG_TAG = this.tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
        // Cancelling first keeps a delayed post from running startLock a second time later.
        cancelPendingLock();
        this.lockRunnable.run();
    }

    /**
     * Does nothing when already locked, so no pause time is saved then. Otherwise -1 removes
     * PREF_LAST_ON_PAUSE and schedules nothing. -2 saves the time and locks at once with
     * fromOnPause=true. Any other value saves the time and posts lockRunnable. Example: 60000
     * posts a lock one minute out, and a lockIfTimedOut 20 s later cancels it and returns false.
     */
    public final void lockWithDelay() {
        String LOG_TAG = this.tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
        String it = "lockWithDelay isLocked()=" + isLocked();
        if (isLocked()) {
            return;
        }
        cancelPendingLock();
        long lockDelayMs = getLockDelayMs();
        String LOG_TAG2 = this.tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG2, "LOG_TAG");
        String it2 = "lockWithDelay lockDelayMs=" + lockDelayMs;
        if (lockDelayMs == -1) {
            this.preferencesManager.removePreference("PREF_LAST_ON_PAUSE");
            return;
        }
        // Saved before the branch so that lockIfTimedOut can compare against it once the posted
        // lock has been cancelled.
        this.preferencesManager.saveLongPreference("PREF_LAST_ON_PAUSE", System.currentTimeMillis());
        String LOG_TAG3 = this.tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG3, "LOG_TAG");
        String it3 = "lockWithDelay PREF_LAST_ON_PAUSE=" + PreferencesManager.getLongPreferenceDefault(this.preferencesManager, "PREF_LAST_ON_PAUSE", 0L, 2, null);
        if (lockDelayMs == -2) {
            startLock(true);
        } else {
            this.handler.postDelayed(this.lockRunnable, lockDelayMs);
        }
    }

    public final void cancelPendingLock() {
        String LOG_TAG = this.tag;
        Intrinsics.checkNotNullExpressionValue(LOG_TAG, "LOG_TAG");
        this.handler.removeCallbacks(this.lockRunnable);
    }

    public final void notifyLockListeners(boolean fromOnPause) {
        AppThreads.INSTANCE.runOnMainLooper(PWApplication.Companion.getInstance().getApplicationContext(), () -> notifyListenersOnLock(this, fromOnPause));
    }

    public final void notifyUnlockListeners() {
        AppThreads.INSTANCE.runOnMainLooper(PWApplication.Companion.getInstance().getApplicationContext(), () -> notifyListenersOnUnlock(this));
    }

    public static final class Companion {
        public Companion() {
        }

        public final String getLockBroadcastAction() {
            return PWLockScreenManager.getLockBroadcastAction();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * onLock receives the flag passed to startLock. onUnlock follows a true check only when
     * notifyOnUnlock was set.
     */
    public interface Listener {
        void onLock(boolean fromOnPause);

        void onUnlock();
    }

    public static final String LOCK_BROADCAST_ACTION;

}
