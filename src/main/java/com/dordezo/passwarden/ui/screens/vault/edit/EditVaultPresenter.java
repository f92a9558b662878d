/*
 * Runs the screen that shows one vault's members and pending invites, and acts on that vault:
 * trash or delete, leave, invite by address, resend and connect invites. reloadVault loads the
 * uuid held in vaultUuidLiveData and chains onVaultLoaded, onInvitesLoaded, fetchPartners and
 * autoConnectInvites before onVaultReloaded, with each step filling the shared lists pwItems and
 * users. Loads are started by the LiveData observer, the refresh broadcast and dismiss().
 * Addresses wait in emails, where addEmail filters them and hideProgress sends them. onCreate
 * registers launchers and the receiver, onViewAttach starts observing, and onViewDetach and
 * onViewDestroy undo the receiver and the timer.
 */
package com.dordezo.passwarden.ui.screens.vault.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.repository.exceptions.PWAPIException;
import com.dordezo.passwarden.ui.base.BaseActivity;

import app.billing.AccessLevel;
import app.billing.AnalyticsLogger;
import app.billing.DataMapper;
import app.billing.PermissionFlags;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import account.api.model.ApiError;
import app.keychain.model.AccountVault;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.Invite;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.Partner;
import app.keychain.model.Vault;
import app.model.enums.ConnectionState;
import app.model.enums.RecordState;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.vault.edit.users.EditVaultPresenterInterface;
import app.vault.edit.users.EditVaultView;
import app.util.AppConstants;
import app.util.ContactsHelper;
import app.util.ContactsHelperInfo;
import app.util.ExtensionsKt;
import app.util.MasterPasswordDialog;
import app.util.Optional;
import app.util.PermissionHelper;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import app.util.StringListBundler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EditVaultPresenter extends BasePresenter<EditVaultView> implements EditVaultPresenterInterface {
    /**
     * Has no body. refreshVault passes it as the completion callback of removeItemFromVault.
     */
    public static void onRefreshSuccess() {
    }

    public final MasterPasswordDialog dialogProvider;
    public final DataMapper modelConverter;
    public final PermissionHelper permissionHelper;
    public final AnalyticsLogger analyticsHelper;
    public final PWLockScreenManager lockScreenManager;

    /**
     * Emits the uuid for the id taken from the arguments. reloadVault loads this current value
     * rather than the argument, and each emission reaches uuidObserver once onViewAttach starts
     * observing.
     */
    public final LiveData<String> vaultUuidLiveData;
    public final Observer<String> uuidObserver;

    /**
     * Last loaded vault, which stays null until a load sets it. Most actions assert that it is
     * non-null, so they can only run after a load.
     */
    public Vault vault;
    /**
     * Account-side record for the same uuid. Its permissions mask drives canInvite, isOwnerRole,
     * canAddUsers, isUserLimitReached and hasPendingInvites.
     */
    public AccountVault vaultDetails;

    /**
     * The current load chain. reloadVault disposes it before starting another, so only the newest
     * load reaches onVaultReloaded.
     */
    public Disposable loadDisposable;

    /**
     * Only invites whose status is ConnectionState.PW, filled by addInvites. autoConnectInvites
     * tries to connect each of them.
     */
    public ArrayList<AdditionalInfoObject<Object>> pwItems = new ArrayList<>();
    /**
     * Non-owner partners plus the invites that are not in PW state. reloadVault clears this list
     * and pwItems before the load chain refills them.
     */
    public ArrayList<AdditionalInfoObject<Object>> users = new ArrayList<>();
    /**
     * Set by processPartners to the last partner whose role is OWNER.
     */
    public AdditionalInfoObject<Partner> ownerItem;
    /**
     * Both launchers are assigned in onCreate only when the view supplies a fragment. showProgress
     * throws if they are still unset.
     */
    public ActivityResultLauncher<String[]> contactsPermissionLauncher;
    public ActivityResultLauncher<Void> pickContactLauncher;

    /**
     * Set when a failed auto-connect triggers a reload. It is cleared by the next result set that
     * does not trigger one.
     */
    private boolean autoConnectReloaded;

    /**
     * Queue of invitee addresses kept by addEmail to at most 20 entries with no duplicates. The
     * generated state saver keeps it across process death under the key emails.
     */
    @StateReflection(StringListBundler.class)
    private ArrayList<String> emails = new ArrayList<>();

    /**
     * Reloads the vault when the refresh broadcast names this vault's uuid, or names an invite id
     * found in pwItems.
     */
    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String vaultUUID = intent.getStringExtra("BUNDLE_VAULT_UUID");
            String inviteIdStr = intent.getStringExtra("BUNDLE_INVITE_ID");
            Long inviteIdLong;
            try {
                // A missing or non-numeric invite id becomes null. For example, "42" gives 42 and
                // "abc" gives null.
                inviteIdLong = inviteIdStr != null ? Long.parseLong(inviteIdStr) : null;
            } catch (NumberFormatException e) {
                inviteIdLong = null;
            }
            Intrinsics.checkNotNullExpressionValue(getTag(), "LOG_TAG");
            String vaultLog = "broadcastReceiver vaultUUID=" + vaultUUID;
            Intrinsics.checkNotNullExpressionValue(getTag(), "LOG_TAG");
            String inviteLog = "broadcastReceiver inviteId=" + inviteIdLong;
            boolean voidVaultUuid = (vaultUUID == null || vaultUUID.length() == 0);
            // A null or empty uuid never matches here, so it falls through to the invite check.
            if (!voidVaultUuid && Intrinsics.areEqual(vaultUUID, vault != null ? vault.getVaultUuid() : null)) {
                Intrinsics.checkNotNullExpressionValue(getTag(), "LOG_TAG");
                reloadVault(true);
                return;
            }
            // A null, zero or negative id skips the search.
            final boolean isInvites = (inviteIdLong != null ? inviteIdLong : 0L) > 0L;
            if (isInvites) {
                Object foundItem = null;
                // Partners never match. An item that holds any type other than Partner or Invite
                // throws IllegalArgumentException out of onReceive.
                for (AdditionalInfoObject<Object> item : pwItems) {
                    Object itemObject = item.getData();
                    boolean matches;
                    if (itemObject instanceof Partner) {
                        matches = false;
                    } else if (itemObject instanceof Invite) {
                        matches = inviteIdLong != null && ((Invite) itemObject).getInviteId() == inviteIdLong;
                    } else {
                        throw new IllegalArgumentException("Unknown item type");
                    }
                    if (matches) {
                        foundItem = item;
                        break;
                    }
                }
                if (foundItem != null) {
                    Intrinsics.checkNotNullExpressionValue(getTag(), "LOG_TAG");
                    reloadVault(true);
                }
            }
        }
    };

    /**
     * Throws NullPointerException when the arguments lack BUNDLE_VAULT_UUID. The constructor only
     * wires the LiveData and the observer, so nothing loads until onViewAttach starts observing.
     */
    public EditVaultPresenter(
            PWFacade facade,
            KSFacade sdkApiFacade,
            PreferencesManager preferencesManager,
            PurchaseManager purchaseManager,
            Bundle arguments,
            MasterPasswordDialog dialogProvider,
            DataMapper modelConverter,
            PermissionHelper permissionHelper,
            AnalyticsLogger analyticsHelper,
            PWLockScreenManager lockScreenManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        Intrinsics.checkNotNullParameter(facade, "facade");
        Intrinsics.checkNotNullParameter(sdkApiFacade, "sdkApiFacade");
        Intrinsics.checkNotNullParameter(preferencesManager, "preferencesManager");
        Intrinsics.checkNotNullParameter(purchaseManager, "purchaseManager");
        Intrinsics.checkNotNullParameter(dialogProvider, "dialogProvider");
        Intrinsics.checkNotNullParameter(modelConverter, "modelConverter");
        Intrinsics.checkNotNullParameter(permissionHelper, "permissionHelper");
        Intrinsics.checkNotNullParameter(analyticsHelper, "analyticsHelper");
        Intrinsics.checkNotNullParameter(lockScreenManager, "lockScreenManager");
        
        this.dialogProvider = dialogProvider;
        this.modelConverter = modelConverter;
        this.permissionHelper = permissionHelper;
        this.analyticsHelper = analyticsHelper;
        this.lockScreenManager = lockScreenManager;

        String vaultUuid = arguments != null ? arguments.getString("BUNDLE_VAULT_UUID") : null;
        Intrinsics.checkNotNull(vaultUuid);
        this.vaultUuidLiveData = facade.observeVaultById(vaultUuid);
        this.uuidObserver = s -> EditVaultPresenter.onVaultUuidChanged(EditVaultPresenter.this, s);
    }
    
    /**
     * Bit 0 of mask forces a cached load. With mask 1, isById is ignored and reloadVault(false)
     * runs; with mask 0, the flag passes through unchanged.
     */
    public static void reloadVaultWithDefaults(EditVaultPresenter presenter, boolean isById, int mask, Object defaults) {
        boolean byId = isById;
        if ((mask & 1) != 0) byId = false;
        presenter.reloadVault(byId);
    }

    /**
     * Confirm handler of the dialog from showDeleteDialog. It closes the dialog, shows progress
     * and calls checkVaultAccess on the loaded vault. Success pops the screen through
     * onDeleteSuccess, and failure reports through onDeleteError.
     */
    public static void onDeleteConfirmed(EditVaultPresenter presenter, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        dialog.dismiss();
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.showProgressDialog();
        }
        CompositeDisposable disp = presenter.getDisposables();
        if (disp != null) {
            PWFacade facade = presenter.getFacade();
            Vault currentVault = presenter.vault;
            Intrinsics.checkNotNull(currentVault);
            disp.add(facade.checkVaultAccess(currentVault)
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(result -> EditVaultPresenter.onDeleteSuccess(presenter, result),
                            e -> EditVaultPresenter.onDeleteError(presenter, e)));
        }
    }
    
    /**
     * First step of the load chain. It stores the vault and its account record, then fetches
     * invites for onInvitesLoaded, then partners through fetchPartners, and finally runs
     * auto-connect. An empty Optional makes checkNotNull throw inside the Rx mapper, so the chain
     * ends in onVaultLoadError.
     */
    public static CompletableSource onVaultLoaded(EditVaultPresenter presenter, Optional value) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(value, "value");
        presenter.vault = (Vault) value.getValue();
        PWFacade facade = presenter.getFacade();
        Object loadedVault = value.getValue();
        Intrinsics.checkNotNull(loadedVault);
        presenter.vaultDetails = facade.findVaultByUuid(((Vault) loadedVault).getVaultUuid());
        return presenter.getFacade().getVaultInvites(((Vault) value.getValue()).getVaultUuid())
                .map(list -> EditVaultPresenter.onInvitesLoaded(presenter, list))
                .flatMap(b1 -> EditVaultPresenter.fetchPartners(presenter, b1))
                .flatMapCompletable(b1 -> EditVaultPresenter.loadAutoConnectInvites(presenter, b1));
    }
    
    /**
     * Fetches the partners of the loaded vault and hands them to processPartners. The incoming
     * Boolean only orders this step after the invite step.
     */
    public static SingleSource<Boolean> fetchPartners(EditVaultPresenter presenter, Boolean value) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(value, "value");
        PWFacade facade = presenter.getFacade();
        Vault currentVault = presenter.vault;
        Intrinsics.checkNotNull(currentVault);
        return facade.getVaultPartners(currentVault.getVaultUuid())
                .map(list -> EditVaultPresenter.processPartners(presenter, list));
    }

    /**
     * Pops one screen once the access check succeeds. The Boolean result is not inspected.
     */
    public static void onDeleteSuccess(EditVaultPresenter presenter, Boolean result) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) v.hideProgressDialog();
        
        EditVaultView v2 = presenter.getView();
        if (v2 != null) {
            Router router = v2.getBaseRouter();
            if (router != null) {
                Router.popBackStackInternal$default(router, 1, false, false, false, false, false, 62, null);
            }
        }
    }

    /**
     * Hides progress and reports the error, and the screen stays open.
     */
    public static void onDeleteError(EditVaultPresenter presenter, Throwable it) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        presenter.showErrorToUser(it);
    }
    
    /**
     * Tags each partner with ROLE, the ordinal of the AccessLevel derived from its permissions
     * mask. It also tags ITS_CURRENT_USER, which is true when the partner's username equals the
     * stored account username. Owners go to ownerItem and the rest are appended to users, then
     * both lists are re-sorted.
     */
    public static Boolean processPartners(EditVaultPresenter presenter, ArrayList<Partner> partners) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(partners, "partners");
        PWAccountStatus accountStatus = presenter.getPreferencesManager().loadAccountStatus();
        
        List<AdditionalInfoObject<Object>> items = new ArrayList<>();
        for (Object p : partners) {
            Partner partner = (Partner) p;
            AccessLevel roleType = PermissionFlags.INSTANCE.fromValue(partner.getPermissionsMask());
            
            HashMap<String, Object> additionalInfo = MapsKt.hashMapOf(
                new Pair<>("ROLE", Integer.valueOf(roleType.ordinal())),
                new Pair<>("ITS_CURRENT_USER",
                    Boolean.valueOf(Intrinsics.areEqual(
                        accountStatus != null ? accountStatus.getUsername() : null, 
                        partner.getUsername())))
            );
            items.add(new AdditionalInfoObject<>(partner, additionalInfo));
        }

        for (AdditionalInfoObject item : items) {
            AccessLevel role = item.getRole();
            if (role == AccessLevel.OWNER) {
                presenter.ownerItem = item;
            } else {
                presenter.users.add(item);
            }
        }
        
        presenter.refreshLists();
        
        return Boolean.TRUE;
    }
    
    /**
     * Cancel handler of the delete dialog, which only closes it.
     */
    public static void dismissDeleteDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
    /**
     * Last step of the load chain. It auto-connects pending PW invites after the partners are in
     * place.
     */
    public static CompletableSource loadAutoConnectInvites(EditVaultPresenter presenter, Boolean value) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(value, "value");
        return presenter.autoConnectInvites();
    }

    /**
     * Handles the per-address results of sendVaultInvites, emptying the queue first. A successful
     * invite is converted and filed by addInvites, and a failure with error code 1022 or 1023 is
     * dropped. Any other failure puts its address back in the queue and shows each of its error
     * messages. Example: a@x succeeds, b@x fails with 1022 and c@x fails with another code, which
     * leaves emails as [c@x].
     */
    public static Boolean processApiInvites(EditVaultPresenter presenter, ArrayList<account.api.model.Invite> invites) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(invites, "apiInvites");
        presenter.emails.clear();
        
        for (Object i : invites) {
            account.api.model.Invite invite = (account.api.model.Invite) i;
            if (invite.isSuccess()) {
                DataMapper converter = presenter.modelConverter;
                Vault currentVault = presenter.vault;
                Intrinsics.checkNotNull(currentVault);
                String vaultUuid = currentVault.getVaultUuid();
                Intrinsics.checkNotNullExpressionValue(invite, "invite");
                Invite viewInvite = converter.toVaultItemView(vaultUuid, invite);
                presenter.addInvites(CollectionsKt.arrayListOf(viewInvite));
            } else {
                boolean hasPendingInvite = false;
                for (Object err : invite.getErrors()) {
                    ApiError error = (ApiError) err;
                    Integer code = error.getCode();
                    if ((code != null) && (code == 1022 || code == 1023)) {
                        hasPendingInvite = true;
                        break;
                    }
                }
                if (hasPendingInvite) {
                    continue;
                }
                presenter.emails.add(invite.getInviteeEmail());
                for (Object err : invite.getErrors()) {
                    ApiError error = (ApiError) err;
                    EditVaultView v = presenter.getView();
                    if (v != null) {
                        v.showError(error.getMessage());
                    }
                }
            }
        }
        
        presenter.refreshLists();
        
        return Boolean.TRUE;
    }

    /**
     * Middle step of the load chain. It files the stored invites into pwItems or users by their
     * status.
     */
    public static Boolean onInvitesLoaded(EditVaultPresenter presenter, ArrayList<Invite> invites) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(invites, "invites");
        presenter.addInvites(invites);
        
        return Boolean.TRUE;
    }
    
    /**
     * Runs auto-connect after processApiInvites, so newly sent invites that come back in PW state
     * are connected within the same chain.
     */
    public static CompletableSource onInvitesProcessed(EditVaultPresenter presenter, Boolean value) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(value, "value");
        return presenter.autoConnectInvites();
    }

    /**
     * Runs when a load completes. A missing or DELETED vault closes the screen. Otherwise the view
     * refreshes (only while isWithoutView() is false) and the queued addresses are checked again
     * against the newly loaded members.
     */
    public static void onVaultReloaded(EditVaultPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        final EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        if (presenter.vault == null || (presenter.vault != null ? presenter.vault.getStatus() : null) == RecordState.DELETED) {
            EditVaultView v2 = presenter.getView();
            if (v2 != null) {
                Router router = v2.getBaseRouter();
                if (router != null) {
                    Router.popBackStackInternal$default(router, 1, false, false, false, false, false, 62, null);
                }
            }
            return;
        }
        if (!presenter.isWithoutView()) {
            EditVaultView v2_1 = presenter.getView();
            if (v2_1 != null) {
                v2_1.updateUI(true);
            }
            // Re-arms the resend timer for the rebuilt users list.
            presenter.scheduleUiUpdate();
        }
        presenter.flushPendingEmails();
    }

    /**
     * Completion of the invite-sending chain. It hides progress and, when a view is present,
     * redraws the lists and the queue and re-arms the resend timer.
     */
    public static void onInvitesSentSuccess(EditVaultPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        if (!presenter.isWithoutView()) {
            EditVaultView v1 = presenter.getView();
            if (v1 != null) {
                v1.updateUI(false);
            }
            
            EditVaultView v2 = presenter.getView();
            if (v2 != null) {
                v2.updateEmails();
            }
            
            presenter.scheduleUiUpdate();
        }
    }
    
    /**
     * A failed load reports the error and leaves the screen, because there is no vault to show.
     */
    public static void onVaultLoadError(EditVaultPresenter presenter, Throwable it) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        presenter.showErrorToUser(it);
        
        EditVaultView v2 = presenter.getView();
        if (v2 != null) {
            Router router = v2.getBaseRouter();
            if (router != null) {
                Router.popBackStackInternal$default(router, 1, false, false, false, false, false, 62, null);
            }
        }
    }
    
    /**
     * Reports the error, then refreshes the same way as onInvitesSentSuccess. The queue holds
     * whatever processApiInvites left, or the unchanged addresses if the chain failed before that
     * step ran.
     */
    public static void onInvitesSentError(EditVaultPresenter presenter, Throwable it) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        presenter.showErrorToUser(it);
        
        if (!presenter.isWithoutView()) {
            EditVaultView v1 = presenter.getView();
            if (v1 != null) {
                v1.updateUI(false);
            }
            
            EditVaultView v2 = presenter.getView();
            if (v2 != null) {
                v2.updateEmails();
            }
            
            presenter.scheduleUiUpdate();
        }
    }
    
    /**
     * Calls showProgress again only when no requested permission was denied, and an empty result
     * map also passes. On that second pass the permission is present, so the picker opens.
     */
    public static void onContactsPermissionResult(EditVaultPresenter presenter, Map map) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        if (!map.values().contains(false)) {
            presenter.showProgress();
        }
    }

    /**
     * Each address of the picked contact goes through addEmail, so duplicates, known members and
     * addresses beyond the 20-entry cap are dropped. A null uri means nothing was picked.
     */
    public static void onContactPicked(EditVaultPresenter presenter, Uri uri) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullExpressionValue(presenter.getTag(), "LOG_TAG");
        String pickLog = "addFromContactsPickContact result=" + uri;
        if (uri == null) return;
        
        ContactsHelperInfo contactInfo = ContactsHelper.INSTANCE.getContactInfo(uri);
        if (contactInfo != null && !contactInfo.getEmails().isEmpty()) {
            for (String mail : contactInfo.getEmails()) {
                Intrinsics.checkNotNullExpressionValue(mail, "email");
                presenter.addEmail(mail);
            }
        } else {
            presenter.showToast(ResourceStrings.INSTANCE.getStringById(R.string.ERROR_IMPORT_CONTACT_WITHOUT_EMAIL));
        }
    }
    
    /**
     * Removes the resent invite from users by invite id and adds the server's copy. addInvites
     * then files the copy by its new status, which may place it in pwItems.
     */
    public static Boolean onInviteResent(EditVaultPresenter presenter, Invite invite) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(invite, "invite");
        CollectionsKt.removeAll(presenter.users, new Function1<AdditionalInfoObject<Object>, Boolean>() {
            @Override
            public final Boolean invoke(AdditionalInfoObject<Object> item) {
                Intrinsics.checkNotNullParameter(item, "item");
                return item.getData() instanceof Invite && ((Invite) item.getData()).getInviteId() == invite.getInviteId();
            }
        });
        
        presenter.addInvites(CollectionsKt.arrayListOf(invite));
        
        presenter.refreshLists();
        
        return Boolean.TRUE;
    }

    /**
     * Success handler of the resend started in removeUser. It hides progress and redraws with a
     * fresh resend timer.
     */
    public static void onResendSuccess(EditVaultPresenter presenter, Boolean value) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        if (!presenter.isWithoutView()) {
            EditVaultView v1 = presenter.getView();
            if (v1 != null) {
                v1.updateUI(false);
            }
            presenter.scheduleUiUpdate();
        }
    }

    /**
     * A PWAPIException with code 404 also calls dismiss(), which reloads from the server when
     * clicks are allowed. Other errors are only shown.
     */
    public static void onResendError(EditVaultPresenter presenter, Throwable it) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        presenter.showErrorToUser(it);
        
        if (it instanceof PWAPIException && ((PWAPIException) it).getCode() == 404) {
            presenter.dismiss();
        }
    }

    /**
     * Error handler of refreshVault, which hides progress and reports the error.
     */
    public static void onRefreshError(EditVaultPresenter presenter, Throwable it) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        presenter.showErrorToUser(it);
    }
    
    /**
     * Does the same replacement as onInviteResent, but removes the old copy from pwItems. It
     * follows the key-pair fetch that shareUser starts.
     */
    public static Boolean onPwInviteResent(EditVaultPresenter presenter, Invite invite) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(invite, "invite");
        CollectionsKt.removeAll(presenter.pwItems, new Function1<AdditionalInfoObject<Object>, Boolean>() {
            @Override
            public final Boolean invoke(AdditionalInfoObject<Object> item) {
                Intrinsics.checkNotNullParameter(item, "item");
                return item.getData() instanceof Invite && ((Invite) item.getData()).getInviteId() == invite.getInviteId();
            }
        });
        
        presenter.addInvites(CollectionsKt.arrayListOf(invite));
        
        presenter.refreshLists();
        
        return Boolean.TRUE;
    }
    
    /**
     * Success handler of shareUser, which hides progress and redraws while a view is attached.
     */
    public static void onInviteRemoved(EditVaultPresenter presenter, Boolean value) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        
        if (!presenter.isWithoutView()) {
            EditVaultView v1 = presenter.getView();
            if (v1 != null) {
                v1.updateUI(false);
            }
            presenter.scheduleUiUpdate();
        }
    }
    
    /**
     * Error handler of shareUser. A 404 reloads the vault through dismiss().
     */
    public static void onInviteRemoveError(EditVaultPresenter presenter, Throwable it) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        presenter.showErrorToUser(it);
        
        if (it instanceof PWAPIException && ((PWAPIException) it).getCode() == 404) {
            presenter.dismiss();
        }
    }
    
    /**
     * Confirm handler of the dialog from showRemoveDialog. It runs deleteVaultAsync on the loaded
     * vault, which must be non-null, and pops the screen on success.
     */
    public static void onRemoveVaultConfirmed(EditVaultPresenter presenter, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        dialog.dismiss();
        
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.showProgressDialog();
        }
        
        Vault currentVault = presenter.vault;
        Intrinsics.checkNotNull(currentVault);
        
        Intrinsics.checkNotNullExpressionValue(presenter.getTag(), "LOG_TAG");
        
        String deleteLog = "softDelete vault.uuid=" + currentVault.getVaultUuid();
        
        String user_root_folder_uid = presenter.getFacade().getCurrentVaultUUID();
        
        if (Intrinsics.areEqual(user_root_folder_uid, currentVault.getVaultUuid())) {
            // Falls back to the all-vaults item when the current vault is the one being deleted
            String folderUuid = AppConstants.INSTANCE.getAllVaultsItem().getVaultUuid();
            presenter.getFacade().setCurrentVaultUuid(folderUuid);
        }
        
        CompositeDisposable disp = presenter.getDisposables();
        if (disp != null) {
            disp.add(presenter.getFacade().deleteVaultAsync(currentVault)
                    .compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(result -> EditVaultPresenter.onVaultRemoved(presenter, result),
                            e -> EditVaultPresenter.onVaultRemoveError(presenter, e)));
        }
    }

    /**
     * Leaves the screen once the vault has been removed.
     */
    public static void onVaultRemoved(EditVaultPresenter presenter, Boolean result) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        EditVaultView v1 = presenter.getView();
        if (v1 != null) {
            Router router = v1.getBaseRouter();
            if (router != null) {
                Router.popBackStackInternal$default(router, 1, false, false, false, false, false, 62, null);
            }
        }
    }
    
    /**
     * Reports the failure and keeps the screen open.
     */
    public static void onVaultRemoveError(EditVaultPresenter presenter, Throwable it) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(it, "it");
        presenter.showErrorToUser(it);
    }
    
    public static void dismissRemoveDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
    /**
     * Runs on the main looper when the nearest cooldown ends. It recomputes RESEND_INVITE for
     * every invite in users, redraws, and schedules the next expiry if one remains.
     */
    public static void updateResendState(EditVaultPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullExpressionValue(presenter.getTag(), "LOG_TAG");
        
        for (AdditionalInfoObject<Object> item : presenter.users) {
            Object itemContent = item.getData();
            boolean itemInvite = itemContent instanceof Invite;
            
            if (itemInvite) {
                Map<String, Object> additionalInfo = item.getAdditionalInfo();
                additionalInfo.put("RESEND_INVITE", presenter.canResendInvite((Invite) itemContent));
            }
        }
        
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.updateUI(true);
        }
        
        presenter.scheduleUiUpdate();
    }
    
    /**
     * Each uuid emitted by the LiveData starts a cached load through reloadVault(false). The load
     * is skipped while the lock screen reports locked.
     */
    public static void onVaultUuidChanged(EditVaultPresenter presenter, String value) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        if (presenter.lockScreenManager.isLocked2()) {
            return;
        }
        reloadVaultWithDefaults(presenter, false, 1, null);
    }
    
    /**
     * Wraps each invite with ROLE, the ordinal of its AccessLevel, and RESEND_INVITE, the result
     * of canResendInvite at this moment. Invites with status PW are appended to pwItems and all
     * others to users. Nothing is de-duplicated, so callers that replace an invite remove the old
     * copy first.
     */
    public final void addInvites(ArrayList<Invite> invites) {
        List<AdditionalInfoObject<Object>> items = new ArrayList<AdditionalInfoObject<Object>>();
        for (Object inv : invites) {
            Invite i = (Invite) inv;
            AccessLevel role = PermissionFlags.INSTANCE.fromValue(i.getPermissionsMask());
            HashMap<String, Object> additionalInfo = MapsKt.hashMapOf(
            new Pair<>("ROLE", Integer.valueOf(role.ordinal())),
            new Pair<>("RESEND_INVITE", Boolean.valueOf(canResendInvite(i)))
            );
            items.add(new AdditionalInfoObject<>(i, additionalInfo));
        }
        
        for (AdditionalInfoObject<Object> item : items) {
            Invite invite = (Invite) item.getData();
            
            ConnectionState connectionState = invite.getInviteStatus();
            if (connectionState == ConnectionState.PW) {
                this.pwItems.add(item);
            } else {
                this.users.add(item);
            }
        }
    }
    
    /**
     * Runs autoConnectItem for every entry of pwItems and passes the collected codes to
     * onAutoConnectResults. An empty pwItems yields an empty result list, which clears
     * autoConnectReloaded.
     */
    public final Completable autoConnectInvites() {
        return Observable.fromIterable(ExtensionsKt.listToArrayList(this.pwItems))
                .flatMapSingle(b -> EditVaultPresenter.autoConnectItem(EditVaultPresenter.this, b))
                .toList()
                .map(list -> EditVaultPresenter.onAutoConnectResults(EditVaultPresenter.this, list))
                .ignoreElement();
    }
    
    /**
     * Returns 1 when a PW invite's key pair is fetched and 0 when that fetch fails. It returns -1
     * for the current user, for non-PW invites and for items that are not invites. A fetch error
     * becomes 0 rather than an Rx error, so one failing invite does not abort the load chain.
     */
    public static SingleSource<Integer> autoConnectItem(EditVaultPresenter presenter, AdditionalInfoObject<Object> item) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(item, "item");
        
        boolean itsCurrentUser = item.isItsCurrentUser();
        Integer skipped = -1;
        
        Single<Integer> result = null;
        if (itsCurrentUser) {
            Intrinsics.checkNotNullExpressionValue(presenter.getTag(), "LOG_TAG");
            result = Single.just(skipped);
        } else if (item.getData() instanceof Invite) {
            Invite invite = (Invite) item.getData();
            ConnectionState connectionState = invite.getInviteStatus();
            switch (connectionState) {
                case PW: {
                    Intrinsics.checkNotNullExpressionValue(presenter.getTag(), "LOG_TAG");
                    String connectLog = "autoconnectInvite connect for email=" + invite.getInviteeEmail();
                    
                    PWFacade facade = presenter.getFacade();
                    Vault currentVault = presenter.vault;
                    Intrinsics.checkNotNull(currentVault);
                    result = facade.fetchInviteKeyPair(currentVault.getVaultUuid(), invite)
                            .map(inv -> onAutoConnectSuccess(presenter, inv))
                            .onErrorReturnItem(0);
                    break;
                }
                default: {
                    Intrinsics.checkNotNullExpressionValue(presenter.getTag(), "LOG_TAG");
                    result = Single.just(skipped);
                    break;
                }
            }
        } else {
            Intrinsics.checkNotNullExpressionValue(presenter.getTag(), "LOG_TAG");
            result = Single.just(skipped);
        }
        return result;
    }
    
    /**
     * Replaces the connected invite in pwItems with the returned copy, files that copy by its new
     * status and re-sorts both lists.
     */
    public static Integer onAutoConnectSuccess(EditVaultPresenter presenter, Invite invite) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(invite, "invite");
        CollectionsKt.removeAll(presenter.pwItems, new Function1<AdditionalInfoObject<Object>, Boolean>() {
            @Override
            public final Boolean invoke(AdditionalInfoObject<Object> item) {
                Intrinsics.checkNotNullParameter(item, "item");
                return item.getData() instanceof Invite && ((Invite) item.getData()).getInviteId() == invite.getInviteId();
            }
        });
        
        presenter.addInvites(CollectionsKt.arrayListOf(invite));
        
        presenter.refreshLists();
        return 1;
    }
    
    public static Unit onAutoConnectResults(EditVaultPresenter presenter, List<Integer> results) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(results, "results");
        // If any attempt failed, dismiss() reloads the vault by invite once, subject to the click
        // gate. A failure right after that reload does not reload again.
        if (results.contains(0) && !presenter.autoConnectReloaded) {
            presenter.autoConnectReloaded = true;
            presenter.dismiss();
        } else {
            presenter.autoConnectReloaded = false;
        }
        return Unit.INSTANCE;
    }
    
    /**
     * Confirm handler of the leave dialog. It calls leaveVault on the loaded vault; success hides
     * progress and failure reports the error.
     */
    public static void onLeaveConfirmed(EditVaultPresenter presenter, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        android.content.DialogInterface dialogInterface = dialog;
        dialogInterface.dismiss();
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.showProgressDialog();
        }
        CompositeDisposable disposables = presenter.getDisposables();
        if (disposables != null) {
            PWFacade facade = presenter.getFacade();
            Vault currentVault = presenter.vault;
            Intrinsics.checkNotNull(currentVault);
            disposables.add(facade.leaveVault(currentVault)
                    .compose(RxSchedulers.INSTANCE.completableTransformer())
                    .subscribe(() -> onLeaveSuccess(presenter), e -> onLeaveError(presenter, e)));
        }
    }
    
    public static void onLeaveSuccess(EditVaultPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) v.hideProgressDialog();
    }
    
    public static void onLeaveError(EditVaultPresenter presenter, Throwable throwable) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        EditVaultView v = presenter.getView();
        if (v != null) {
            v.hideProgressDialog();
        }
        Intrinsics.checkNotNullExpressionValue(throwable, "it");
        presenter.showErrorToUser(throwable);
    }
    
    
    /**
     * Click-gated. It shows the leave confirmation, whose confirm button runs onLeaveConfirmed.
     */
    @Override
    public void showNoUsers() {
        if (!Router.Companion.isClickAllowed())
            return;
        
        EditVaultView v = getView();
        if (v != null) {
            BaseActivity act = v.getBaseActivity();
            if (act != null) {
                MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, act, false, null,
                        ResourceStrings.INSTANCE.getStringById(R.string.LEAVE_MODAL_TITLE),
                        null,
                        (dialog, which2) -> onLeaveConfirmed(EditVaultPresenter.this, dialog, which2),
                        false, null,
                        (dialog, which2) -> dismissLeaveDialog(dialog, which2),
                        false, null, null, false, null, null, null, null, 130774, null);
            }
        }
    }
    
    @Override
    public boolean isEmailValid(String username) {
        Intrinsics.checkNotNullParameter(username, "username");
        PWAccountStatus as = getPreferencesManager().loadAccountStatus();

        return Intrinsics.areEqual(as != null ? as.getUsername() : null, username);
    }
    
    /**
     * Opens the manage-user screen for the pwItems entry at position. A position out of range does
     * nothing.
     */
    @Override
    public void removeUserAt(int position) {
        AdditionalInfoObject<Object> pwRecord = CollectionsKt.getOrNull(this.pwItems, position);
        if (pwRecord != null) {
            Object userItem = pwRecord.getData();
            if (userItem != null) {
                EditVaultView v = getView();
                if (v != null) {
                    Router router = v.getBaseRouter();
                    if (router != null) {
                        router.showManageUser((Serializable) userItem);
                    }
                }
            }
        }
    }

    /**
     * True when the vault is ACTIVE and PermissionFlags reports flag 1024 for the account record's
     * mask. A null vault gives false.
     */
    @Override
    public boolean canInvite() {
        boolean result = (vault != null ? vault.getStatus() : null) == RecordState.ACTIVE
                && PermissionFlags.INSTANCE.hasFlag(vaultDetails != null ? vaultDetails.getPermissionsMask() : null, 1024);
        return result;
    }

    @Override
    public ArrayList<AdditionalInfoObject<Object>> getSelectedUsers() {
        return this.pwItems;
    }

    /**
     * Tests flag 64 while the vault is ACTIVE, and flag 128 in any other status, including a null
     * vault.
     */
    @Override
    public boolean isOwnerRole() {
        boolean result = (vault != null ? vault.getStatus() : null) == RecordState.ACTIVE
                ? PermissionFlags.INSTANCE.hasFlag(vaultDetails != null ? vaultDetails.getPermissionsMask() : null, 64)
                : PermissionFlags.INSTANCE.hasFlag(vaultDetails != null ? vaultDetails.getPermissionsMask() : null, 128);
        return result;
    }

    /**
     * Requires an ACTIVE vault plus flag 32. hideKeyboard is gated on this check.
     */
    public boolean canAddUsers() {
        boolean result = (vault != null ? vault.getStatus() : null) == RecordState.ACTIVE
                && PermissionFlags.INSTANCE.hasFlag(vaultDetails != null ? vaultDetails.getPermissionsMask() : null, 32);
        return result;
    }

    /**
     * Returns the users list itself, not a copy.
     */
    @Override
    public ArrayList<AdditionalInfoObject<Object>> getUsers() {
        return this.users;
    }
    
    /**
     * Returns the queue itself, which the view reads after updateEmails.
     */
    @Override
    public ArrayList<String> getEmails() {
        return this.emails;
    }

    /**
     * Removes every entry equal to email through EmailMatchPredicate.
     */
    @Override
    public void removeEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        CollectionsKt.removeAll(this.emails, new EmailMatchPredicate(email));
    }
    
    /**
     * Accepts an address only when the queue holds fewer than 20 entries and the address is not
     * already queued. It must also not equal a partner username or invitee email in pwItems or
     * users. A full queue returns silently, and a duplicate shows ERROR_EMAIL_DUPLICATE. Matching
     * uses equals, so it is exact and case-sensitive.
     */
    @Override
    public void addEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        if (this.emails.size() >= 20) {
            return;
        }
        
        String foundEmail = null;
        Iterator<String> iteratorForEachEmails = this.emails.iterator();
        while (iteratorForEachEmails.hasNext()) {
            String em = iteratorForEachEmails.next();
            if (Intrinsics.areEqual(em, email)) {
                foundEmail = em;
                break;
            }
        }
        
        if (foundEmail != null) {
            EditVaultView v = getView();
            if (v != null) {
                v.showError(R.string.ERROR_EMAIL_DUPLICATE);
            }
            return;
        }
        
        
        boolean matchesPW = true;
        
        Object item = null;
        Iterator<AdditionalInfoObject<Object>> iteratorForEachPwItem = this.pwItems.iterator();
        while (iteratorForEachPwItem.hasNext()) {
            AdditionalInfoObject<Object> pwItem = iteratorForEachPwItem.next();
            Object userItem = pwItem.getData();
            
            if (userItem instanceof Partner) {
                matchesPW = Intrinsics.areEqual(((Partner) userItem).getUsername(), email);
            } else if (userItem instanceof Invite) {
                matchesPW = Intrinsics.areEqual(((Invite) userItem).getInviteeEmail(), email);
            } else {
                // An item that holds any type other than Partner or Invite throws
                // IllegalArgumentException.
                throw new IllegalArgumentException("Unknown item type");
            }
            
            if (matchesPW) {
                item = pwItem;
                break;
            }
        }
        
        if (item != null) {
            EditVaultView v = getView();
            if (v != null) {
                v.showError(R.string.ERROR_EMAIL_DUPLICATE);
            }
            return;
        }
        
        boolean matchesUsers = true;
        
        item = null;
        Iterator<AdditionalInfoObject<Object>> iteratorForEachUsers = this.users.iterator();
        while (iteratorForEachUsers.hasNext()) {
            AdditionalInfoObject<Object> usersItem = iteratorForEachUsers.next();
            Object userItem = usersItem.getData();
            
            if (userItem instanceof Partner) {
                matchesUsers = Intrinsics.areEqual(((Partner) userItem).getUsername(), email);
            } else if (userItem instanceof Invite) {
                matchesUsers = Intrinsics.areEqual(((Invite) userItem).getInviteeEmail(), email);
            } else {
                throw new IllegalArgumentException("Unknown item type");
            }
            
            if (matchesUsers) {
                item = usersItem;
                break;
            }
        }
        
        if (item != null) {
            EditVaultView v = getView();
            if (v != null) {
                v.showError(R.string.ERROR_EMAIL_DUPLICATE);
            }
            return;
        }
        
        // The view is refreshed only while isWithoutView() is false.
        this.emails.add(email);
        if (!isWithoutView()) {
            EditVaultView v = getView();
            if (v != null) {
                v.updateEmails();
            }
        }
    }
    
    /**
     * The contact picker launches only when requestMissingPermissions returns true. Otherwise the
     * permission result re-enters through onContactsPermissionResult. Both launchers must have
     * been registered in onCreate, or this call throws.
     */
    @Override
    public void showProgress() {
        if (!Router.Companion.isClickAllowed()) return;
        EditVaultView v = getView();
        if (v != null) {
            BaseActivity act = v.getBaseActivity();
            if (act != null) {
                ActivityResultLauncher<String[]> permissionLauncher = contactsPermissionLauncher;
                if (permissionLauncher == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("addFromContactsPermission");
                    throw null;
                }
                boolean permissionCallback = permissionHelper.requestMissingPermissions(act, 
                    new String[]{"android.permission.READ_CONTACTS"}, 
                    permissionLauncher);
                if (permissionCallback) {
                    ActivityResultLauncher<Void> contactLauncher = pickContactLauncher;
                    if (contactLauncher == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("addFromContactsPickContact");
                        throw null;
                    }
                    contactLauncher.launch(null);
                }
            }
        }
    }

    /**
     * Click-gated send of the queued invites that logs clicked_invite_users first. It returns
     * without sending when the queue is empty or any address fails isEmailInUse. Otherwise it
     * sends every address in one sendVaultInvites call, and processApiInvites rebuilds the queue.
     * Auto-connect then runs, and the chain ends in onInvitesSentSuccess or onInvitesSentError.
     */
    @Override
    public void hideProgress() {
        if (!Router.Companion.isClickAllowed()) return;
        getFacade().getKeyChainManager().logEvent("clicked_invite_users", null);

        if (this.emails.isEmpty()) return;
        
        
        String foundEmail = null;
        Iterator<String> iteratorForEach = this.emails.iterator();
        while (iteratorForEach.hasNext()) {
            String claimedEmail = iteratorForEach.next();
            if (!isEmailInUse(claimedEmail)) {
                foundEmail = claimedEmail;
                break;
            }
        }
        
        if (foundEmail != null) {
            return;
        }
        
        EditVaultView v = getView();
        if (v != null) {
            v.showProgressDialog();
        }
        
        CompositeDisposable disp = getDisposables();
        if (disp != null) {
            PWFacade facade = getFacade();
            Vault currentVault = this.vault;
            Intrinsics.checkNotNull(currentVault);
            String vaultUuid = currentVault.getVaultUuid();
            // The request gets its own list, apart from the queue that processApiInvites clears
            // and refills while handling the response.
            ArrayList<String> inviteEmails = new ArrayList<>();
            for (String email : this.emails) {
                inviteEmails.add(email);
            }
            disp.add(facade.sendVaultInvites(vaultUuid, ExtensionsKt.listToArrayList(inviteEmails))
                    .map(list -> processApiInvites(EditVaultPresenter.this, list))
                    .flatMapCompletable(b -> onInvitesProcessed(EditVaultPresenter.this, b))
                    .compose(RxSchedulers.INSTANCE.completableTransformer())
                    .subscribe(() -> onInvitesSentSuccess(EditVaultPresenter.this),
                            e -> onInvitesSentError(EditVaultPresenter.this, e)));
        }
    }

    /**
     * Opens the create-vault screen with this vault's uuid and name when canAddUsers allows it.
     * canAddUsers is true only for a non-null ACTIVE vault, so the dereference below always has a
     * vault.
     */
    @Override
    public void hideKeyboard() {
        if (!canAddUsers()) return;
        EditVaultView v = getView();
        if (v != null) {
            Router router = v.getBaseRouter();
            if (router != null) {
                router.showCreateVault(vault.getVaultUuid(), vault.getName());
            }
        }
    }

    /**
     * True only when the loaded vault's status is REMOVED.
     */
    @Override
    public boolean isSharingEnabled() {
        return (this.vault != null ? vault.getStatus() : null) == RecordState.REMOVED;
    }
    
    /**
     * Requires an ACTIVE vault plus flag 512.
     */
    @Override
    public boolean isUserLimitReached() {
        boolean result = (vault != null ? vault.getStatus() : null) == RecordState.ACTIVE
                && PermissionFlags.INSTANCE.hasFlag(vaultDetails != null ? vaultDetails.getPermissionsMask() : null, 512);
        return result;
    }

    /**
     * True when a vault is loaded and the stored account's user id differs from the vault's
     * creator id. A loaded vault requires a stored account status here.
     */
    @Override
    public boolean isOwnerSelected() {
        return this.vault != null
                && !(this.vault != null && this.getPreferencesManager().loadAccountStatus().getUserId() == this.vault.getCreatorId());
    }
    
    @Override
    public Vault getVault() {
        return this.vault;
    }

    /**
     * Returns the owner partner set by processPartners, or null before one has been found.
     */
    @Override
    public AdditionalInfoObject<Partner> getInvitation() {
        return this.ownerItem;
    }
    
    /**
     * Checks only the shared email pattern from AppConstants. hideProgress sends nothing while any
     * queued address fails this check.
     */
    @Override
    public boolean isEmailInUse(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        return AppConstants.INSTANCE.getEmailPattern().matcher(email).matches();
    }
    
    /**
     * Requires an ACTIVE vault plus flag 256.
     */
    @Override
    public boolean hasPendingInvites() {
        boolean result = (vault != null ? vault.getStatus() : null) == RecordState.ACTIVE
                && PermissionFlags.INSTANCE.hasFlag(vaultDetails != null ? vaultDetails.getPermissionsMask() : null, 256);
        return result;
    }
    
    /**
     * Click-gated. It shows progress and calls removeItemFromVault on the loaded vault, and errors
     * go to onRefreshError.
     */
    @Override
    public void refreshVault() {
        if (!Router.Companion.isClickAllowed()) {
            return;
        }
        EditVaultView v = getView();
        if (v != null) {
            v.showProgressDialog();
        }
        CompositeDisposable disp = getDisposables();
        if (disp != null) {
            PWFacade facade = getFacade();
            Vault currentVault = this.vault;
            Intrinsics.checkNotNull(currentVault);
            disp.add(facade.removeItemFromVault(currentVault)
                    .compose(RxSchedulers.INSTANCE.completableTransformer())
                    .subscribe(() -> onRefreshSuccess(), e -> onRefreshError(EditVaultPresenter.this, e)));
        }
    }
    
    /**
     * AndroidX lets a fragment register for results only early in its lifecycle, so this must run
     * before the fragment starts. The receiver is registered on the application and removed in
     * onViewDetach.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        
        EditVaultView v = getView();
        if (v != null) {
            Fragment baseFragment = v.getBaseFragment();
            if (baseFragment != null) {
                this.contactsPermissionLauncher = baseFragment.registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    permissions -> EditVaultPresenter.onContactsPermissionResult(EditVaultPresenter.this, permissions)
                );
                
                this.pickContactLauncher = baseFragment.registerForActivityResult(
                    new ActivityResultContracts.PickContact(), 
                    uri -> EditVaultPresenter.onContactPicked(EditVaultPresenter.this, uri)
                );
            }
        }
        
        PWApplication app = PWApplication.Companion.getInstance();
        IntentFilter filter = new IntentFilter("BROADCAST_REFRESH_VAULT_PROPERTIES");
        // On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(this.broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(this.broadcastReceiver, filter);
        }
    }

    /**
     * Redraws the queue and the lists, re-arms the timer and re-checks queued addresses. Only then
     * does it start observing the uuid with the view's lifecycle. LiveData delivers a held value
     * once the owner is started, which begins a cached load.
     */
    @Override
    public void onViewAttach() {
        super.onViewAttach();
        EditVaultView v = getView();
        if (v != null) {
            v.updateEmails();
        }
        
        EditVaultView v1 = getView();
        if (v1 != null) {
            v1.updateUI(false);
        }
        
        scheduleUiUpdate();
        flushPendingEmails();
        
        EditVaultView v2 = getView();
        if (v2 != null) {
            LifecycleOwner owner = v2.getLifecycleOwner();
            if (owner != null) {
                this.vaultUuidLiveData.observe(owner, this.uuidObserver);
            }
        }
    }

    /**
     * Sorts users by OwnerSortKey and then EmailSortKey, so an owner partner goes after the others
     * and ties fall back to the address. pwItems sorts by address alone. Both sorts are stable,
     * and null addresses come first.
     */
    public final void refreshLists() {
        CollectionsKt.sortWith(this.users, ComparisonsKt.compareBy(OwnerSortKey.INSTANCE, EmailSortKey.INSTANCE));
        CollectionsKt.sortWith(this.pwItems, new ItemEmailComparator<>());
    }
    
    /**
     * Loads the uuid currently held in vaultUuidLiveData, using the facade's reloadVault when the
     * flag is true and getVaultOptional when it is false. A null or empty uuid pops the screen
     * instead. Any earlier load is disposed and both member lists are emptied, so the lists hold
     * data only from the newest chain.
     */
    public final void reloadVault(boolean it) {
        String value = this.vaultUuidLiveData.getValue();
        
        Disposable loadJob = this.loadDisposable;
        if (loadJob != null) loadJob.dispose();
        
        if (value == null || value.length() == 0) {
            EditVaultView v = getView();
            if (v != null) {
                Router router = v.getBaseRouter();
                if (router != null) {
                    Router.popBackStackInternal$default(router, 1, false, false, false, false, false, 62, null);
                }
            }
            return;
        }
        
        EditVaultView v1 = getView();
        if (v1 != null) {
            v1.showProgressDialog();
        }
        
        // Content is hidden only while no vault has been loaded yet.
        if (vault == null) {
            EditVaultView v2 = getView();
            if (v2 != null) {
                v2.hideContent();
            }
        }
        
        this.pwItems.clear();
        this.users.clear();
        
        Single<Optional<Vault>> info = it
                ? getFacade().reloadVault(value)
                : getFacade().getVaultOptional(value);
        
        this.loadDisposable = info
                .flatMapCompletable((Function<Optional, CompletableSource>) value2 -> EditVaultPresenter.onVaultLoaded(EditVaultPresenter.this, value2))
                .compose(RxSchedulers.INSTANCE.completableTransformer())
                .subscribe(() -> onVaultReloaded(EditVaultPresenter.this),
                        e -> EditVaultPresenter.onVaultLoadError(EditVaultPresenter.this, e));
        
        // The chain is added to getDisposables() as well as being kept in loadDisposable, which
        // the next reload uses to cancel it.
        CompositeDisposable disp = getDisposables();
        if (disp != null) {
            Disposable loading = this.loadDisposable;
            Intrinsics.checkNotNull(loading);
            disp.add(loading);
        }
    }

    /**
     * Confirmation for the delete path, which onViewAttachDelete uses when the vault is not
     * ACTIVE. The confirm button runs onDeleteConfirmed.
     */
    public final void showDeleteDialog() {
        EditVaultView v = getView();
        if (v != null) {
            BaseActivity act = v.getBaseActivity();
            if (act != null) {
                MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, act, false,
                        ResourceStrings.INSTANCE.getStringById(R.string.DELETE_VAULT_DIALOG_TITLE),
                        ResourceStrings.INSTANCE.getStringById(R.string.DELETE_VAULT_DIALOG_TEXT),
                        null,
                        (dialog, which)->onDeleteConfirmed(EditVaultPresenter.this, dialog, which),
                        false,
                        null,
                        (dialog, which)->dismissDeleteDialog(dialog, which),
                        false, 
                        null, 
                        null, 
                        false, 
                        null, 
                        null, 
                        null, 
                        null,
                        130770,
                        null);
            }
        }
    }

    /**
     * Logs clicked_move_vault_to_trash through analyticsHelper. onViewAttachDelete has already
     * logged the same name through the key chain manager before calling this.
     */
    public final void showRemoveDialog() {
        
        analyticsHelper.logEvent("clicked_move_vault_to_trash", null);
        EditVaultView v = getView();
        if (v != null) {
            BaseActivity act = v.getBaseActivity();
            if (act != null) {
                MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, act, false, null,
                    ResourceStrings.INSTANCE.getStringById(R.string.REMOVE_VAULT),
                    ResourceStrings.INSTANCE.getStringById(R.string.REMOVE_VAULT_BUTTON),
                    (dialog, which)-> onRemoveVaultConfirmed(EditVaultPresenter.this, dialog, which),
                    false, null,
                    (dialog, which)->dismissRemoveDialog(dialog, which),
                    false, null, null, false, null, null, null, null, 130758, null);
            }
        }
    }

    /**
     * Click-gated reload from the server. It also follows 404 errors and failed auto-connects.
     */
    @Override
    public void dismiss() {
        if (!Router.Companion.isClickAllowed()) {
            return;
        }
        reloadVault(true);
    }

    @Override
    public void onViewDestroy() {
        // Drops any pending resend-timer callback so that it cannot run after the view is gone.
        mainHandler.removeCallbacks(updateUiRunnable);
        super.onViewDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the timer, since cooldowns may have ended while the screen was paused.
        scheduleUiUpdate();
    }
   
    @Override
    public void onViewDetach() {
        // Pairs with the registration in onCreate.
        PWApplication.Companion.getInstance().unregisterReceiver(broadcastReceiver);
        super.onViewDetach();
    }

    /**
     * Runs every queued address through addEmail again, so addresses that have become members, or
     * repeat, leave the queue. Example: a queue of [a, b], where b now appears in users, becomes
     * [a] and shows ERROR_EMAIL_DUPLICATE once.
     */
    public final void flushPendingEmails() {
        List<String> pendingEmails = new ArrayList<>(this.emails);
        this.emails.clear();
        for (String email : pendingEmails) {
            Intrinsics.checkNotNullExpressionValue(email, "email");
            addEmail(email);
        }
    }

    
    /**
     * Click-gated and requires a loaded vault. An ACTIVE vault gets the move-to-trash dialog, and
     * any other status gets the delete dialog.
     */
    @Override
    public void onViewAttachDelete() {
        if (!Router.Companion.isClickAllowed()) {
            return;
        }
        
        getFacade().getKeyChainManager().logEvent("clicked_move_vault_to_trash", null);
        
        Vault currentVault = vault;
        Intrinsics.checkNotNull(currentVault);
        if (currentVault.getStatus() == RecordState.ACTIVE) {
            showRemoveDialog();
        } else {
            showDeleteDialog();
        }
    }
    
    /**
     * Opens the manage-user screen for the users entry at position. A position out of range does
     * nothing.
     */
    @Override
    public void resendInvite(int position) {
        AdditionalInfoObject<Object> pwRecord = CollectionsKt.getOrNull(this.users, position);
        if (pwRecord != null) {
            Object userItem = pwRecord.getData();
            if (userItem != null) {
                EditVaultView v = getView();
                if (v != null) {
                    Router router = v.getBaseRouter();
                    if (router != null) {
                        router.showManageUser((Serializable) userItem);
                    }
                }
            }
        }
    }
    
    /**
     * Resends the invite at position in users when canResendInvite allows, then replaces it
     * through onInviteResent. Otherwise it returns silently. The entry is cast to Invite.
     */
    @Override
    public void removeUser(int position) {
        if (!Router.Companion.isClickAllowed()) {
            return;
        }
        
        AdditionalInfoObject<Object> pwRecord = CollectionsKt.getOrNull(this.users, position);
        if (pwRecord != null) {
            Object userItem = pwRecord.getData();
            if (userItem != null) {
                Invite invite = (Invite) userItem;
                
                if (!canResendInvite(invite)) return;
                
                EditVaultView v = getView();
                if (v != null) {
                    v.showProgressDialog();
                }
                
                CompositeDisposable disp = getDisposables();
                if (disp != null) {
                    disp.add(getFacade().resendInvite(vault.getVaultUuid(), invite.getInviteId())
                        .map(inv -> EditVaultPresenter.onInviteResent(EditVaultPresenter.this, inv))
                        .compose(RxSchedulers.INSTANCE.singleTransformer())
                        .subscribe(result -> EditVaultPresenter.onResendSuccess(EditVaultPresenter.this, result), 
                            e -> EditVaultPresenter.onResendError(EditVaultPresenter.this, e)));
                }
            }
        }
    }
    
    /**
     * Fetches the invite key pair for the pwItems entry at position, as auto-connect does but on
     * demand. The result replaces the entry through onPwInviteResent.
     */
    @Override
    public void shareUser(int position) {
        if (!Router.Companion.isClickAllowed()) {
            return;
        }
        
        AdditionalInfoObject<Object> pwRecord = CollectionsKt.getOrNull(this.pwItems, position);
        if (pwRecord != null) {
            Object userItem = pwRecord.getData();
            if (userItem != null) {
                EditVaultView v = getView();
                if (v != null) {
                    v.showProgressDialog();
                }
                CompositeDisposable disp = getDisposables();
                if (disp != null) {
                    disp.add(getFacade().fetchInviteKeyPair(vault.getVaultUuid(), (Invite) userItem)
                        .map(inv -> EditVaultPresenter.onPwInviteResent(EditVaultPresenter.this, inv))
                        .compose(RxSchedulers.INSTANCE.singleTransformer())
                        .subscribe(result -> EditVaultPresenter.onInviteRemoved(EditVaultPresenter.this, result), 
                            e -> EditVaultPresenter.onInviteRemoveError(EditVaultPresenter.this, e)));
                }
            }
        }
    }
    
    
    /**
     * Example: a send counter of 3 with an update 61 s ago gives true. A counter of 4, or an
     * update 30 s ago, gives false.
     */
    public final boolean canResendInvite(Invite invite) {
        return hasResendAttemptsLeft(invite) && isResendCooldownOver(invite);
    }

    public final boolean hasResendAttemptsLeft(Invite invite) {
        // Counters 0 to 3 pass, so an invite allows at most four sends.
        return invite.getSendCounter() < 4;
    }

    public final boolean isResendCooldownOver(Invite invite) {
        // A null update time counts as the epoch, so its cooldown is always over.
        long timeElapsed = System.currentTimeMillis() - (invite.getUpdatedAt() != null ? invite.getUpdatedAt() : 0L);
        return timeElapsed > 60000L;
    }

    /**
     * Cancels any earlier post, then schedules updateUiRunnable for when the earliest waiting
     * invite's 60 s cooldown ends. Nothing is posted if no invite in users has attempts left while
     * still cooling down.
     */
    public final synchronized void scheduleUiUpdate() {
        Intrinsics.checkNotNullExpressionValue(getTag(), "LOG_TAG");
        mainHandler.removeCallbacks(updateUiRunnable);
        // An update is only needed while some invite still has attempts left but waits for its cooldown
        boolean isUIUpdateRequired = users.stream().anyMatch(item -> {
            boolean isInvite = item.getData() instanceof Invite;
            return isInvite && hasResendAttemptsLeft((Invite) item.getData()) && !isResendCooldownOver((Invite) item.getData());
        });
        if (!isUIUpdateRequired) {
            return;
        }

        List<AdditionalInfoObject<Object>> pendingInvitesList = users.stream()
            .filter(item -> {
                boolean isInvite = item.getData() instanceof Invite;
                return isInvite && hasResendAttemptsLeft((Invite) item.getData());
            })
            .collect(Collectors.toList());

        // Invites that can already resend, or that lack an update time, rank as Long.MAX_VALUE.
        // The minimum is therefore the waiting invite with the oldest update time, which is the
        // one that expires first.
        AdditionalInfoObject<Object> nextItem = pendingInvitesList
            .stream()
            .min((o1, o2) -> {
                long invite1Time = o1.getData() instanceof Invite && !canResendInvite((Invite) o1.getData()) && ((Invite) o1.getData()).getUpdatedAt() != null ? ((Invite) o1.getData()).getUpdatedAt() : Long.MAX_VALUE;
                long invite2Time = o2.getData() instanceof Invite && !canResendInvite((Invite) o2.getData()) && ((Invite) o2.getData()).getUpdatedAt() != null ? ((Invite) o2.getData()).getUpdatedAt() : Long.MAX_VALUE;
                return Long.compare(invite1Time, invite2Time);
            })
            .orElse(null);

        if (nextItem != null && nextItem.getData() instanceof Invite && ((Invite) nextItem.getData()).getUpdatedAt() != null) {
            // Example: an update 45000 ms ago gives a delay of 60000 - 45000 = 15000 ms. A time
            // that has already passed posts nothing.
            Long delay = ((Invite) nextItem.getData()).getUpdatedAt() + 60000;
            if (delay > System.currentTimeMillis()) {
                delay -= System.currentTimeMillis();

                Intrinsics.checkNotNullExpressionValue(getTag(), "LOG_TAG");
                String delayLog = "calcUpdateUIDelay delay=" + delay;

                mainHandler.postDelayed(updateUiRunnable, delay);
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this runnable and the handler exist
     * before any call to scheduleUiUpdate.
     */
    public final Runnable updateUiRunnable = () -> EditVaultPresenter.updateResendState(EditVaultPresenter.this);

    /**
     * Bound to the main looper, so updateResendState runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cancel handler of the leave dialog, which only closes it.
     */
    public static void dismissLeaveDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
