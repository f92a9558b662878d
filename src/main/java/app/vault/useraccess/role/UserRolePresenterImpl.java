/*
 * Drives a screen that changes a vault user's role. The constructor reads the target, an Invite or
 * a Partner, from the "BUNDLE_USER" bundle entry. onViewAttach builds the role list once and
 * checks the role matching the user's permission mask; if there is no target, it leaves the screen
 * instead. selectRole moves the single check. saveRole sends the checked role's value through the
 * facade and shows progress. On success it pops the screen and broadcasts a vault refresh; on
 * failure it hides progress and shows the error. The adapter reads roleItems through getRoleItems.
 */
package app.vault.useraccess.role;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;

import app.billing.AccessLevel;
import app.billing.PermissionFlags;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Invite;
import app.keychain.model.Partner;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.util.RxSchedulers;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class UserRolePresenterImpl extends BasePresenter<UserRoleView> implements UserRolePresenter {

    /**
     * This stays null when the bundle lacks the entry; otherwise it is an Invite or a Partner.
     */
    public Object targetUser;
    /**
     * Each entry's "CHECKED" flag in its additional info map marks the selection.
     */
    public final ArrayList<AdditionalInfoObject<AccessLevel>> roleItems = new ArrayList<>();

    public UserRolePresenterImpl(PWFacade facade,
                                 KSFacade sdkApiFacade,
                                 PreferencesManager preferencesManager,
                                 PurchaseManager purchaseManager,
                                 Bundle bundle) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);

        Serializable arg = null;
        if (bundle != null) {
            arg = bundle.getSerializable("BUNDLE_USER");
        }
        // A missing entry is tolerated here and handled in onViewAttach by leaving the screen, but
        // any other type fails at once.
        if (arg != null) {
            if (arg instanceof Invite || arg instanceof Partner) {
                targetUser = arg;
            } else {
                throw new IllegalArgumentException("Unknown item type");
            }
        }
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();

        if (targetUser == null) {
            // Bundle has broken data set
            UserRoleView view = getView();
            if (view != null) {
                Router router = view.getBaseRouter();
                if (router != null) {
                    Router.popBackStack$default(router, 1, false, false, false, false, false, 62, null);
                }
            }
        } else {
            // The list is built only on the first attach, so a later attach keeps a selection the
            // user changed rather than resetting it to the saved role.
            if (roleItems.isEmpty()) {
                AccessLevel currentRole;
                Object item = targetUser;
                if (item instanceof Invite) {
                    // Both types map their mask to an AccessLevel the same way. If the mask maps
                    // to OWNER, no entry ends up checked, because OWNER is excluded below.
                    currentRole = PermissionFlags.INSTANCE.fromValue(((Invite) item).getPermissionsMask());
                } else if (item instanceof Partner) {
                    currentRole = PermissionFlags.INSTANCE.fromValue(((Partner) item).getPermissionsMask());
                } else {
                    throw new IllegalArgumentException("Unknown item type");
                }
                // Every role except the owner can be assigned
                Collection<AccessLevel> assignableRoles = new ArrayList<>();
                for (AccessLevel role : AccessLevel.values()) {
                    if (role != AccessLevel.OWNER) {
                        assignableRoles.add(role);
                    }
                }
                // Entries follow AccessLevel.values() order, so list positions match the adapter
                // positions that selectRole receives.
                for (AccessLevel role : CollectionsKt.toList(assignableRoles)) {
                    roleItems.add(new AdditionalInfoObject<>(role, MapsKt.hashMapOf(new Pair<>("CHECKED", role == currentRole))));
                }
            }

            UserRoleView view = getView();
            if (view != null) {
                view.updateUI();
            }
        }
    }

    @Override
    public ArrayList<AdditionalInfoObject<AccessLevel>> getRoleItems() {
        return roleItems;
    }

    @Override
    public void selectRole(int targetPosition) {
        // Every flag is rewritten. With three items and targetPosition 1, the flags become false,
        // true, false; a position outside the range clears them all.
        for (int i = 0, size = roleItems.size(); i < size; i++) {
            roleItems.get(i).getAdditionalInfo().put("CHECKED", i == targetPosition);
        }

        UserRoleView view = getView();
        if (view != null) {
            view.updateUI();
        }
    }

    @Override
    public void saveRole() {
        AdditionalInfoObject<AccessLevel> checkedItem = null;
        for (AdditionalInfoObject<AccessLevel> item : roleItems) {
            // Only the first checked entry is used.
            if (item.isChecked()) {
                checkedItem = item;
                break;
            }
        }

        // This is reached when nothing is checked, for example after an owner's mask or an
        // out-of-range selectRole.
        if (checkedItem == null || checkedItem.getData() == null) {
            // Something went wrong
            throw new IllegalStateException("Unknown checked role");
        }

        // The role's own value is the permission number sent to the server.
        int targetPermission = checkedItem.getData().getValue();
        // A local copy is captured by the success callback, so it reports on the user this save
        // was made for.
        Object targetUser = this.targetUser;

        Completable request;
        if (targetUser instanceof Invite) {
            // The invite patch yields a result that is dropped with ignoreElement to match the
            // partner call's Completable.
            request = getFacade().patchInvite(
                    ((Invite) targetUser).getVaultUUID(),
                    ((Invite) targetUser).getInviteId(),
                    targetPermission).ignoreElement();
        } else if (targetUser instanceof Partner) {
            request = getFacade().updatePartnerPermission(
                    ((Partner) targetUser).getVaultUuid(),
                    ((Partner) targetUser).getPartnerId(),
                    targetPermission);
        } else {
            throw new IllegalArgumentException("Unknown item type");
        }

        UserRoleView baseView = getView();
        if (baseView != null) {
            baseView.showProgressDialog();
        }
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            // The transformer sets the threading, and the outcome goes to exactly one of the two
            // static handlers below.
            disposables.add(
                    request
                            .compose(RxSchedulers.INSTANCE.completableTransformer())
                            .subscribe(
                                    () -> onRoleSaved(this, targetUser),
                                    e -> onRoleSaveFailed(this, e)
                            ));
        }
    }

    /**
     * Role saved
     */
    public static void onRoleSaved(UserRolePresenterImpl presenter, Object targetUser) {
        // Progress is hidden before the screen is popped, so no dialog outlives it.
        UserRoleView baseView = presenter.getView();
        if (baseView != null) {
            baseView.hideProgressDialog();
        }

        UserRoleView view = presenter.getView();
        if (view != null) {
            Router router = view.getBaseRouter();
            if (router != null) {
                Router.popBackStack$default(router, 1, false, true, false, false, false, 58, null);
            }
        }

        // saveRole only gets here with an Invite or a Partner, so the else branch is not reached
        // from there.
        String targetVault;
        if (targetUser instanceof Invite) {
            targetVault = ((Invite) targetUser).getVaultUUID();
        } else if (targetUser instanceof Partner) {
            targetVault = ((Partner) targetUser).getVaultUuid();
        } else {
            targetVault = "";
        }

        Application ctx = PWApplication.Companion.requireInstance();
        Intent intent = new Intent("BROADCAST_REFRESH_VAULT_PROPERTIES");
        intent.putExtra("BUNDLE_VAULT_UUID", targetVault);
        // Limiting the broadcast to the app's package keeps it inside the app, and the vault UUID
        // tells receivers which vault to refresh.
        intent.setPackage("com.dordezo.passwarden");
        ctx.sendBroadcast(intent);
    }

    /**
     * Role update failed
     */
    public static void onRoleSaveFailed(UserRolePresenterImpl presenter, Throwable throwable) {
        UserRoleView baseView = presenter.getView();
        if (baseView != null) {
            baseView.hideProgressDialog();
        }

        // The error display comes from BasePresenter; the screen stays open so the user can retry.
        presenter.showErrorToUser(throwable);
    }
}
