/*
 * Decides where an autofill request goes by running a chain of background checks, each started
 * only by the previous one's result. Attaching the view checks for an access token, then whether
 * client setup is still needed, then the lock state. Only then is the user routed to the save
 * screen or the response list, depending on the activity intent. A missing token or a needed setup
 * shows an error dialog. A lock triggers the lock manager. Any error in a check shows the error
 * and cancels the activity. All subscriptions are held in the presenter's shared disposables.
 */
package app.autofill.splash.di;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;

import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.util.ResourceStrings;
import app.util.RxSchedulers;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

@RequiresApi(Build.VERSION_CODES.O)
public final class AutofillSplashPresenterImpl extends BasePresenter<AutofillSplashView> implements AutofillSplashPresenter {

    /**
     * Only dependency kept here rather than in BasePresenter; queried in isLockScreenLocked and
     * told to lock in onLockStateChecked.
     */
    public final PWLockScreenManager lockScreenManager;

    public AutofillSplashPresenterImpl(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager, PWLockScreenManager lockScreenManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.lockScreenManager = lockScreenManager;
    }

    /**
     * Every attach restarts the whole chain from the token check, after the base class has done
     * its own attach work.
     */
    @Override
    public void onViewAttach() {
        super.onViewAttach();

        checkAuthorization();
    }

    /**
     * Reads the SAVE_REQUEST boolean extra from the hosting activity's intent; a missing view,
     * activity, intent or extra all give false, which routes proceedAfterLockCheck to the response
     * list.
     */
    public final boolean isSaveRequest() {
        AutofillSplashView view = getView();
        if (view != null) {
            Activity activity = view.getBaseActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    return intent.getBooleanExtra("SAVE_REQUEST", false);
                }
            }
        }
        return false;
    }

    /**
     * First step: hasAccessToken runs inside a Single passed through the RxSchedulers transformer,
     * and the result goes to onAuthChecked or the failure to onAuthError. When getDisposables
     * returns null nothing is subscribed, so the chain never starts.
     */
    public final void checkAuthorization() {
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            disposables.add(
                    Single.fromCallable(() -> hasAccessToken(AutofillSplashPresenterImpl.this))
                            .compose(RxSchedulers.INSTANCE.<Boolean>singleTransformer())
                            .subscribe(
                                    authSuccess -> onAuthChecked(AutofillSplashPresenterImpl.this, authSuccess),
                                    error -> onAuthError(AutofillSplashPresenterImpl.this, error))
            );
        }
    }

    /*
     * Steps after Authorization check
     * */
    public final void checkLockScreen() {
        // Reached only from onCriticalDataChecked when no setup is needed; the locked flag goes to
        // onLockStateChecked and failures to onLockStateError.
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            disposables.add(
                    Single.fromCallable(() -> isLockScreenLocked(AutofillSplashPresenterImpl.this))
                            .compose(RxSchedulers.INSTANCE.<Boolean>singleTransformer())
                            .subscribe(
                                    isLocked -> onLockStateChecked(AutofillSplashPresenterImpl.this, isLocked),
                                    error -> onLockStateError(AutofillSplashPresenterImpl.this, error))
            );
        }
    }

    /**
     * Second step, reached only when a token exists: asks the facade whether client setup is
     * needed and hands the answer to onCriticalDataChecked.
     */
    public final void checkCriticalData() {
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            disposables.add(
                    Single.fromCallable(() -> needsCriticalDataLoad(AutofillSplashPresenterImpl.this))
                            .compose(RxSchedulers.INSTANCE.<Boolean>singleTransformer())
                            .subscribe(
                                    needLoadCriticalData -> onCriticalDataChecked(AutofillSplashPresenterImpl.this, needLoadCriticalData),
                                    error -> onCriticalDataError(AutofillSplashPresenterImpl.this, error)
                            )
            );
        }
    }

    /**
     * Clears the intent, sets RESULT_CANCELED and finishes, fetching the view again before each
     * step so a step is skipped if the view or activity is gone by then; after the intent is
     * cleared, isSaveRequest finds no intent and returns false.
     */
    public final void closeActivity() {
        AutofillSplashView view = getView();
        if (view != null) {
            Activity activity = view.getBaseActivity();
            if (activity != null) {
                activity.setIntent(null);
            }
        }

        view = getView();
        if (view != null) {
            Activity activity = view.getBaseActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_CANCELED);
            }
        }

        view = getView();
        if (view != null) {
            Activity activity = view.getBaseActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }


    /**
     * Used for non-save requests: opens the autofill response list through the view's router,
     * doing nothing when either is null.
     */
    public final void navigateHome() {
        AutofillSplashView view = getView();
        if (view != null) {
            Router router = view.getBaseRouter();
            if (router != null) {
                router.showAutofillResponseList();
            }
        }
    }

    /**
     * Used for save requests: opens the autofill save screen with the argument false through the
     * router.
     */
    public final void navigateToAuth() {
        AutofillSplashView view = getView();
        if (view != null) {
            Router router = view.getBaseRouter();
            if (router != null) {
                router.showAutofillSave(false);
            }
        }
    }

    //Step after check Autorization and lock screen
    public final void proceedAfterLockCheck() {
        // Example: an intent with SAVE_REQUEST set to true leads to showAutofillSave(false), and
        // an intent without the extra leads to showAutofillResponseList.
        if (isSaveRequest()) {
            navigateToAuth();
        } else {
            navigateHome();
        }
    }

    /**
     * Runs inside checkCriticalData's Single; true means the facade still needs client setup.
     */
    public static final Boolean needsCriticalDataLoad(AutofillSplashPresenterImpl presenter) {
        return presenter.getFacade().needsClientSetup();
    }

    public static final void onCriticalDataChecked(AutofillSplashPresenterImpl presenter, Boolean needLoadCriticalData) {
        // A needed setup stops the chain here: instead of the lock check, the user gets an error
        // dialog with the critical-data message and the open-app button label.
        if (needLoadCriticalData) {
            ResourceStrings resourceStrings = ResourceStrings.INSTANCE;

            Throwable t = new IllegalStateException(resourceStrings.getStringById(Integer.valueOf(R.string.AUTOFILL_CRITYCAL_DATA_ERROR)));
            String buttonLabel = resourceStrings.getStringById(R.string.AUTOFILL_OPEN_PASSWARDEN_BUTTON_LABEL);

            // Both callbacks close the activity; the second reads the router before closeScreen
            // runs, then restarts the app through it if one was found.
            BasePresenter.showErrorDialogToUser(presenter, t, () -> {
                closeScreen(presenter);
                return Unit.INSTANCE;
            }, () -> {
                AutofillSplashView view = presenter.getView();
                Router router = view != null ? view.getBaseRouter() : null;
                closeScreen(presenter);
                if (router != null) {
                    router.restartApp();
                }
                return Unit.INSTANCE;
            }, null, buttonLabel, 8, null);
        } else {
            // No setup is needed, so the chain moves on to the lock check.
            presenter.checkLockScreen();
        }
    }

    /**
     * A failure in the setup check shows the error and cancels the activity, ending the chain.
     */
    public static final void onCriticalDataError(AutofillSplashPresenterImpl presenter, Throwable throwable) {
        presenter.showErrorToUser(throwable);
        presenter.closeActivity();

    }

    /**
     * Used by the dialog callbacks and has the same effect as closeActivity.
     */
    public static final void closeScreen(AutofillSplashPresenterImpl presenter) {
        presenter.closeActivity();
    }

    public static final Boolean hasAccessToken(AutofillSplashPresenterImpl presenter) {
        CharSequence accessToken = presenter.getKsFacade().getAccessToken();
        // A null token or one of length 0 gives false, so the user counts as unauthorized; any
        // token of length one or more gives true.
        return !(accessToken == null || accessToken.length() == 0);
    }

    public static final void onAuthChecked(AutofillSplashPresenterImpl presenter, Boolean authSuccess) {
        // With a token the chain continues to the critical-data check; without one, the same
        // dialog as in onCriticalDataChecked is shown, reusing the critical-data message.
        if (authSuccess) {
            presenter.checkCriticalData();
        } else {
            ResourceStrings resourceStrings = ResourceStrings.INSTANCE;

            Throwable t = new IllegalStateException(resourceStrings.getStringById(Integer.valueOf(R.string.AUTOFILL_CRITYCAL_DATA_ERROR)));
            String buttonLabel = resourceStrings.getStringById(R.string.AUTOFILL_OPEN_PASSWARDEN_BUTTON_LABEL);

            BasePresenter.showErrorDialogToUser(presenter, t, () -> {
                closeScreen(presenter);
                return Unit.INSTANCE;
            }, () -> {
                AutofillSplashView view = presenter.getView();
                Router router = view != null ? view.getBaseRouter() : null;
                closeScreen(presenter);
                if (router != null) {
                    router.restartApp();
                }
                return Unit.INSTANCE;
            }, null, buttonLabel, 8, null);
        }
    }

    /**
     * A failure in the token check shows the error and cancels the activity, ending the chain.
     */
    public static final void onAuthError(AutofillSplashPresenterImpl presenter, Throwable throwable) {
        presenter.showErrorToUser(throwable);
        presenter.closeActivity();
    }

    /**
     * Runs inside checkLockScreen's Single and reports the manager's isLocked2 result.
     */
    public static final Boolean isLockScreenLocked(AutofillSplashPresenterImpl presenter) {
        return presenter.lockScreenManager.isLocked2();
    }

    public static final void onLockStateChecked(AutofillSplashPresenterImpl presenter, Boolean locked) {
        // When locked, only the manager's lockNow is called and this presenter navigates nowhere;
        // proceedAfterLockCheck is reached only in the unlocked state.
        if (locked) {
            presenter.lockScreenManager.lockNow();
        } else {
            presenter.proceedAfterLockCheck();
        }
    }

    /**
     * A failure in the lock check shows the error and cancels the activity.
     */
    public static final void onLockStateError(AutofillSplashPresenterImpl presenter, Throwable throwable) {
        presenter.showErrorToUser(throwable);
        presenter.closeActivity();
    }
}
