/*
 * Drives the recovery kit screen. When the view attaches, it loads the account name, the sign-in
 * base URL and the recovery key derived from the keychain UUID and master password, builds a QR
 * bitmap from them and hands everything to the view. User actions then share the key as text, save
 * the QR image and share the file, copy text, or open support, and each is logged as an event.
 * Leaving the screen deletes the exported image. If a password was just set and the key was
 * neither shared nor copied, it first asks for confirmation. Where it then navigates depends on
 * which of three argument flags was set.
 */
package com.dordezo.passwarden.ui.screens.recoverykit;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleException;
import com.dordezo.passwarden.repository.exceptions.PWCryptoModuleNullException;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.AnalyticsLogger;
import app.billing.CryptoFacade;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.keychain.model.PWAccountStatus;
import app.device.di.DeviceInfo;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.presenter.base.PresenterView;
import app.ui.recoverykit.RecoveryKeyPresenterContract;
import app.ui.recoverykit.RecoveryKeyView;
import app.util.AppConstants;
import app.util.BitmapSaver;
import app.util.ExtensionsKt;
import app.util.MasterPasswordDialog;
import app.util.ResourceStrings;
import app.util.RxSchedulers;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;

public final class RecoveryKeyPresenter extends BasePresenter<RecoveryKeyView> implements RecoveryKeyPresenterContract{

    /**
     * Set at the start of each load and printed as the creation date in the shared text; null
     * until the first load runs.
     */
    public Long recoveryCreatedTimeMillis;
    /**
     * Stays null until createQrCodeBitmap runs with an activity available; onSaveClicked does
     * nothing while it is null.
     */
    public Bitmap qrCodeBitmap;
    public final PWLockScreenManager lockScreenManager;
    public final CryptoFacade cryptoManager;
    public final DeviceInfo applicationInfoProvider;
    public final MasterPasswordDialog dialogProvider;

    @StateReflection
    private String keyChainUUID;
    /**
     * Kept only in memory and used solely to derive the recovery key in loadRecoveryData.
     */
    private String masterPassword;

    /**
     * These three start empty and are filled by loadRecoveryData before the view shows them.
     */
    public String signInAddress;
    public String emailAddress;
    public String authRecoveryKey;

    @StateReflection
    private boolean showIamSureAlert;

    /**
     * navigateAfterRecoveryKey takes at most one route, checking the flags in the order duress,
     * created, changed.
     */
    @StateReflection
    private boolean afterMasterPasswordCreated;
    @StateReflection
    private boolean afterMasterPasswordChanged;
    @StateReflection
    private boolean afterDuressPasswordCreated;



    /**
     * The arguments must hold both the keychain UUID and the master password. A null bundle or a
     * missing key makes requireNonNull throw NullPointerException before the flags are read.
     */
    public RecoveryKeyPresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager,
                                PurchaseManager purchaseManager, Bundle arguments, PWLockScreenManager lockScreenManager,
                                CryptoFacade cryptoManager, DeviceInfo applicationInfoProvider, MasterPasswordDialog dialogProvider) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);

        this.lockScreenManager = lockScreenManager;
        this.cryptoManager = cryptoManager;
        this.applicationInfoProvider = applicationInfoProvider;
        this.dialogProvider = dialogProvider;

        keyChainUUID = arguments != null ? arguments.getString("BUNDLE_KEY_CHAIN_UUID") : null;
        Objects.requireNonNull(keyChainUUID);
        masterPassword = arguments != null ? arguments.getString("BUNDLE_MASTER_PASSWORD") : null;
        Objects.requireNonNull(masterPassword);

        signInAddress = "";
        emailAddress = "";
        authRecoveryKey = "";
        // Starts true and is cleared below only when all three flags are false, which is also what
        // a bundle without those keys yields, since each defaults to false.
        showIamSureAlert = true;

        Objects.requireNonNull(arguments);

        afterMasterPasswordCreated = arguments.getBoolean("BUNDLE_AFTER_MASTER_PASSWORD_CREATED", false);
        afterMasterPasswordChanged = arguments.getBoolean("BUNDLE_AFTER_MASTER_PASSWORD_CHANGED", false);
        afterDuressPasswordCreated = arguments.getBoolean("BUNDLE_AFTER_DURESS_PASSWORD_CREATED", false);

        // The confirmation alert is only needed right after a password was created or changed
        if (!afterMasterPasswordCreated && !afterMasterPasswordChanged && !afterDuressPasswordCreated)
            showIamSureAlert = false;

    }


    /**
     * Runs inside Single.fromCallable from generateRecoveryKey, so a crypto exception from
     * getRecoveryKey becomes an error event delivered to onRecoveryDataError. Returns Unit because
     * a Single cannot emit null.
     */
    public static final Unit loadRecoveryData(RecoveryKeyPresenter presenter) throws PWCryptoModuleException, PWCryptoModuleNullException {

        presenter.recoveryCreatedTimeMillis = System.currentTimeMillis();

        String userName;
        // When isFeatureAvailable is true, the email is a localized guest placeholder; otherwise
        // it is the stored account username, or an empty string when either the status or its
        // username is null.
        if (presenter.getPreferencesManager().isFeatureAvailable()) {
            userName = ResourceStrings.INSTANCE.getStringById(R.string.GUEST_EMAIL_PLACEHOLDER);
        } else {
            PWAccountStatus accountStatus = presenter.getPreferencesManager().loadAccountStatus();
            userName = accountStatus != null ? accountStatus.getUsername() : null;
            if (userName == null) userName = "";
        }
        presenter.emailAddress = userName;
        presenter.signInAddress = AppConstants.INSTANCE.getBaseUrl();
        // getRecoveryKey may throw either declared crypto exception; the email and sign-in address
        // set above keep their new values even then.
        presenter.authRecoveryKey = presenter.cryptoManager.getRecoveryKey(presenter.keyChainUUID, presenter.masterPassword);

        // createQrCodeBitmap reads emailAddress and authRecoveryKey, so it must run after both are
        // assigned above.
        presenter.createQrCodeBitmap();

        return Unit.INSTANCE;

    }

    /**
     * Each view call re-reads getView and checks it for null, so a view that detaches part-way
     * just skips the remaining updates. The QR code is shown only if a bitmap was built, which
     * needs an activity during loading.
     */
    public static final void onRecoveryDataLoaded(RecoveryKeyPresenter presenter, Unit unit) {
        RecoveryKeyView mView = ((RecoveryKeyView)presenter.getView());
        if (mView != null){
            mView.fillFields(presenter.signInAddress, presenter.emailAddress, presenter.authRecoveryKey);
        }
        if(presenter.qrCodeBitmap != null){
            RecoveryKeyView mView2 = ((RecoveryKeyView)presenter.getView());
            if (mView2 != null){
                mView2.showQRCode(presenter.qrCodeBitmap);
            }
        }
        PresenterView view = ((RecoveryKeyView)presenter.getView());
        if (view != null){
            view.hideProgressDialog();
        }
        RecoveryKeyView mView2 = ((RecoveryKeyView)presenter.getView());
        if (mView2 != null){
            mView2.showContent();
        }
    }

    /**
     * Hides the progress dialog and reports the error, but does not call showContent.
     */
    public static final void onRecoveryDataError(RecoveryKeyPresenter presenter, Throwable it) {
        PresenterView view = ((RecoveryKeyView)presenter.getView());
        if (view != null){
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(it);
    }

    /**
     * Target of the Runnable posted in onViewAttach.
     */
    public static final void generateRecoveryKeyDeferred(RecoveryKeyPresenter presenter) {
        presenter.generateRecoveryKey();
    }


    /**
     * Needs an attached view with an activity; otherwise requireNonNull throws, and fromCallable
     * turns that into a call to onQrCodeSaveError. onQrCodeSaved and onRetryClicked use the same
     * fixed file name to find the image.
     */
    public static final Boolean saveQrCodeImage(RecoveryKeyPresenter presenter, Bitmap qrCode) {
        PresenterView view = ((RecoveryKeyView)presenter.getView());
        BaseActivity mActivity = view != null ? view.getBaseActivity() : null;
        Objects.requireNonNull(mActivity);
        return BitmapSaver.INSTANCE.saveBitmap(CryptoFacade.Companion.getRecoveryKeyFile(mActivity),
                "passwarden_recovery_qr_code.png", qrCode);
    }

    /**
     * Ignores the Boolean result and shares the file by joining the recovery key directory path
     * with the fixed name used when saving.
     */
    public static final void onQrCodeSaved(RecoveryKeyPresenter presenter, Boolean it) {
        PresenterView view = ((RecoveryKeyView)presenter.getView());
        if (view != null){
            view.hideProgressDialog();
        }
        PresenterView view2 = ((RecoveryKeyView)presenter.getView());
        if (view2 != null) {
            BaseActivity mActivity = view2.getBaseActivity();
            if(mActivity != null) {
                Router.Companion.shareFile(mActivity, CryptoFacade.Companion.getRecoveryKeyFile(mActivity).toString(),
                        "passwarden_recovery_qr_code.png");
            }
        }
    }

    public static final void onQrCodeSaveError(RecoveryKeyPresenter presenter, Throwable it) {
        PresenterView view = ((RecoveryKeyView)presenter.getView());
        if (view != null){
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(it);
    }

    /**
     * Only closes the dialog; showIamSureAlert stays true, so the next attempt to leave shows the
     * alert again.
     */
    public static final void onDismissSaveClicked(RecoveryKeyPresenter presenter, DialogInterface dialogInterface, int i) {
        presenter.getFacade().getKeyChainManager().logEvent("clicked_dismiss_on_save_recovery_key", null);
        dialogInterface.dismiss();
    }

    /**
     * Confirmation path: the dialog closes first, then navigation runs as if no alert had been
     * needed.
     */
    public static final void onIamSureSaveClicked(RecoveryKeyPresenter presenter, DialogInterface dialogInterface, int i) {
        presenter.getFacade().getKeyChainManager().logEvent("clicked_i_am_sure_on_save_recovery_key", null);
        dialogInterface.dismiss();
        presenter.navigateAfterRecoveryKey();
    }





    /**
     * Shows progress and subscribes the load; onRecoveryDataLoaded and onRecoveryDataError both
     * hide it again. The subscription is added to the presenter's disposables, and when
     * getDisposables returns null nothing is subscribed.
     */
    public final void generateRecoveryKey() {

        PresenterView view = ((RecoveryKeyView)getView());
        if (view != null){
            view.showProgressDialog();
        }

        CompositeDisposable disposables = getDisposables();
        if (disposables != null){
            disposables.add(Single.fromCallable(() -> loadRecoveryData(RecoveryKeyPresenter.this))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(unit -> onRecoveryDataLoaded(RecoveryKeyPresenter.this, unit),
                            e -> onRecoveryDataError(RecoveryKeyPresenter.this, e))
            );
        }

    }



    /**
     * Opens support through the router, passing a null activity when no view is attached.
     */
    @Override
    public void onCopyClicked() {
        getFacade().getKeyChainManager().logEvent("clicked_support_on_recovery_kit_screen", null);
        Router.Companion.openSupport(((RecoveryKeyView)getView()) != null ? (((RecoveryKeyView)getView()).getBaseActivity()) : null,
                applicationInfoProvider, getFacade().getKeyChainManager());
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();

        // The load is posted through the view rather than run directly, so it starts only when the
        // view handles the post, and it runs again on every attach.
        PresenterView view = ((RecoveryKeyView)getView());
        if (view != null){
            view.post(() -> generateRecoveryKeyDeferred(RecoveryKeyPresenter.this));
        }


    }

    @Override
    public void onDoneClicked() {

        getFacade().getKeyChainManager().logEvent("clicked_share_on_recovery_kit_screen", null);

        // Sharing counts as saving the key, so the leaving alert is skipped afterwards.
        showIamSureAlert = false;

        // The body is a header with the email and creation date, a blank line, the warning, a
        // blank line, and a sign-in address line only when isFeatureAvailable is false. It
        // continues with the email line, the key label, and the key between BEGIN and END marker
        // lines. For key K it ends: label, -----BEGIN RECOVERY KEY-----, K, -----END RECOVERY
        // KEY-----.
        StringBuilder fileText = new StringBuilder();

        fileText.append(ResourceStrings.INSTANCE.getStringById(R.string.RECOVERY_KEY_CREATED_FOR, emailAddress,
                ExtensionsKt.formatDate(ExtensionsKt.toCalendar(recoveryCreatedTimeMillis, false, 1, null), false)));

        fileText.append("\n\n" + ResourceStrings.INSTANCE.getStringById(R.string.THIS_IS_SUPER_SECRET_KEY));

        if (!getPreferencesManager().isFeatureAvailable())
            fileText.append("\n\n" + ResourceStrings.INSTANCE.getStringById(R.string.SIGN_IN_ADDRESS) + " " + signInAddress);

        fileText.append("\n" + ResourceStrings.INSTANCE.getStringById(R.string.EMAIL_ADDRESS) + " " + emailAddress)
                .append("\n" + ResourceStrings.INSTANCE.getStringById(R.string.AUTH_RECOVERY_KEY))
                .append("\n-----BEGIN RECOVERY KEY-----")
                .append("\n" + authRecoveryKey)
                .append("\n-----END RECOVERY KEY-----");

        // The subject date comes from the current time, while the body date is the load time
        // stored in recoveryCreatedTimeMillis.
        Router.Companion.shareText((((RecoveryKeyView)getView()) != null) ? ((RecoveryKeyView)getView()).getBaseActivity() : null, "Passwarden Recovery Key " +
                ExtensionsKt.formatDate(ExtensionsKt.toCalendar(System.currentTimeMillis(), false, 1, null), false),
                fileText.toString());


    }

    /**
     * Logs first, then returns without showing progress if no QR bitmap has been built yet. Unlike
     * sharing or copying, saving the image leaves showIamSureAlert unchanged.
     */
    @Override
    public void onSaveClicked() {

        getFacade().getKeyChainManager().logEvent("clicked_qr_code_on_recovery_kit_screen", null);
        // Captured into a final local so the callable uses the bitmap present at click time.
        final Bitmap qrCode = qrCodeBitmap;
        if (qrCode == null) return;

        PresenterView view = ((RecoveryKeyView)getView());
        if (view != null){
            view.showProgressDialog();
        }

        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            disposables.add(Single.fromCallable(() -> saveQrCodeImage(RecoveryKeyPresenter.this, qrCode))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(aBoolean -> onQrCodeSaved(RecoveryKeyPresenter.this, aBoolean),
                            e -> onQrCodeSaveError(RecoveryKeyPresenter.this, e))
            );
        }

    }

    @Override
    public void onKeyEntered(String text) {
        getFacade().getKeyChainManager().logEvent("clicked_copy_key_on_recovery_kit_screen", null);
        // Copying counts as saving the key, so the leaving alert is skipped afterwards.
        showIamSureAlert = false;
        ExtensionsKt.copyText(text, ((RecoveryKeyView)getView()) != null ? ((RecoveryKeyView)getView()).getBaseActivity() : null, false, 2, null);
    }

    /**
     * Routes by the first flag that is true. Duress marks the main activity for restart, clears
     * fragments and locks. Created and changed both clear fragments and pop the whole back stack.
     * With no flag set, it pops one entry. Every route skips navigation when the view or its
     * router is missing, and the duress lock also runs only when the router exists.
     */
    public final void navigateAfterRecoveryKey() {
        if (afterDuressPasswordCreated) {
            // The restart preference is saved even when no view is attached and navigation is
            // skipped.
            getPreferencesManager().saveBooleanPreference("PREF_NEED_RESTART_MAIN_ACTIVITY", true);
            PresenterView view = ((RecoveryKeyView)getView());
            if (view != null){
                Router baseRouter = view.getBaseRouter();
                if (baseRouter != null){
                    baseRouter.clearFragments();
                    lockScreenManager.lockNow();
                }
            }
        }else if (afterMasterPasswordCreated){
            PresenterView view = ((RecoveryKeyView)getView());
            if (view != null){
                Router baseRouter = view.getBaseRouter();
                if (baseRouter != null){
                    baseRouter.clearFragments();
                    Router.popAllBackStack(baseRouter, true, false, false, 6, null);
                }
            }
        }else if (afterMasterPasswordChanged){
            PresenterView view = ((RecoveryKeyView)getView());
            if (view != null){
                Router baseRouter = view.getBaseRouter();
                if (baseRouter != null){
                    baseRouter.clearFragments();
                    Router.popAllBackStack(baseRouter, true, false, false, 6, null);
                }
            }
        }else {
            PresenterView view = ((RecoveryKeyView)getView());
            if (view != null){
                Router baseRouter = view.getBaseRouter();
                if (baseRouter != null){
                    Router.popBackStackDeferred$default(baseRouter, 1, false, true, false, false, false, 58, null);
                }
            }
        }

    }

    /**
     * Builds the bitmap only while an activity is reachable; otherwise qrCodeBitmap keeps its
     * previous value. When isFeatureAvailable is true, null is passed in place of the email, so
     * the guest placeholder is not handed to the QR builder.
     */
    public final void createQrCodeBitmap() {
        BaseActivity view = ((RecoveryKeyView)getView()) != null ? ((RecoveryKeyView)getView()).getBaseActivity() : null;
        if (view != null) {

            final String uName = getPreferencesManager().isFeatureAvailable() ? null : emailAddress;

            qrCodeBitmap = CryptoFacade.Companion.createRecoveryQrCode(view,
                    uName, keyChainUUID, authRecoveryKey);
        }
    }

    /**
     * Leaving the screen requires an attached activity, or requireNonNull throws. The result of
     * File.delete is ignored, so a missing image is not an error.
     */
    @Override
    public void onRetryClicked() {
        getFacade().getKeyChainManager().logEvent("clicked_done_on_recovery_kit_screen", null);
        PresenterView currentView = ((RecoveryKeyView)getView());
        BaseActivity currentActivity = currentView != null ? currentView.getBaseActivity() : null;
        Objects.requireNonNull(currentActivity);
        // The exported QR code image is removed when leaving the screen
        String imgPath = CryptoFacade.Companion.getRecoveryKeyFile(currentActivity) + File.separator +
                "passwarden_recovery_qr_code.png";
        File imgFile = new File(imgPath);
        imgFile.delete();
        // While the flag is true, the alert's confirm button leads to navigateAfterRecoveryKey and
        // its dismiss button keeps the user on this screen; when it is false, navigation happens
        // at once.
        if (showIamSureAlert) {
            getFacade().getKeyChainManager().logEvent("alert_open_save_recovery_key", null);

            PresenterView view = ((RecoveryKeyView)getView());
            if (view != null){
                BaseActivity mActivity = view.getBaseActivity();
                if (mActivity != null){

                    MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, mActivity,
                            false, null, ResourceStrings.INSTANCE.getStringById(R.string.RECOVERY_KIT_ALERT_TEXT),
                            ResourceStrings.INSTANCE.getStringById(R.string.I_AM_SURE_BUTTON),
                            (dialogInterface, i) -> onIamSureSaveClicked(RecoveryKeyPresenter.this, dialogInterface, i),
                            false, ResourceStrings.INSTANCE.getStringById(R.string.DISMISS_BUTTON), (dialogInterface, i) -> onDismissSaveClicked(RecoveryKeyPresenter.this, dialogInterface, i),
                            false, null, null, false, null, null, null,
                            null, 130630, null);

                }
            }

        } else {
            navigateAfterRecoveryKey();
        }
    }

}
