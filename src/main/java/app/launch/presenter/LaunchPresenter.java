/*
 * Drives the launch sequence each time the screen resumes. It checks the stored session, confirms
 * the account, loads keychains and key pairs, syncs or restores vault state, and then picks the
 * next screen. Each step runs its work in a Single or Completable registered with the presenter's
 * disposables, and calls the next step from its success callback, in the order checkSession,
 * checkUserConfirmed, reauthenticate, loadAndRoute, checkKeyPairs, loadVaultDataWithCheck,
 * routeToNextScreen. Most failures show a dialog whose retry restarts from checkSession and whose
 * other choice asks to log out. The keyChainsExist field and the account status cached in
 * preferences are the state shared between steps and isReadyToNavigate.
 */
package app.launch.presenter;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;
import com.dordezo.passwarden.ui.screens.mainactivity.MainActivity;
import com.dordezo.passwarden.utils.NetworkUtils;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.device.di.Router;
import app.keychain.model.PWAccountStatus;
import app.model.enums.NotificationType;
import app.presenter.base.BasePresenter;
import app.presenter.base.PresenterView;
import app.util.ResourceStrings;
import app.util.RxSchedulers;

import java.util.Arrays;
import java.util.Objects;

import io.reactivex.Completable;
import io.reactivex.Single;

import kotlin.Unit;

/**
 * Checks the session on resume, loads the vault data and routes to the next screen.
 */
public final class LaunchPresenter extends BasePresenter<SplashView> implements SplashPresenter {

    /**
     * Its lockIfTimedOut is consulted by loadAndRoute and checkKeyPairs, and its isLocked by the
     * sync error handler, to decide whether the lock screen takes over instead of routing.
     */
    public final PWLockScreenManager lockScreenManager;
    /**
     * Connectivity decides, in three places, whether to fetch from the server or to work from
     * local data.
     */
    public final NetworkUtils networkUtils;

    /**
     * This class only ever sets this to true, in reauthenticate, so once keychains are seen
     * isReadyToNavigate stays true for this presenter.
     */
    public boolean keyChainsExist;

    /**
     * Passes the shared dependencies to the base presenter and keeps the two extra ones this
     * presenter needs for lock and network checks.
     */
    public LaunchPresenter(PWFacade facade, KSFacade sdkApiFacade,
                           PreferencesManager preferencesManager, PurchaseManager purchaseManager,
                           PWLockScreenManager lockScreenManager, NetworkUtils networkUtils) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.lockScreenManager = lockScreenManager;
        this.networkUtils = networkUtils;
    }

    @Override
    public void onResume() {
        // Runs the base resume work first and then restarts the whole launch check, so every
        // return to the screen re-validates the session.
        super.onResume();
        checkSession();
    }

    /**
     * Has three exclusive branches. No token or a pending re-auth forces a full logout. A pending
     * clear-all-data request runs logout(false) and re-runs this check. Otherwise the account
     * confirmation step continues the chain.
     */
    public void checkSession() {
        String accessToken = getKsFacade().getAccessToken();
        // An empty token is treated the same as a missing one.
        if ((accessToken == null || accessToken.isEmpty()) || getPreferencesManager().getBooleanPreference("PREF_REAUTH")) {
            final LaunchPresenter presenter = this;
            // When there are no disposables nothing is started and the launch chain stops here;
            // the same guard comes before every async step below.
            if (getDisposables() != null) {
                // Logout runs inside fromCallable, so it happens on subscription. Success and
                // failure both end in closeActivityIfNeeded, so a failed logout does not stall the
                // flow.
                getDisposables().add(Single.fromCallable(() -> {
                            getFacade().logout(true);
                            return Unit.INSTANCE;
                        }).compose(RxSchedulers.INSTANCE.singleTransformer())
                        .subscribe(unit -> presenter.closeActivityIfNeeded(),
                                throwable -> presenter.closeActivityIfNeeded()
                        ));
            }
        } else if (getPreferencesManager().getBooleanPreference("PREF_CLEAR_ALL_DATA")) {
            final LaunchPresenter presenter = this;
            if (getDisposables() != null) {
                // Unlike the branch above, both outcomes call checkSession again, so the decision
                // is re-made against the preferences that logout(false) left behind.
                getDisposables().add(Single.fromCallable(() -> {
                        getFacade().logout(false);
                        return Unit.INSTANCE;
                    }).compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(unit -> presenter.checkSession(),
                            throwable -> presenter.checkSession()
                    ));
            }
        } else {
            checkUserConfirmed();
        }
    }

    /**
     * Uses the cached account info when it already says confirmed; otherwise it refreshes the info
     * from the SDK's account manager before deciding.
     */
    public final void checkUserConfirmed() {
        KSAccountUserInfo accountUserInfo = getPreferencesManager().loadKsAccountStatus();
        // A missing cache and an unconfirmed account both take the refresh path.
        if (accountUserInfo == null || !accountUserInfo.isConfirmed()) {
            final LaunchPresenter presenter = this;
            if (getDisposables() != null) {
                getDisposables().add(Single.fromCallable(() -> {
                        KSAccountUserInfo userInfo = getKsFacade().getAccountManager().getUserInfo();
                        // The fresh info is written to preferences and read back in the callback,
                        // so the decision uses the stored copy rather than the fetched object.
                        getPreferencesManager().saveKsAccountStatus(userInfo);
                        return Unit.INSTANCE;
                    }).compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(unit -> {
                        KSAccountUserInfo info = getPreferencesManager().loadKsAccountStatus();
                        // An account still unconfirmed after the refresh cannot proceed, so
                        // control goes to closeActivityIfNeeded instead of loading keychains.
                        if (info != null && info.isConfirmed()) {
                            reauthenticate();
                        } else {
                            closeActivityIfNeeded();
                        }
                    }, throwable -> presenter.showErrorDialogToUser(throwable,
                            () -> {
                                presenter.checkSession();
                                return Unit.INSTANCE;
                            },
                            () -> {
                                presenter.showLogOutConfirmation();
                                return Unit.INSTANCE;
                            },
                            ResourceStrings.INSTANCE.getStringById(R.string.RETRY),
                            ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT))));
            }
        } else {
            reauthenticate();
        }
    }

    /**
     * Clears the re-auth flag before any network work, so a later checkSession does not force
     * another logout even if this step fails.
     */
    public final void reauthenticate() {
        getPreferencesManager().saveBooleanPreference("PREF_REAUTH", false);

        final LaunchPresenter presenter = this;
        if (getDisposables() != null) {
            // Loading is needed when online, or when offline with no local keychains. For example,
            // offline with local keychains gives false || false = false and skips the fetch.
            getDisposables().add(Single.fromCallable(() -> networkUtils.isNetworkConnected() || !getFacade().hasKeyChains())
                    .flatMap(load -> {
                        Boolean shouldLoad = load;
                        String message = "checkKeyChains load=" + shouldLoad + " keyChainsExist=" + getFacade().hasKeyChains();
                        if (shouldLoad) {
                            // Fetches keychains, asks whether any now exist, and prepares the
                            // crypto module. Only then does it emit that answer, so routing never
                            // starts before the crypto module is ready.
                            return getFacade().getKeyChains().flatMap(it -> getFacade().checkKeyChainsExist()).flatMap(keyChainsExist -> {
                                return getFacade().prepareCryptoModule().andThen(Single.just(keyChainsExist));
                            });
                        } else {
                            // Offline with local keychains counts as keychains existing, so
                            // routing continues from cached data.
                            return Single.just(Boolean.TRUE);
                        }
                    })
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(keyChainsExist -> {
                                SplashView view = getView();
                                if (view != null) {
                                    // The progress dialog is hidden whenever a view is attached,
                                    // even when routing is skipped below.
                                    view.hideProgressDialog();
                                }

                                // When isWithoutView() is true, the progress dialog is hidden but
                                // no routing happens.
                                if (!presenter.isWithoutView()) {
                                    if (keyChainsExist) {
                                        presenter.keyChainsExist = true;
                                        // Existing keychains lead loadAndRoute on to key pairs. No
                                        // keychains is treated as a new account that must create a
                                        // master password.
                                        presenter.loadAndRoute(false);
                                    } else {
                                        presenter.loadAndRoute(true);
                                    }
                                }
                            },
                            throwable -> presenter.showErrorDialogToUser(throwable,
                                    () -> {
                                        presenter.checkSession();
                                        return Unit.INSTANCE;
                                    },
                                    () -> {
                                        presenter.showLogOutConfirmation();
                                        return Unit.INSTANCE;
                                    },
                                    ResourceStrings.INSTANCE.getStringById(R.string.RETRY),
                                    ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT))
                    ));
        }
    }

    @Override
    public boolean isReadyToNavigate() {
        // True when an account status is cached or keychains were found, so navigation can proceed
        // offline as long as either is known.
        return (getPreferencesManager().loadAccountStatus() != null) || keyChainsExist;
    }

    /**
     * Chooses between creating a master password and continuing to key pairs. It refreshes the
     * account status from the server first, unless offline with a cached status.
     */
    public final void loadAndRoute(boolean isNewAccount) {
        // Offline with a cached status skips the server call entirely. Offline without one still
        // attempts the call, and its failure reaches the error dialog.
        if ((!networkUtils.isNetworkConnected() && (getPreferencesManager().loadAccountStatus() != null))) {
            if (isNewAccount) {
                SplashView view = getView();
                if (view != null) {
                    Router router = view.getBaseRouter();
                    if (router != null) {
                        // If the view or the router is gone, this branch does nothing.
                        router.showCreateMasterPassword();
                    }
                }
            } else {
                checkKeyPairs();
            }
        } else {
            final LaunchPresenter presenter = this;
            if (getDisposables() != null) {
                getDisposables().add(getFacade().getAccountStatus(false)
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(accountStatus -> {
                                if (isNewAccount) {
                                    SplashView view = getView();
                                    if (view != null) {
                                        Router router = view.getBaseRouter();
                                        if (router != null) {
                                            router.showCreateMasterPassword();
                                        }
                                    }
                                } else {
                                    // When lockIfTimedOut returns true, key pairs are not checked
                                    // and a MainActivity host is asked to show its lock screen;
                                    // other activity types get nothing.
                                    if (!presenter.lockScreenManager.lockIfTimedOut()) {
                                        presenter.checkKeyPairs();
                                    } else {
                                        SplashView view = getView();
                                        if (view != null) {
                                            BaseActivity activity = view.getBaseActivity();
                                            if (activity != null && activity instanceof MainActivity) {
                                                ((MainActivity) activity).showLockScreenIfNeeded();
                                            }
                                        }
                                    }
                                }
                            }
                            , throwable -> presenter.showErrorDialogToUser(throwable,
                                    () -> {
                                        presenter.checkSession();
                                        return Unit.INSTANCE;
                                    },
                                    () -> {
                                        presenter.showLogOutConfirmation();
                                        return Unit.INSTANCE;
                                    },
                                    ResourceStrings.INSTANCE.getStringById(R.string.RETRY),
                                    ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT))
                    ));
            }
        }
    }

    /**
     * Sets the support identity, makes sure key pairs exist for the active vault, then loads vault
     * data unless the lock has timed out.
     */
    public final void checkKeyPairs() {
        PWApplication application = PWApplication.Companion.getInstance();
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
        // Passes null when no account status is cached.
        application.setZendeskIdentity(accountStatus != null ? accountStatus.getUsername() : null);

        final LaunchPresenter presenter = this;
        if (getDisposables() != null) {
            getDisposables().add(getFacade().checkKeyPairsExist()
                .flatMap(keyPairs -> {
                    // Missing key pairs trigger a fetch of the active vault's keychain. A null
                    // vault UUID throws inside flatMap, so it arrives as an error at the error
                    // dialog.
                    if (!keyPairs) {
                        String vaultUuid = getFacade().getActiveVaultUuid();
                        Objects.requireNonNull(vaultUuid);
                        // A successful fetch is mapped to TRUE, so both branches emit TRUE on
                        // success.
                        return getFacade().fetchKeyChain(vaultUuid, true).map(s -> Boolean.TRUE);
                    } else {
                        return Single.just(Boolean.TRUE);
                    }
                })
                .compose(RxSchedulers.INSTANCE.singleTransformer())
                .subscribe(keyPairsExist -> {
                    if (keyPairsExist) {
                        // The timeout is checked again after the key pair step; when it locks, the
                        // chain stops here and vault data is not loaded.
                        final boolean locked = presenter.lockScreenManager.lockIfTimedOut();
                        if (!locked) {
                            loadVaultDataWithCheck();
                        }
                    } else {
                        resetSession();
                    }
                }, throwable -> presenter.showErrorDialogToUser(throwable,
                        () -> {
                            presenter.checkSession();
                            return Unit.INSTANCE;
                        },
                        () -> {
                            presenter.showLogOutConfirmation();
                            return Unit.INSTANCE;
                        },
                        ResourceStrings.INSTANCE.getStringById(R.string.RETRY),
                        ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT))));
        }
    }

    /**
     * Syncs with the server when online or when the client still needs setup, and otherwise
     * restores the current selection from stored state. Either way, success leads to
     * routeToNextScreen.
     */
    public final void loadVaultDataWithCheck() {
        final LaunchPresenter presenter = this;
        if (getDisposables() != null) {
            // For example, offline and already set up gives false, so the local restore runs;
            // offline but needing setup still tries the sync.
            getDisposables().add(Single.fromCallable(() -> (networkUtils.isNetworkConnected() || getFacade().needsClientSetup()))
                .flatMapCompletable(load -> {
                    if (load) {
                        return getFacade().performSync(false,
                                false, false);
                    } else {
                        // These four restores run synchronously inside the lambda, in this order,
                        // before an already completed Completable is returned.
                        getFacade().restoreLastRootScreen();
                        getFacade().ensureCurrentVault(false);
                        getFacade().validateCurrentTag();
                        getFacade().restoreObtaDorCategory();
                        return Completable.complete();
                    }
                })
                .compose(RxSchedulers.INSTANCE.completableTransformer())
                .subscribe(() -> presenter.routeToNextScreen(),
                    throwable -> {
                        // no retry dialog while the lock screen is shown
                        if (!(presenter.isWithoutView() && presenter.lockScreenManager.isLocked())) {
                            // With a view attached the dialog appears even while locked, and
                            // without a view it still appears when unlocked.
                            presenter.showErrorDialogToUser(throwable,
                                    () -> {
                                        presenter.checkSession();
                                        return Unit.INSTANCE;
                                    },
                                    () -> {
                                        presenter.showLogOutConfirmation();
                                        return Unit.INSTANCE;
                                    },
                                    ResourceStrings.INSTANCE.getStringById(R.string.RETRY),
                                    ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT));
                        }
                    }
        ));
        }
    }

    /**
     * Picks the final destination from the cached account status: finish when there is none,
     * router.showBrivaVia, the devices-limit screen or the vault list. Pending team invites take
     * priority wherever checkTeamInvites is consulted.
     */
    public final void routeToNextScreen() {
        final PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
        if (accountStatus != null) {
            // With an expired trial, pending invites are handled asynchronously by
            // checkTeamInvites; router.showBrivaVia is called only when it reports none.
            if (getPreferencesManager().isTrialExpired()) {
                if (!checkTeamInvites()) {
                    SplashView splashView = getView();
                    if (splashView != null) {
                        Router router = splashView.getBaseRouter();
                        if (router != null) {
                            router.showBrivaVia();
                        }
                    }
                }
            } else {
                // Because && binds tighter than ||, this reads (under limit and trial active) or
                // no invites, and isTrialExpired just returned false. Under the limit the left
                // side is true, checkTeamInvites is never called and the vault list opens. Over
                // the limit checkTeamInvites runs, and only a false result reaches the
                // devices-limit screen.
                if (!accountStatus.isOverDeviceLimit() && !getPreferencesManager().isTrialExpired() || !checkTeamInvites()) {
                    if (accountStatus.isOverDeviceLimit()) {
                        SplashView splashView = getView();
                        if (splashView != null) {
                            Router router = splashView.getBaseRouter();
                            if (router != null) {
                                router.showDevicesLimit();
                            }
                        }
                    } else {
                        navigateToVaultList();
                    }
                }
            }
        } else {
            // No cached account status leaves nothing to route to, so the host activity is
            // finished.
            SplashView view = getView();
            if (view != null) {
                BaseActivity activity = view.getBaseActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Returns at once whether invites are flagged. When they are, it starts a lookup that either
     * clears a stale flag and re-routes or opens the first invite, so callers treat true as
     * handled here and do no routing of their own.
     */
    public final boolean checkTeamInvites() {
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
        boolean hasInvites = accountStatus != null && accountStatus.getHasTeamsInvites();
        if (hasInvites) {
            final LaunchPresenter presenter = this;
            if (getDisposables() != null) {
                getDisposables().add(Single.fromCallable(() -> getFacade().getRecordsByType(NotificationType.TEAMS_SLAVE_NEW_INVITE))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(array -> {
                            String message = "checkLimitationsTeamInvites array=" + Arrays.toString(array);
                            // An empty result means the flag was stale, so it is cleared, saved,
                            // and routeToNextScreen runs again against the saved status.
                            if (array.length == 0) {
                                PreferencesManager preferencesManager = getPreferencesManager();
                                PWAccountStatus status = getPreferencesManager().loadAccountStatus();
                                if (status != null) {
                                    status.setHasTeamsInvites(false);
                                }
                                preferencesManager.saveAccountStatus(status);
                                presenter.routeToNextScreen();
                            } else {
                                SplashView view = getView();
                                if (view != null) {
                                    Router router = view.getBaseRouter();
                                    if (router != null) {
                                        // Only the first of the returned invites is opened.
                                        router.showNotificationInfo(array[0].getNotificationId(), true);
                                    }
                                }
                            }
                    }, throwable -> presenter.showErrorDialogToUser(throwable,
                            () -> {
                                presenter.checkSession();
                                return Unit.INSTANCE;
                            },
                            () -> {
                                presenter.showLogOutConfirmation();
                                return Unit.INSTANCE;
                            },
                            ResourceStrings.INSTANCE.getStringById(R.string.RETRY),
                            ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT))));
            }
        }
        return hasInvites;
    }

    /**
     * Does nothing unless both a view and its host activity exist.
     */
    public final void navigateToVaultList() {
        SplashView view = getView();
        if (view != null) {
            final BaseActivity activity = view.getBaseActivity();
            if (activity != null) {

                SplashView splashView = getView();
                if (splashView != null) {
                    Router router = splashView.getBaseRouter();
                    if (router != null) {
                        // On a fresh start, with an empty back stack and no fragment found under
                        // that class name, the facade's current root screen is opened; otherwise
                        // the back stack is popped instead of opening a new root.
                        if (!router.hasBackStack() && router.findFragment("com.dordezo.passwarden.ui.screens.vaultitemslist.VaultItemsListFragment") == null) {
                            router.showRootScreen(getFacade().getCurrentRootScreen());
                        } else {
                            Router.popBackStackDefault(router, 1, false, true, false, false, false, 58, null);
                        }
                    }
                }

                // A MainActivity host also has its presenter refreshed after routing.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).refreshPresenter();
                }
            }
        }
    }

    /**
     * Logs out with logout(true) and restarts the launch check whatever the outcome, so the next
     * screen is whatever checkSession decides afterwards.
     */
    public final void resetSession() {
        final LaunchPresenter presenter = this;
        if (getDisposables() != null) {
            getDisposables().add(Single.fromCallable(() -> {
                        getFacade().logout(true);
                        return Unit.INSTANCE;
                    })
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(unit -> presenter.checkSession(),
                            throwable -> presenter.checkSession()));
        }
    }

    /**
     * Asks before logging out; the second button of every error dialog in this presenter leads
     * here.
     */
    public final void showLogOutConfirmation() {
        SplashView view = getView();
        if (view != null) {
            final LaunchPresenter presenter = this;
            PresenterView.DefaultImpls.showAlertDialog$default(view, false,
                    ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT),
                    ResourceStrings.INSTANCE.getStringById(R.string.LOG_OUT_TEXT),
                    null,
                    (dialog, which) -> {
                        // The first listener dismisses the dialog and resets the session.
                        dialog.dismiss();
                        presenter.resetSession();
                    },
                    null,
                    (dialog, which) -> {
                        // The second listener dismisses the dialog and restarts the launch check,
                        // acting as a retry.
                        dialog.dismiss();
                        presenter.checkSession();
                    },
                    null,
                    null,
                    424,
                    null);
        }
    }

    /**
     * Acts only when the host is a MainActivity. If no lock screen needs showing, purchase updates
     * are subscribed on the activity; otherwise nothing further happens.
     */
    public final void closeActivityIfNeeded() {
        SplashView splashView = getView();
        if (splashView != null) {
            BaseActivity activity = splashView.getBaseActivity();
            if (activity != null && activity instanceof MainActivity) {
                if (!((MainActivity) activity).showLockScreenIfNeeded()) {
                    // The view is fetched again before subscribing, so a view detached meanwhile
                    // skips the subscription.
                    splashView = getView();
                    if (splashView != null) {
                        final BaseActivity baseActivity = splashView.getBaseActivity();
                        if (baseActivity != null) {
                            baseActivity.subscribePurchases();
                        }
                    }
                }
            }
        }
    }
}
