/*
 * Presenter for the screen that blocks an account over its device limit. Reload logs an event and
 * shows a progress dialog. It then runs an Rx chain that refreshes the auth token and fetches the
 * account status. On success it hides the dialog and opens the main screen once the account is no
 * longer over the limit. On failure it hides the dialog and reports the error. The static helpers
 * take the presenter explicitly and are called from the lambdas built in onReloadClicked.
 */
package app.devices.limit.ui;

import android.net.Uri;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.device.di.Router;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.keychain.model.PWAccountStatus;
import app.presenter.base.BasePresenter;
import app.util.AppConstants;
import app.util.RxSchedulers;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

public final class DevicesLimitPresenterImpl extends BasePresenter<DevicesLimitView> implements DevicesLimitPresenter {
    /**
     * Read by isLockEnabled and set once in the constructor.
     */
    public final PWLockScreenManager lockScreenManager;

    public DevicesLimitPresenterImpl(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager,
            PurchaseManager purchaseManager, PWLockScreenManager lockScreenManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.lockScreenManager = lockScreenManager;
    }

    /**
     * First step of the reload chain. It runs inside Single.fromCallable, so a KSException from
     * refreshToken becomes an error signal for onReloadError and is not thrown to the clicker.
     * Unit is returned only so the chain has a value to flatMap on.
     */
    public static final Unit refreshAuthToken(DevicesLimitPresenterImpl this$0) throws KSException {
        this$0.getKsFacade().getAuthorizer().refreshToken();
        return Unit.INSTANCE;
    }

    /**
     * The Unit argument is ignored. Because this runs through flatMap, the status request starts
     * only after the token refresh has succeeded.
     */
    public static final SingleSource<PWAccountStatus> requestAccountInfo(DevicesLimitPresenterImpl this$0, Unit it) {
        return this$0.getFacade().getAccountStatus(false);
    }

    /**
     * The dialog is hidden first, whatever the outcome. If the account is still over the limit,
     * the user stays on this screen with no message. getView() and getBaseActivity() can return
     * null, so each is checked before use.
     */
    public static final void onReloadSuccess(DevicesLimitPresenterImpl this$0, PWAccountStatus accountInfo) {
        DevicesLimitView view = this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        if (!accountInfo.isOverDeviceLimit()) {
            DevicesLimitView currentView = this$0.getView();
            if (currentView != null) {
                BaseActivity baseActivity = currentView.getBaseActivity();
                if (baseActivity != null) {
                    baseActivity.openMainScreen();
                }
            }
        }
    }

    /**
     * Same dialog handling as onReloadSuccess, then the error is passed to the inherited
     * showErrorToUser.
     */
    public static final void onReloadError(DevicesLimitPresenterImpl this$0, Throwable e) {
        DevicesLimitView view = this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        this$0.showErrorToUser(e);
    }

    @Override
    public boolean isLockEnabled() {
        return lockScreenManager.isLockEnabled();
    }

    @Override
    public void onManageDevicesClicked() {
        getFacade().getKeyChainManager().logEvent("clicked_manage_devices_on_devices_limit", null);
        Router.Companion linkOpener = Router.Companion;
        DevicesLimitView view = getView();
        BaseActivity activity = view != null ? view.getBaseActivity() : null;
        // the access token is appended so the devices page opens already signed in
        Uri uri = Uri.parse(AppConstants.INSTANCE.getManageDevicesUrl() + getKsFacade().getAccessToken());
        // the mask 4 leaves the third parameter at its default
        Router.Companion.showUri$default(linkOpener, activity, uri, false, 4, null);
    }

    @Override
    public void onReloadClicked() {
        getFacade().getKeyChainManager().logEvent("clicked_reload_on_devices_limit", null);
        DevicesLimitView view = getView();
        if (view != null) {
            view.showProgressDialog();
        }
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            // fromCallable defers the token refresh until subscription. flatMap chains the status
            // request after it, and the transformer applies the shared schedulers. Exactly one of
            // the two handlers runs: success or error.
            disposables.add(Single.fromCallable(() -> refreshAuthToken(this))
                    .flatMap(unit -> requestAccountInfo(this, unit))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(accountInfo -> onReloadSuccess(this, accountInfo), e -> onReloadError(this, e)));
        }
    }
}
