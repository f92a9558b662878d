/*
 * Drives a screen for one vault user, either an Invite or a Partner, read from the BUNDLE_USER
 * argument. On view attach it closes the screen when no user was passed; otherwise it posts
 * loadUser, which fetches the user's vault, stores it together with the account's vault
 * permissions, and then either closes the screen for a missing or deleted vault or sends the name
 * and access level to the view. canModify and canShare read only those stored fields, so they
 * reflect the vault only after a load has finished. remove asks for confirmation, sends the remote
 * call chosen by user type, goes back and broadcasts a vault refresh.
 */
package app.vault.manageuser;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import app.billing.AccessLevel;
import app.billing.PermissionFlags;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.device.di.Router;
import app.keychain.model.AccountVault;
import app.keychain.model.Invite;
import app.keychain.model.Partner;
import app.keychain.model.Vault;
import app.model.enums.ConnectionState;
import app.model.enums.RecordState;
import app.presenter.base.BasePresenter;
import app.presenter.base.PresenterView;
import app.util.MasterPasswordDialog;
import app.util.Optional;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseActivity;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ManageUserPresenterImpl extends BasePresenter<ManageUserView> implements ManageUserPresenter {

    /**
     * Dialog helper that remove uses to show the confirmation alert.
     */
    public final MasterPasswordDialog dialogs;
    /**
     * Holds only an Invite, a Partner or null, because the constructor rejects other types.
     * canModify, loadUser, onUserLoaded and onDeleteConfirmed throw IllegalArgumentException when
     * it is neither type, null included.
     */
    public Serializable user;

    /**
     * Set by onItemLoaded from the loaded Optional. Until then it is null, so canShare returns
     * false, and so does canModify for a known user type.
     */
    public Vault vaultItem;

    /**
     * The account's entry for the loaded vault, looked up by the vault's UUID; its permission mask
     * drives canModify and canShare.
     */
    public AccountVault permissions;

    public ManageUserPresenterImpl(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager, Bundle arguments, MasterPasswordDialog dialogProvider) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        Intrinsics.checkNotNullParameter(facade, "facade");
        Intrinsics.checkNotNullParameter(sdkApiFacade, "sdkApiFacade");
        Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
        Intrinsics.checkNotNullParameter(purchaseManager, "purchaseManager");
        Intrinsics.checkNotNullParameter(dialogProvider, "dialogProvider");
        this.dialogs = dialogProvider;

        // A null Bundle or a missing BUNDLE_USER entry leaves user null, and onViewAttach treats
        // that as a reason to close the screen.
        Serializable serializable = null;
        if (arguments != null) {
            serializable = arguments.getSerializable("BUNDLE_USER");
        }

        if (serializable != null) {
            // Any other serializable type fails construction here, not later in a type switch.
            if (!(serializable instanceof Invite) && !(serializable instanceof Partner))
                throw new IllegalArgumentException("Unknown item type");

            this.user = serializable;
        }
    }

    /**
     * Success callback of loadUser, run after onItemLoaded has set vaultItem and permissions. It
     * hides the progress first. It then goes back one step when the vault is missing or marked
     * DELETED; otherwise it reads the label and permission mask from whichever type user holds and
     * passes both to the view. Each view access is null-checked, so a detached view makes the
     * callback do nothing visible.
     */
    public static final void onUserLoaded(ManageUserPresenterImpl this$0, Unit it) {
        String str;
        AccessLevel accessLevel;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ManageUserView view = (ManageUserView) this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        Vault vault = this$0.vaultItem;
        if (vault == null || (vault == null ? null : vault.getStatus()) == RecordState.DELETED) {
            ManageUserView manageUserView = (ManageUserView) this$0.getView();
            if (manageUserView != null) {
                Router baseRouter = manageUserView.getBaseRouter();
                if (baseRouter != null) {
                    Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
                }
            }
        } else {
            Serializable serializable = this$0.user;
            if (serializable instanceof Invite) {
                str = ((Invite) serializable).getInviteeEmail();
                // Invites are labelled by invitee email and partners by username; both convert
                // their own mask to an AccessLevel through PermissionFlags.
                accessLevel = PermissionFlags.INSTANCE.fromValue(((Invite) serializable).getPermissionsMask());
            } else {
                if (!(serializable instanceof Partner))
                    throw new IllegalArgumentException("Unknown item type");

                str = ((Partner) serializable).getUsername();
                accessLevel = PermissionFlags.INSTANCE.fromValue(((Partner) serializable).getPermissionsMask());
            }
            ManageUserView manageUserView2 = (ManageUserView) this$0.getView();
            if (manageUserView2 != null) {
                manageUserView2.updateUI(str, accessLevel);
            }
        }
    }

    /**
     * Error path of loadUser: it hides the progress, reports the error through the base presenter
     * and then leaves the screen, so a failed load never stays open half-filled.
     */
    public static final void onUserLoadError(ManageUserPresenterImpl this$0, Throwable it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ManageUserView view = (ManageUserView) this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.showErrorToUser(it);
        ManageUserView manageUserView = (ManageUserView) this$0.getView();
        if (manageUserView != null) {
            Router baseRouter = manageUserView.getBaseRouter();
            if (baseRouter != null) {
                Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
            }
        }
    }

    /**
     * Runs loadUser when the view executes the action posted from onViewAttach.
     */
    public static final void loadUserDeferred(ManageUserPresenterImpl this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.loadUser();
    }

    /**
     * Positive-button handler of the removal dialog. It dismisses the dialog, shows progress and
     * picks the remote call by user type: updateVaultRemote with the invite id for an Invite,
     * deletePartner with the partner id for a Partner. It sends nothing when getDisposables
     * returns null.
     */
    public static final void onDeleteConfirmed(ManageUserPresenterImpl this$0, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        dialogInterface.dismiss();
        ManageUserView manageUserView = (ManageUserView) this$0.getView();
        if (manageUserView != null) {
            manageUserView.showProgressDialog();
        }
        CompositeDisposable disposables = this$0.getDisposables();
        if (disposables != null) {
            Completable updateVaultRemote;
            if (this$0.user instanceof Invite) {
                PWFacade facade = this$0.getFacade();
                String vaultUuid = ((Invite) this$0.user).getVaultUUID();
                long inviteId = ((Invite)this$0.user).getInviteId();
                updateVaultRemote = facade.updateVaultRemote(vaultUuid, inviteId);
            } else {
                if (!(this$0.user instanceof Partner)) {
                    throw new IllegalArgumentException("Unknown item type");
                }
                PWFacade facade = this$0.getFacade();
                String vaultUuid = ((Partner) this$0.user).getVaultUuid();
                long partnerId = ((Partner) this$0.user).getPartnerId();
                updateVaultRemote = facade.deletePartner(vaultUuid, partnerId);
            }
                // Adding the subscription to the composite ties the request to the presenter's
                // disposables, so disposing them cancels a pending call.
                disposables.add(updateVaultRemote.compose(RxSchedulers.INSTANCE.completableTransformer()).subscribe(
                    () -> onDeleteCompleted(this$0), (t) -> onDeleteError(this$0, t)));
        }
    }

    /**
     * Success path of removal: it goes back one step, then broadcasts so that vault screens
     * reload.
     */
    public static final void onDeleteCompleted(ManageUserPresenterImpl this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        PresenterView view = this$0.getView();
        if (view != null) {
            Router baseRouter = view.getBaseRouter();
            if (baseRouter != null) {
                Router.goBack$default(baseRouter, 1, false, true, false, false, false, 58, null);
            }
        }
        // let the vault screens reload their member lists
        Application application = PWApplication.Companion.getInstance();
        // Receivers must filter on this action name and read the BUNDLE_VAULT_UUID extra; the UUID
        // is null when no vault was loaded.
        Intent intent = new Intent("BROADCAST_REFRESH_VAULT_PROPERTIES");
        Vault vaultItem = this$0.vaultItem;
        intent.putExtra("BUNDLE_VAULT_UUID", vaultItem == null ? null : vaultItem.getVaultUuid());
        // Setting a package limits delivery to that one app instead of every registered receiver.
        intent.setPackage("org.example.vaultapp");
        application.sendBroadcast(intent);
    }

    /**
     * Removal failure: it hides the progress and reports the error but, unlike onUserLoadError,
     * keeps the screen open for another attempt.
     */
    public static final void onDeleteError(ManageUserPresenterImpl this$0, Throwable it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ManageUserView view = (ManageUserView) this$0.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.showErrorToUser(it);
    }

    /**
     * Negative-button handler; it only closes the dialog and changes no state.
     */
    public static final void onDeleteCancelled(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Map step of loadUser. It stores the loaded vault and, by that vault's UUID, the account's
     * permissions entry, then returns Unit so the subscriber gets only a signal. It runs before
     * onUserLoaded reads these fields. An empty Optional makes the not-null check throw, and
     * RxJava routes that exception to onUserLoadError.
     */
    public static final Unit onItemLoaded(ManageUserPresenterImpl this$0, Optional it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");

        // Assigned even when the Optional is empty, so vaultItem is already null when the check
        // below fails.
        this$0.vaultItem = (Vault) it.getValue();
        PWFacade facade = this$0.getFacade();
        Object obj = it.getValue();
        Intrinsics.checkNotNull(obj);
        this$0.permissions = facade.findVaultByUuid(((Vault) obj).getVaultUuid());
        return Unit.INSTANCE;
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        if (this.user == null) {
            // nothing to manage without a user, close the screen
            PresenterView view = this.getView();
            if (view != null) {
                Router baseRouter = view.getBaseRouter();
                if (baseRouter != null) {
                    Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
                }
            }
        } else {
            PresenterView view = (ManageUserView) this.getView();
            if (view != null) {
                view.post(() -> loadUserDeferred(this));
            }
        }
    }

    @Override
    public boolean canModify() {
        Serializable serializable = this.user;
        boolean canModify;
        // invites and partners are guarded by different permission bits
        if (serializable instanceof Invite) {
            Vault vaultItem = this.vaultItem;
            Integer permissionsMask = null;
            if ((vaultItem != null ? vaultItem.getStatus() : null) == RecordState.ACTIVE) {
                PermissionFlags flagsInstance = PermissionFlags.INSTANCE;
                AccountVault accountVault = this.permissions;
                if (accountVault != null) {
                    permissionsMask = accountVault.getPermissionsMask();
                }
                canModify = flagsInstance.hasFlag(permissionsMask, 256);
            } else
                canModify = false;
        } else {
            if (!(serializable instanceof Partner))
                throw new IllegalArgumentException("Unknown item type");

            Vault vaultItem = this.vaultItem;
            if ((vaultItem != null ? vaultItem.getStatus() : null) == RecordState.ACTIVE) {
                PermissionFlags flagsInstance = PermissionFlags.INSTANCE;
                AccountVault accountVault = this.permissions;
                Integer permissionsMask = null;
                if (accountVault != null) {
                    permissionsMask = accountVault.getPermissionsMask();
                }
                canModify = flagsInstance.hasFlag(permissionsMask, 1024);
            } else
                canModify = false;
        }
        return canModify;
    }

    @Override
    public boolean canShare() {
        Vault vaultItem = this.vaultItem;
        Integer permissionsMask = null;
        if ((vaultItem != null ? vaultItem.getStatus() : null) == RecordState.ACTIVE) {
            PermissionFlags flagsInstance = PermissionFlags.INSTANCE;
            AccountVault accountVault = this.permissions;
            if (accountVault != null) {
                permissionsMask = accountVault.getPermissionsMask();
            }
            if (flagsInstance.hasFlag(permissionsMask, 512))
                return true;
        }
        return false;
    }

    @Override
    public void onInviteClicked() {
        Serializable serializable = this.user;
        if (serializable instanceof Invite && ((Invite) serializable).getInviteStatus() == ConnectionState.CONNECTED) {
            PresenterView view = (ManageUserView) this.getView();
            if (view != null) {
                view.showError(R.string.INVITE_PERMISSION_ERROR);
            }
            return;
        }
        PresenterView view = this.getView();
        if (view != null) {
            Router baseRouter = view.getBaseRouter();
            if (baseRouter != null) {
                Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
                // Throws NullPointerException when user is null, after the go-back has already
                // been issued.
                Intrinsics.checkNotNull(serializable);
                baseRouter.showManageUserAccess(serializable);
            }
        }
    }

    @Override
    public void remove() {
        if (!Router.Companion.isActionAllowed()) {
            return;
        }
        PresenterView view = (ManageUserView) this.getView();
        if (view != null) {
            BaseActivity baseActivity = view.getBaseActivity();
            if (baseActivity != null) {
                MasterPasswordDialog.showAlertDialogWithDefaults(this.dialogs, baseActivity,
                        false, null,
                        ResourceStrings.INSTANCE.getStringById(R.string.USER_DELETE_MODAL_TITLE),
                        ResourceStrings.INSTANCE.getStringById(R.string.DELETE),
                        (dialogInterface, i) -> onDeleteConfirmed(ManageUserPresenterImpl.this, dialogInterface, i),
                        false, null,
                        (dialogInterface, i) -> onDeleteCancelled(dialogInterface, i),
                        false, null, null, false, null, null, null,
                        null, 130758, null);
            }
        }
    }

    /**
     * Takes the vault UUID from the user type, shows progress and subscribes to the facade's
     * optional vault lookup. The chain maps through onItemLoaded, applies the shared single
     * transformer, then ends in onUserLoaded or onUserLoadError, and both callbacks hide the
     * progress. A null or unknown user throws before any progress is shown.
     */
    public final void loadUser() {
        Serializable serializable = this.user;
        String uuid;

        if (serializable instanceof Invite) {
            uuid = ((Invite) serializable).getVaultUUID();
        } else {
            if (!(serializable instanceof Partner)) {
                throw new IllegalArgumentException("Unknown item type");
            }
            uuid = ((Partner) serializable).getVaultUuid();
        }

        PresenterView view = (ManageUserView) this.getView();
        if (view != null) {
            view.showProgressDialog();
        }
        CompositeDisposable disposables = this.getDisposables();
        if (disposables != null) {
            disposables.add(this.getFacade().getVaultOptional(uuid)
                    .map((it) -> onItemLoaded(this, it))
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe((it) -> onUserLoaded(this, it), (t) -> onUserLoadError(this, t)));
        }
    }
}
