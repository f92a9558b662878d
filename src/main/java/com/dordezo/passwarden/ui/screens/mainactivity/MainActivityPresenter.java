/*
 * Decides where the main screen navigates. It turns incoming intents into a pending deep link and,
 * on each refresh, routes to at most one screen. It also reacts to lock, unlock,
 * subscription-expired notifications and account-status changes. Shared fields carry state between
 * these paths: deepLink holds a link until it can be opened, showSubscriptionExpired defers the
 * expiry screen while the app is locked or on splash, and onboardingShown and shouldOpenDeepLink
 * stop navigation from repeating. onCreate registers the logout receiver and the LiveData
 * observers, onStart and onStop attach the lock listener, and onViewDetach unregisters the
 * receiver. Background work runs as Rx Singles kept in the base disposables, and their results
 * arrive in static helpers that take the presenter.
 */
package com.dordezo.passwarden.ui.screens.mainactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.base.BaseFragment;
import com.dordezo.passwarden.ui.screens.splash.SplashFragment;

import app.device.di.Router;
import app.billing.CryptoFacade;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.billing.RateUsManager;
import app.vault.db.Notification;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.VaultRecord;
import app.model.enums.NotificationType;
import app.model.enums.SetupStep;
import app.presenter.base.BasePresenter;
import app.presenter.base.PresenterView;
import app.injection.mainactivity.MainActivityComponent;
import app.injection.mainactivity.MainActivityView;
import app.util.ExtensionsKt;
import app.util.NotificationHelper;
import app.util.RxSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.text.StringsKt;

/**
 * Besides the view callbacks, it is the lock manager's listener (onLock/onUnlock) and supplies the
 * current activity to the rate-us flow.
 */
public final class MainActivityPresenter extends BasePresenter<MainActivityComponent> implements MainActivityView, PWLockScreenManager.Listener, RateUsManager.ActivityProvider  {

    /**
     * Pending link, where null or empty means none; handleIntent sets it, and it is cleared once
     * routed or handled as a recovery link. The generated StateSaver persists it by this exact
     * field name.
     */
    @StateReflection
    private String deepLink;
    /**
     * Subscription of the latest keychain check from onLock; the previous one is disposed before a
     * new one starts, so only one result can show the lock screen.
     */
    public Disposable lockDisposable;
    public final PWLockScreenManager lockScreenManager;
    /**
     * Starts true. handleIntent sets it false after showing the root screen or starting reauth,
     * and resumeAfterUnlock consumes that false once by skipping refreshUi and setting it back to
     * true.
     */
    public boolean shouldOpenDeepLink;
    /**
     * Set true after routing to onboarding so refreshUi does not repeat it. The logout receiver
     * resets it, and it is not saved across recreation.
     */
    public boolean onboardingShown;
    /**
     * True while the expiry handling is deferred; step 3 of refreshUi replays the current
     * notifications and clears it.
     */
    @StateReflection
    private boolean showSubscriptionExpired;

    /**
     * Any broadcast with the facade's logout action clears onboardingShown, so the onboarding
     * check runs again after logout.
     */
    public final BroadcastReceiver logoutReceiver;
    public final Observer<Notification[]> subscriptionExpiredObserver;
    public final LiveData<Notification[]> subscriptionExpiredNotifications;
    public final Observer<PWAccountStatus> accountStatusObserver;

    public MainActivityPresenter(PWFacade facade, KSFacade sdkApiFacade,
                                 PreferencesManager preferencesManager, PurchaseManager purchaseManager, PWLockScreenManager lockScreenManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.lockScreenManager = lockScreenManager;
        this.shouldOpenDeepLink = true;

        this.logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MainActivityPresenter.setOnboardingShown(MainActivityPresenter.this, false);
            }
        };

        // Observed from onCreate; refreshUi also reads its cached value directly.
        this.subscriptionExpiredNotifications = facade.observeRecordsByType(NotificationType.SUBSCRIPTION_EXPIRED);

        // Both observers forward to static helpers and are kept as fields so the same instances
        // are passed to observe and to the replay in refreshUi.
        this.subscriptionExpiredObserver = array -> onSubscriptionExpiredChanged(this, array);

        this.accountStatusObserver = accountStatus -> onAccountStatusChanged(this, accountStatus);
    }

    @Override
    public BaseActivity getActivity() {
        PresenterView view = getView();
        return view != null ? view.getBaseActivity() : null;
    }

    @Override
    public void refreshUi() {
        String deepLogText = ("openDeepLink deepLink=" + this.deepLink + " isLocked=" + this.lockScreenManager.isLocked());

        // 1. Если deepLink - перейти по нему
        if (this.deepLink != null && this.deepLink.length() != 0) {
            // shouldShowLockScreen also takes care of master_recovery links itself and returns
            // true for them, so those links are never passed to handleDeepLink here.
            if (!shouldShowLockScreen()) {
                PresenterView view = getView();
                Router router = view == null ? null : view.getBaseRouter();
                if (router != null) {
                    router.handleDeepLink(this.deepLink);
                }
                // Cleared even when no router was available, so each link is tried at most once.
                this.deepLink = null;
            }
        } else if (getPreferencesManager().isTrialExpired()) {
            // 2. Если Trial expired - показать экран welcome trial
            PresenterView view = getView();
            Router router = view == null ? null : view.getBaseRouter();
            if (router != null) {
                router.showBrivaVia();
            }
        } else if (this.showSubscriptionExpired) {
            // 3. Если показ Subscription Expired был отложен - обработать уведомления повторно
            this.showSubscriptionExpired = false;
            // The value is null before the first emission. Replaying goes through the same
            // observer, which skips empty arrays and may set the deferral flag again if the app is
            // still locked.
            Notification[] array = (Notification[]) this.subscriptionExpiredNotifications.getValue();
            if (array != null) {
                this.subscriptionExpiredObserver.onChanged(array);
            }
        } else {
            // Records stored by autofill; a non-empty list means a save is still waiting for the
            // user.
            ArrayList list = getPreferencesManager().loadEncryptedVaultRecords();
            // 4. Если есть edit record from autofill - перейти в autofill save
            if (!list.isEmpty()) {
                PresenterView view = getView();
                Router router = view == null ? null : view.getBaseRouter();
                if (router != null) {
                    router.showAutofillSave(true);
                }
            } else if (!this.onboardingShown) {
                // 5. Если не показывали онбординг - перейти в онбординг
                SetupStep.SetupStepLookup StepLookup = SetupStep.LOOKUP;
                // The stored step id defaults to -1 when it was never written. Only a lookup
                // result of FINISH skips onboarding, and onboardingShown is left false in that
                // case.
                if (StepLookup.findByCode(getPreferencesManager().getIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", -1)) != SetupStep.FINISH) {
                    String declarationText = ("openDeepLink !onboardingShowed ONBOARDING_PAGE=" + StepLookup.findByCode(getPreferencesManager().getIntPreference("PREF_ONBOARDING_VIEWED_STEP_ID", -1)));
                    PresenterView view = getView();
                    Router router = view == null ? null : view.getBaseRouter();
                    if (router != null) {
                        router.showOnboarding(false);
                    }
                    this.onboardingShown = true;
                }
            }
        }
    }

    @Override
    public boolean shouldShowLockScreen() {
        String deepLink = "checkRecoveryDeepLink deepLink=" + this.deepLink;
        if (this.deepLink != null) {
            String deepLinkLowCase = this.deepLink;

            if (StringsKt.startsWith(deepLinkLowCase, "passwarden://master_recovery", true)) {
                Uri deepLinkUri = Uri.parse(deepLinkLowCase);
                String username = deepLinkUri.getQueryParameter("username");
                // A missing username counts as empty, and empty is treated like a match, so it
                // takes the recovery-screen path.
                if (username == null) {
                    username = "";
                }

                String text = "checkRecoveryDeepLink username=" + username;
                PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
                // With no cached status the link is kept and the status is fetched;
                // onRecoveryAccountLoaded then calls this method again to pick a path.
                if (accountStatus == null) {
                    PresenterView mainActivityView = getView();
                    if (mainActivityView != null) {
                        mainActivityView.showProgressDialog();
                    }

                    CompositeDisposable disposables = this.getDisposables();
                    if (disposables != null) {
                        disposables.add(getFacade().getAccountStatus(false).compose(RxSchedulers.INSTANCE.singleTransformer())
                                .subscribe(account -> onRecoveryAccountLoaded(this, account), e -> onRecoveryAccountFailed(this, e)));
                    }

                    return true;
                } else if (username.length() > 0 && !Objects.equals(accountStatus.getUsername(), username)) {
                    this.deepLink = null;
                    PresenterView mainActivityView = getView();
                    if (mainActivityView != null) {
                        mainActivityView.showProgressDialog();
                    }

                    CompositeDisposable disposables = this.getDisposables();
                    if (disposables != null) {
                        disposables.add(Single.fromCallable(() -> clearLocalAccount(this))
                                .compose(RxSchedulers.INSTANCE.singleTransformer())
                                .subscribe(unit -> onRecoveryRequestSucceeded(this, unit), e -> onRecoveryRequestFailed(this, e)));
                    }

                    return true;
                } else {
                    PresenterView mainActivityView;
                    this.deepLink = null;
                    mainActivityView = getView();
                    if (mainActivityView != null) {
                        mainActivityView.hideProgressDialog();
                    }

                    // Either parameter may be null; it is passed on to the recovery screen as it
                    // is.
                    String keyPairId = deepLinkUri.getQueryParameter("keypair_id");
                    String recoveryKey = deepLinkUri.getQueryParameter("recovery_key");
                    mainActivityView = getView();
                    if (mainActivityView != null) {
                        Router router = mainActivityView.getBaseRouter();
                        if (router != null) {
                            // Empties the back stack so the recovery screen opens on its own.
                            Router.popAllFragments(router, -1, false, false, false, false, false, 62, null);
                            text = "checkRecoveryDeepLink keyPairUUID=" + keyPairId;

                            String deepLogTextSubTwo = ("checkRecoveryDeepLink recoveryKey=" + recoveryKey);
                            router.showRalsaLia(keyPairId, recoveryKey);
                        }
                    }

                    return true;
                }
            }

            return false;
        }

        return false;
    }

    @Override
    public void onViewDetach() {
        PresenterView view = getView();
        if (view != null) {
            Activity activity = view.getBaseActivity();
            if (activity != null) {
                activity.unregisterReceiver(this.logoutReceiver);
            }
        }

        super.onViewDetach();
    }

    /**
     * array must be non-null. Only the first unread notification matters, and nothing happens when
     * all are read or there is no cached account status.
     */
    public final void handleSubscriptionExpired(Notification[] array) {
        int count = array.length;
        Notification notificationUnread = null;

        // Найти первый непрочитанный
        for (int i = 0; i < count; ++i) {
            Notification notification = array[i];
            if (!notification.isRead()) {
                notificationUnread = notification;
                break;
            }
        }

        // если нет статуса аккаунта - выходим
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
        if (accountStatus == null) return;

        String logText = "subscriptionExpiredNotificationObserver notification=" + notificationUnread + " isLocked=" + this.lockScreenManager.isLocked() + " currentFragment=";
        PresenterView logView = getView();
        Router logRouter = logView == null ? null : logView.getBaseRouter();
        logText = logText + (logRouter == null ? null : logRouter.getCurrentBaseFragment()) + " isDeviceLimitReached=" + accountStatus.isOverDeviceLimit();

        // Если есть непрочитанный
        if (notificationUnread != null) {
            // Получить Current Fragment
            PresenterView view = getView();
            Router router = view == null ? null : view.getBaseRouter();
            BaseFragment currentFragment = router == null ? null : router.getCurrentBaseFragment();

            String logTextSubTwo = "subscriptionExpiredNotificationObserverCheck currentFragment=" + currentFragment + " getAccountStatus=" + getPreferencesManager().loadAccountStatus();

            // Если app unlocked И не SplashFragment И не TelneVoFragment
            if (!lockScreenManager.isLocked() && !(currentFragment instanceof SplashFragment) && !isScreen(currentFragment, "lockscreen.root.TelneVoFragment")) {

                // при лимите девайсов сначала проверить приглашения в команды
                if(accountStatus.isOverDeviceLimit() && this.checkTeamInvitesLimit()) {
                    return;
                }

                // Если trial is expired - перейти на экран welcome trial
                if (getPreferencesManager().isTrialExpired()) {
                    PresenterView view2 = getView();
                    Router router2 = view2 == null ? null : view2.getBaseRouter();
                    if (router2 != null) {
                        router2.showBrivaVia();
                    }
                }
                // Если Device Limit reached - перейти на экран лимита девайсов
                else if (accountStatus.isOverDeviceLimit()) {
                    PresenterView view2 = getView();
                    Router router2 = view2 == null ? null : view2.getBaseRouter();
                    if (router2 != null) {
                        router2.showDevicesLimit();
                    }
                }
                // Если аккаунт не оплачен - перейти на экран upgrade subscription
                else if (!accountStatus.isPaid()) {
                    PresenterView view2 = getView();
                    Router router2 = view2 == null ? null : view2.getBaseRouter();
                    if (router2 != null) {
                        // Passes true only when the screen being left is DevicesLimitFragment.
                        router2.showUpgradeSubscription(isScreen(currentFragment, "deviceslimit.DevicesLimitFragment"));
                    }
                }
                // Cleared even when no branch routed, for example a paid account within its device
                // limit whose trial has not expired.
                this.showSubscriptionExpired = false;
            } else {
                // отложить показ Subscription Expired Notification
                this.showSubscriptionExpired = true;
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        String logText = "processIntent intent=" + intent;
        String internalNotificationBanerUrl = null;
        if (intent != null) {
            internalNotificationBanerUrl = intent.getStringExtra("INTENT_NOTIFICATION_BANNER_URL");
        }

        // Если есть internal_sales_banner URL - сделать из него deepLink
        if (internalNotificationBanerUrl != null && internalNotificationBanerUrl.length() != 0) {
            // The banner URL is URL-encoded so it survives as a single query value of the
            // internal_sales_banner link.
            this.deepLink = "passwarden://internal_sales_banner?url=" + ExtensionsKt.urlEncode(internalNotificationBanerUrl);
        }
        // В противном случае если есть data - сделать из него deepLink
        else {
            String dataNotificationUrl = null;
            if (intent != null && intent.getData() != null) {
                dataNotificationUrl = intent.getData().toString();
            }

            if (dataNotificationUrl != null && dataNotificationUrl.length() != 0) {
                this.deepLink = dataNotificationUrl;
            }
        }

        // Очистить intent
        if (intent != null) {
            // Data is cleared before the intent is stored back on the activity, so a later read of
            // that intent does not yield the same link again.
            intent.setData(null);
        }

        // Обновить текущий интент
        PresenterView activityView = getView();
        Activity activity = activityView == null ? null : activityView.getBaseActivity();
        if (activity != null) {
            activity.setIntent(intent);
        }

        // Получить ID push если есть
        long notificationIdNotification = intent != null ? intent.getLongExtra("INTENT_NOTIFICATION_ID", -1L) : -1L;
        // Получить KSID push если есть
        int notificationKSIDNotification = intent != null ? intent.getIntExtra("INTENT_NOTIFICATION_KSID", -1) : -1;

        String logTextSubTwo = "processIntent pushNotificationId=" + notificationIdNotification;
        logTextSubTwo = "processIntent pushNotificationKSID=" + notificationKSIDNotification;

        // Убрать Notification если открыли app через push
        NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
        PresenterView view = getView();
        notificationHelper.cancelNotification(view == null ? null : view.getBaseActivity(), notificationIdNotification);

        // ЕСЛИ базовый фрагмент не проинициализован - проинициализировать
        PresenterView routerView = getView();
        Router router = routerView == null ? null : routerView.getBaseRouter();
        // An empty router gets the root screen first, and the deep link waits for a later refresh.
        if (router != null && !router.hasFragments()) {
            Router.showRootScreen(router, true, false, true, 2, null);

            // выведен рутовый фрагмент - диплинк сейчас не открываем
            this.shouldOpenDeepLink = false;
        }
        // ЕСЛИ нужна реаутентификация - выполнить
        else if (getPreferencesManager().getBooleanPreference("PREF_REAUTH")) {
            PresenterView reauthView = getView();
            if (reauthView != null) {
                reauthView.reauth();
            }
            // диплинк сейчас не открываем
            shouldOpenDeepLink = false;
        } else {
            // Its result decides whether the UI may be refreshed now or the lock screen is in the
            // way.
            boolean needLockScreen = lockScreenManager.lockIfTimedOut();

            // Если экран блокировки не нужен - открыть диплинк
            if (!needLockScreen) {
                // Запустить sync (если нужно)
                if (getPreferencesManager().getBooleanPreference("PREF_NEED_RESYNC")) {
                    getFacade().resyncData(false, false);
                }

                refreshUi();
            }
            // Иначе проверить только recovery диплинк
            else {
                // The result is ignored; the call only handles a recovery link while locked.
                shouldShowLockScreen();
            }
        }
    }

    // подписка
    @Override
    public void onCreate() {
        // Without a lifecycle owner nothing is observed. Once observed, LiveData delivers the
        // latest value when the owner becomes active, which can trigger the handlers right away.
        super.onCreate();
        PresenterView activityView = getView();
        Activity activity = activityView != null ? activityView.getBaseActivity() : null;
        if (activity != null) {
            activity.registerReceiver(this.logoutReceiver, new IntentFilter(PWFacade.Companion.getLogoutAction()));
        }
        activityView = getView();
        LifecycleOwner owner = activityView != null ? activityView.getLifecycleOwner() : null;
        if (owner != null) {

            this.subscriptionExpiredNotifications.observe(owner, this.subscriptionExpiredObserver);
            this.getPreferencesManager().getAccountStatusLiveData().observe(owner, this.accountStatusObserver);
        }

    }

    @Override
    public void onLock(boolean isAutoLock) {
        Disposable disposable = this.lockDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        // Проверить, что keychains существуют
        this.lockDisposable = getFacade().checkKeyChainsExist().compose(RxSchedulers.INSTANCE.singleTransformer())
                .subscribe(isKeyChainsExist -> onKeyChainsChecked(this, isAutoLock, isKeyChainsExist), e -> onLockStatusError(this, isAutoLock, e));
        CompositeDisposable disposables = this.getDisposables();
        if (disposables != null) {
            // Also added to the base disposables, so it is disposed together with the presenter's
            // other work.
            disposables.add(this.lockDisposable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Lock callbacks arrive only between onStart and onStop, because onStop removes this
        // listener.
        this.lockScreenManager.addListener(this);
        // Запомнить время первого запуска для оценки приложения
        if (getPreferencesManager().getLongPreference("PREF_RATE_US_APP_FIRST_START", 0L) == 0L) {
            getPreferencesManager().saveLongPreference("PREF_RATE_US_APP_FIRST_START", System.currentTimeMillis());
        }

        // Запуск таймаута на локскрин
        this.lockScreenManager.lockWithDelay();
    }

    @Override
    public void onStop() {
        this.lockScreenManager.removeListener(this);
        super.onStop();
    }

    @Override
    public void onUnlock() {
        // Удалить сохранённый QR-код recovery
        PresenterView activityView = getView();
        BaseActivity baseActivity = activityView == null ? null : activityView.getBaseActivity();
        String text = CryptoFacade.Companion.getRecoveryKeyFile(baseActivity).toString() + File.separator + "passwarden_recovery_qr_code.png";
        File qrCodeFile = new File(text);
        qrCodeFile.delete();

        // Проверить restart
        if (getPreferencesManager().getBooleanPreference("PREF_NEED_RESTART_MAIN_ACTIVITY")) {
            PresenterView mainActivityView = getView();
            if (mainActivityView != null) {
                Router router = mainActivityView.getBaseRouter();
                if (router != null) {
                    router.clearFragments();
                }
            }
        } else {
            PresenterView mainActivityView = this.getView();
            if (mainActivityView != null) {
                Router router = mainActivityView.getBaseRouter();
                if (router != null) {
                    router.runPendingActions();
                }
            }
        }

        // Если есть restart - перезагрузить рутовый фрагмент в любом случае
        if (getPreferencesManager().getBooleanPreference("PREF_NEED_RESTART_MAIN_ACTIVITY")) {
            PresenterView mainActivityView = getView();
            Router router = mainActivityView == null ? null : mainActivityView.getBaseRouter();
            if (router != null) {
                // With a restart pending, the router was cleared above and the root screen is
                // rebuilt here.
                Router.showRootScreen(router, false, false, false, 6, null);
            }
        } else {
            // Иначе продолжить: БД в фоне, навигация на главном потоке
            new Thread(() -> {
                boolean needsSetup = getFacade().needsClientSetup();
                new Handler(Looper.getMainLooper()).post(() -> resumeAfterUnlock(this, needsSetup));
            }).start();
        }

        // Reset even while the background check is still running, so the next unlock takes the
        // normal path.
        getPreferencesManager().saveBooleanPreference("PREF_NEED_RESTART_MAIN_ACTIVITY", false);

        ArrayList list2 = this.getPreferencesManager().loadEncryptedVaultRecords();
        String logText = "getVaultRecordsFromAutofill " + list2.size();
        for (VaultRecord item : (ArrayList<VaultRecord>) list2) {
            logText = "getVaultRecordsFromAutofill " + item;
        }
    }

    /**
     * Driven by account-status LiveData. It does nothing without a cached status or a current
     * fragment, on the splash screen, or while locked. Unlike handleSubscriptionExpired, it has no
     * unpaid branch.
     */
    public final void checkAccountStatus() {
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();

        if (accountStatus == null) return;

        PresenterView mainActivityView = getView();
        Router router = mainActivityView == null ? null : mainActivityView.getBaseRouter();
        BaseFragment currentFragment = router == null ? null : router.getCurrentBaseFragment();
        String deepLogText = "accountStatusObserverCheck currentFragment=" + currentFragment + " isLocked=" + this.lockScreenManager.isLocked();

        if (currentFragment != null && !(currentFragment instanceof SplashFragment) && !this.lockScreenManager.isLocked()) {

            // при лимите девайсов сначала проверить приглашения в команды
            if(accountStatus.isOverDeviceLimit() && this.checkTeamInvitesLimit()) {
                return;
            }

            if (getPreferencesManager().isTrialExpired()) {
                PresenterView view2 = getView();
                Router router2 = view2 == null ? null : view2.getBaseRouter();
                if (router2 != null) {
                    router2.showBrivaVia();
                }
            } else if (accountStatus.isOverDeviceLimit()) {
                PresenterView view2 = getView();
                Router router2 = view2 == null ? null : view2.getBaseRouter();
                if (router2 != null) {
                    router2.showDevicesLimit();
                }
            }
        }
    }

    /**
     * Returns false without work when there is no status or no invites flag. Otherwise it starts a
     * background load and returns true, so callers stop their own routing; onTeamInvitesLoaded or
     * onTeamInvitesFailed routes next.
     */
    public final boolean checkTeamInvitesLimit() {
        String logText = "checkLimitationsTeamInvites getAccountStatus=" + getPreferencesManager().loadAccountStatus();
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();

        // Если у пользователя есть приглашения в команды - загрузить их
        if (accountStatus == null || !accountStatus.getHasTeamsInvites()) {
            return false;
        }

        // Получить уведомления в фоне
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            disposables.add(Single.fromCallable(() -> loadTeamInvites(this))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(notifications -> onTeamInvitesLoaded(this, notifications), e -> onTeamInvitesFailed(this, e)));
        }

        return true;
    }

    /**
     * Runs on the main thread after the local account is logged out. It hides the progress dialog
     * shown by shouldShowLockScreen and calls subscribePurchases on the activity.
     */
    public static final void onRecoveryRequestSucceeded(MainActivityPresenter presenter, Unit unit) {
        PresenterView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        view = presenter.getView();
        if (view != null) {
            BaseActivity activity = view.getBaseActivity();
            if (activity != null) {
                activity.subscribePurchases();
            }
        }

    }

    /**
     * Same cleanup as on success, but the error is shown to the user first.
     */
    public static final void onRecoveryRequestFailed(MainActivityPresenter presenter, Throwable errorThrowable) {
        presenter.showErrorToUser(errorThrowable);
        PresenterView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        view = presenter.getView();
        if (view != null) {
            BaseActivity activity = view.getBaseActivity();
            if (activity != null) {
                activity.subscribePurchases();
            }
        }

    }

    /**
     * A failed keychain check still locks the screen, unlike the success path, which requires
     * existing keychains.
     */
    public static final void onLockStatusError(MainActivityPresenter this$0, boolean isAutoLock, Throwable throwable) {
        this$0.showErrorToUser(throwable);
        PresenterView view = this$0.getView();
        if (view != null) {
            Router router = view.getBaseRouter();
            if (router != null) {
                Router.showTelneVo(router, false, false, isAutoLock, 3, null);
            }
        }

    }

    /**
     * When no keychains exist, nothing is shown and the app stays as it is.
     */
    public static final void onKeyChainsChecked(MainActivityPresenter this$0, boolean isAutoLock, Boolean isKeyChainsExist) {
        // Показать локскрин только если keychains есть
        if (isKeyChainsExist) {
            PresenterView view = this$0.getView();
            if (view != null) {
                Router router = view.getBaseRouter();
                if (router != null) {
                    Router.showTelneVo(router, false, false, isAutoLock, 3, null);
                }
            }
        }

    }

    /**
     * Whether fragment is the screen of that class under com.dordezo.passwarden.ui.screens. Screens
     * other than the splash are known by class name, as the Router opens them.
     */
    private static boolean isScreen(Object fragment, String screenClass) {
        // Compares exact runtime class names, so subclasses do not match and a null fragment is
        // false. Example: a DevicesLimitFragment under the screens package with screenClass
        // "deviceslimit.DevicesLimitFragment" gives true.
        return fragment != null && fragment.getClass().getName().equals("com.dordezo.passwarden.ui.screens." + screenClass);
    }

    /**
     * Does nothing while one of the four listed screens is current, or while the fingerprint
     * screen is shown right after master password creation. Otherwise a needed setup rebuilds the
     * root screen, and the normal case resyncs if flagged and refreshes once unless that refresh
     * was suppressed.
     */
    public static final void resumeAfterUnlock(MainActivityPresenter presenter, boolean needsSetup) {
        PresenterView view = presenter.getView();
        BaseFragment currentFragment = null;
        Router router = view == null ? null : view.getBaseRouter();
        if (router != null) {
            currentFragment = router.getCurrentBaseFragment();
        }

        if (!isScreen(currentFragment, "recoverykit.RecoveryKeyFragment") && !isScreen(currentFragment, "deviceslimit.DevicesLimitFragment") && !isScreen(currentFragment, "brivavia.BrivaViaFragment") && !isScreen(currentFragment, "upgradesubscription.UpgradeSubscriptionFragment")) {
            // The fingerprint screen's afterMasterPasswordCreated flag is its BUNDLE_AFTER_MASTER_PASSWORD_CREATED argument.
            if (isScreen(currentFragment, "lockscreen.fingerprint.FingerprintFragment") && currentFragment.getArguments() != null && currentFragment.getArguments().getBoolean("BUNDLE_AFTER_MASTER_PASSWORD_CREATED")) {
                return;
            }

            if (needsSetup) {
                view = presenter.getView();
                if (view != null) {
                    Router rootRouter = view.getBaseRouter();
                    if (rootRouter != null) {
                        Router.showRootScreen(rootRouter, false,false, false, 6, null);
                    }
                }
            } else {

                // запустить ресинк
                if (presenter.getPreferencesManager().getBooleanPreference("PREF_NEED_RESYNC")) {
                    presenter.getFacade().resyncData(false, false);
                }

                if(presenter.shouldOpenDeepLink) {
                    presenter.refreshUi();
                } else {
                    presenter.shouldOpenDeepLink = true; // возвращаем сброс
                }
            }
        }

    }

    /**
     * Empty arrays are ignored, so only real notification lists reach the handler.
     */
    public static final void onSubscriptionExpiredChanged(MainActivityPresenter presenter, Notification[] array) {
        if (array.length == 0) {
            return;
        }
        presenter.handleSubscriptionExpired(array);
    }

    /**
     * Static so the anonymous logout receiver can write the field.
     */
    public static final void setOnboardingShown(MainActivityPresenter presenter, boolean shown) {
        presenter.onboardingShown = shown;
    }

    public static final void onAccountStatusChanged(MainActivityPresenter presenter, PWAccountStatus accountStatus) {
        // The emitted status is ignored; checkAccountStatus reloads it from preferences.
        presenter.checkAccountStatus();
    }

    /**
     * Runs on the Rx worker through fromCallable, off the main thread.
     */
    public static final Notification[] loadTeamInvites(MainActivityPresenter presenter) {
        return presenter.getFacade().getRecordsByType(NotificationType.TEAMS_SLAVE_NEW_INVITE);
    }

    /**
     * An empty list means the invites flag is stale. It is cleared in the saved status and the
     * account check runs again; otherwise the first invite is opened.
     */
    public static final void onTeamInvitesLoaded(MainActivityPresenter presenter, Notification[] notifications) {
        String logText = "checkLimitationsTeamInvites array=" + Arrays.toString(notifications);
        if (notifications.length == 0) {
            // Приглашений нет - сбросить флаг и перепроверить статус аккаунта
            PreferencesManager preferencesManager = presenter.getPreferencesManager();
            PWAccountStatus accountStatus = presenter.getPreferencesManager().loadAccountStatus();
            if (accountStatus != null) {
                accountStatus.setHasTeamsInvites(false);
            } else {
                accountStatus = null;
            }
            preferencesManager.saveAccountStatus(accountStatus);
            presenter.checkAccountStatus();
        } else {
            PresenterView view = presenter.getView();
            if (view != null) {
                Router router = view.getBaseRouter();
                if (router != null) {
                    router.showTeamInvite(notifications[0].getNotificationId(), true);
                }
            }
        }
    }

    /**
     * The error itself is not shown; only the invites error screen opens.
     */
    public static final void onTeamInvitesFailed(MainActivityPresenter presenter, Throwable errorThrowable) {
        PresenterView view = presenter.getView();
        if (view != null) {
            Router router = view.getBaseRouter();
            if (router != null) {
                router.showTeamInvitesError();
            }
        }
    }

    /**
     * Re-enters shouldShowLockScreen now that the status request has finished, then hides the
     * dialog that the first pass showed.
     */
    public static final void onRecoveryAccountLoaded(MainActivityPresenter presenter, PWAccountStatus accountStatus) {
        presenter.shouldShowLockScreen();

        PresenterView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

    }

    public static final void onRecoveryAccountFailed(MainActivityPresenter presenter, Throwable errorThrowable) {
        // The link is dropped, so a failed lookup is not retried on the next refresh.
        presenter.deepLink = null;

        PresenterView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }

        view = presenter.getView();
        if (view != null) {
            BaseActivity activity = view.getBaseActivity();
            if (activity != null) {
                activity.subscribePurchases();
            }
        }

    }

    /**
     * Runs on the Rx worker through fromCallable; it returns Unit because Single needs a non-null
     * value.
     */
    public static final Unit clearLocalAccount(MainActivityPresenter presenter) {
        presenter.getFacade().logout(true);
        return Unit.INSTANCE;
    }

}
