/*
 * Presenter for a team screen: it loads a team summary through PWFacade, turns it into a users
 * list of invites and members and a members list of recommended users, and keeps both sorted for
 * the view. A list of pending email addresses is validated and sent as invites, and after each
 * send only the failed addresses stay pending. Deleting, resending and leaving go through
 * confirmation dialogs and Rx requests whose callbacks hide progress, patch the lists and reload
 * the team. A main-looper Handler re-posts one runnable so resend flags refresh when a 60-second
 * cooldown ends. onCreate must run first, because it registers the contact launchers and the
 * refresh receiver that refreshData and onViewDetach rely on.
 */
package com.dordezo.passwarden.ui.screens.zalvazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.evernote.android.state.StateReflection;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.repository.PWLockScreenManager;
import com.dordezo.passwarden.repository.exceptions.PWAPIException;
import com.dordezo.passwarden.ui.base.BaseActivity;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;

import app.billing.AccessLevel;
import app.billing.PreferencesManager;
import app.billing.PurchaseManager;
import account.api.model.ApiError;
import account.api.model.InviteResult;
import account.api.model.PlainApiResponse;
import app.keychain.model.PWAccountStatus;
import app.keychain.model.AdditionalInfoObject;
import app.keychain.model.TeamInfo;
import app.keychain.model.TeamInvite;
import app.keychain.model.TeamMember;
import app.model.enums.TeamRole;
import app.device.di.Router;
import app.presenter.base.BasePresenter;
import app.zalvazo.members.ZalvaZoPresenterContract;
import app.zalvazo.members.ZalvaZoView;
import app.util.AppConstants;
import app.util.ContactsHelper;
import app.util.ContactsHelperInfo;
import app.util.ExtensionsKt;
import app.util.MasterPasswordDialog;
import app.util.PermissionHelper;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import app.util.StringListBundler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class ZalvaZoPresenter extends BasePresenter<ZalvaZoView> implements ZalvaZoPresenterContract {
    /**
     * Last team summary received; null until the first load completes, which makes loadTeam show a
     * progress dialog and isOwner return false.
     */
    public TeamInfo teamSummary;
    /**
     * Handle of the current team request; loadTeam disposes it before starting another, and
     * loadUsers skips a reload while it is still live.
     */
    public Disposable refreshSubscription;
    /**
     * Set in onCreate only when the view has a base fragment; refreshData uses both launchers and
     * assumes they were registered.
     */
    public ActivityResultLauncher<String[]> addFromContactsPermission;
    public ActivityResultLauncher<Void> addFromContactsPickContact;
    public final MasterPasswordDialog dialogProvider;
    public final PermissionHelper permissionHelper;
    /**
     * Invites and current members shown in the main list, each wrapped with a map of extra flags
     * such as RESEND_INVITE or ROLE, and ordered by sortLists.
     */
    public ArrayList<AdditionalInfoObject<Object>> users;
    /**
     * Recommended users who are neither invited nor members, as built by applyTeamSummary and
     * exposed through getRecommendedUsers.
     */
    public ArrayList<AdditionalInfoObject<Object>> members;
    /**
     * Pending addresses for invitation; removeEmail caps them at 20, the generated state saver
     * keeps them across recreation, and after a send handleInviteResult refills them with the
     * failed addresses only.
     */
    @StateReflection(value = StringListBundler.class)
    private ArrayList<String> emails;
    /**
     * Reloads the team when the refresh broadcast arrives; registered in onCreate and unregistered
     * in onViewDetach.
     */
    public final BroadcastReceiver broadcastReceiver;
    /**
     * A single runnable instance, so removeCallbacks with this field cancels every earlier post
     * before a new delay is scheduled.
     */
    public final Runnable updateUiRunnable;
    public final Handler handler;

    public ZalvaZoPresenter(PWFacade facade, KSFacade sdkApiFacade, PreferencesManager preferencesManager, PurchaseManager purchaseManager, MasterPasswordDialog dialogProvider, PermissionHelper permissionHelper, PWLockScreenManager lockScreenManager) {
        super(facade, sdkApiFacade, preferencesManager, purchaseManager);
        this.dialogProvider = dialogProvider;
        this.permissionHelper = permissionHelper;
        users = new ArrayList<>();
        members = new ArrayList<>();
        emails = new ArrayList<>();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshOnBroadcast(ZalvaZoPresenter.this);
            }
        };
        ZalvaZoPresenter presenter = this;
        updateUiRunnable = () -> refreshResendStates(presenter);
        // Bound to the main looper, so the delayed refresh runs on the UI thread whichever thread
        // scheduled it.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Error callbacks like this one hide the progress dialog before reporting, so the spinner does
     * not stay up after a failed call.
     */
    public static final void onDeleteMemberError(ZalvaZoPresenter presenter, Throwable error) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(error);
    }

    public static final void onDeleteCancelled(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Runs as the map step of the invite request, so it finishes before onInviteSuccess. The list
     * is cleared first and refilled only with addresses whose response is non-null and
     * unsuccessful; a null invitesSuccess map leaves it empty. Example: {a: success, b: failed
     * with another code, c: failed with 1035} leaves only b pending and shows b's error messages.
     */
    public static final Boolean handleInviteResult(ZalvaZoPresenter presenter, InviteResult result) {
        presenter.emails.clear();
        if (result.getInvitesSuccess() != null) {
            for (String email : result.getInvitesSuccess().keySet()) {
                PlainApiResponse response = (PlainApiResponse) result.getInvitesSuccess().get(email);
                if (response == null || response.isSuccess()) {
                    continue;
                }
                // Failed emails stay in the input list, except those with error code 1035
                Integer code = response.getCode();
                // A null code counts as an ordinary failure, so the address is kept and every
                // error message in its response is shown.
                if (code == null || code.intValue() != 1035) {
                    presenter.emails.add(email);
                    for (ApiError error : response.getErrors()) {
                        ZalvaZoView view = presenter.getView();
                        if (view != null) {
                            view.showError(error.getMessage());
                        }
                    }
                }
            }
        }
        presenter.sortLists();
        return Boolean.TRUE;
    }

    /**
     * Reloads the team first. The lists and the email input are redrawn only when isWithoutView()
     * is false.
     */
    public static final void onInviteSuccess(ZalvaZoPresenter presenter, Boolean success) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        // loadTeam only starts an asynchronous reload; the redraw below shows the current lists
        // and the trimmed email input at once without waiting for it.
        presenter.loadTeam();
        if (!presenter.isWithoutView()) {
            ZalvaZoView view1 = presenter.getView();
            if (view1 != null) {
                ZalvaZoView.ZalvaZoViewDefaults.updateUi(view1, false, 1, null);
            }
            ZalvaZoView view2 = presenter.getView();
            if (view2 != null) {
                view2.updateEmails();
            }
            presenter.scheduleUiUpdate();
        }
    }

    /**
     * When the request itself fails, handleInviteResult never runs, so the pending emails stay
     * unchanged for another try and no team reload is started.
     */
    public static final void onInviteError(ZalvaZoPresenter presenter, Throwable error) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(error);
        if (!presenter.isWithoutView()) {
            ZalvaZoView view1 = presenter.getView();
            if (view1 != null) {
                ZalvaZoView.ZalvaZoViewDefaults.updateUi(view1, false, 1, null);
            }
            ZalvaZoView view2 = presenter.getView();
            if (view2 != null) {
                view2.updateEmails();
            }
            presenter.scheduleUiUpdate();
        }
    }

    /**
     * The leave request is tied to the presenter's CompositeDisposable; when getDisposables
     * returns null the request is not sent at all.
     */
    public static final void onLeaveFamilyConfirmed(ZalvaZoPresenter presenter, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.showProgressDialog();
        }
        CompositeDisposable disposables = presenter.getDisposables();
        if (disposables != null) {
            disposables.add(presenter.getFacade().leaveTeams().compose(RxSchedulers.INSTANCE.completableTransformer())
                    .subscribe(() -> onLeaveFamilySuccess(presenter), error -> onLeaveFamilyError(presenter, error)));
        }
    }

    /**
     * Marks the stored account status NOT_IN_TEAM before leaving the screen, so a later loadTeam
     * on this presenter navigates back instead of loading. A null status is still handed to
     * saveAccountStatus unchanged, and after navigating back the facade is asked to resync data.
     */
    public static final void onLeaveFamilySuccess(ZalvaZoPresenter presenter) {
        PreferencesManager preferencesManager = presenter.getPreferencesManager();
        PWAccountStatus accountStatus = presenter.getPreferencesManager().loadAccountStatus();
        if (accountStatus != null) {
            accountStatus.setTeamMemberType(TeamRole.NOT_IN_TEAM);
        }
        preferencesManager.saveAccountStatus(accountStatus);
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        ZalvaZoView view1 = presenter.getView();
        if (view1 != null) {
            Router baseRouter = view1.getBaseRouter();
            if (baseRouter != null) {
                Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
            }
        }
        presenter.getFacade().resyncData(false, false);
    }

    public static final void onLeaveFamilyError(ZalvaZoPresenter presenter, Throwable error) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(error);
    }

    public static final void onLeaveFamilyCancelled(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Runs as the map step of loadTeam and rebuilds both lists from a fresh summary. members gets
     * each recommended user whose username matches neither an invite nor a member; users gets the
     * invites first, through mergeItems, then one item per member. Example: recommended [ann, bob,
     * cy], invites [bob], members [cy] yields members [ann].
     */
    public static final Unit applyTeamSummary(ZalvaZoPresenter presenter, TeamInfo teamSummary) {
        presenter.teamSummary = teamSummary;
        ArrayList<AdditionalInfoObject<Object>> recommended = new ArrayList<>();
        for (TeamMember member : teamSummary.getRecommendedUsers()) {
            AdditionalInfoObject<Object> item = null;
            TeamInvite invite = null;
            for (TeamInvite candidate : teamSummary.getInvites()) {
                // Matching is by username only, and two null usernames count as equal.
                if (Objects.equals(candidate.getUsername(), member.getUsername())) {
                    invite = candidate;
                    break;
                }
            }
            if (invite == null) {
                TeamMember existing = null;
                for (TeamMember candidate : teamSummary.getMembers()) {
                    if (Objects.equals(candidate.getUsername(), member.getUsername())) {
                        existing = candidate;
                        break;
                    }
                }
                if (existing == null) {
                    item = new AdditionalInfoObject<Object>(member, new HashMap<String, Object>());
                }
            }
            if (item != null) {
                recommended.add(item);
            }
        }
        presenter.members = ExtensionsKt.listToArrayList(recommended);
        // The old users list is set aside only so mergeItems can find earlier copies of the same
        // invites by uuid; users is replaced first because mergeItems appends to presenter.users.
        ArrayList<AdditionalInfoObject<Object>> previousUsers = presenter.users;
        presenter.users = new ArrayList<>();
        presenter.mergeItems(previousUsers, teamSummary.getInvites());
        ArrayList<AdditionalInfoObject<Object>> users = presenter.users;
        Collection<AdditionalInfoObject<Object>> memberItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(teamSummary.getMembers(), 10));
        for (TeamMember member : teamSummary.getMembers()) {
            // ROLE holds the AccessLevel ordinal as an Integer, OWNER for the admin username and
            // READ_ONLY for everyone else, so reordering the AccessLevel constants changes the
            // stored values.
            memberItems.add(new AdditionalInfoObject<Object>(member,
                    MapsKt.hashMapOf(new Pair<String, Object>("ROLE",
                            Integer.valueOf((Objects.equals(member.getUsername(), teamSummary.getAdminUsername()) ? AccessLevel.OWNER : AccessLevel.READ_ONLY).ordinal())))));
        }
        users.addAll(memberItems);
        presenter.sortLists();
        return Unit.INSTANCE;
    }

    /**
     * The lists were already updated in the map step, so this only hides progress and redraws.
     */
    public static final void onTeamLoaded(ZalvaZoPresenter presenter, Unit unit) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        ZalvaZoView view1 = presenter.getView();
        if (view1 != null) {
            view1.updateUI(false);
        }
    }

    /**
     * A PWAPIException with code 403 or 404 closes the screen instead of showing an error; the
     * returns make sure no error message follows, even when there is no router.
     */
    public static final void onTeamLoadError(ZalvaZoPresenter presenter, Throwable error) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        if (error instanceof PWAPIException) {
            PWAPIException apiException = (PWAPIException) error;
            if (apiException.getCode() == 403 || apiException.getCode() == 404) {
                ZalvaZoView view1 = presenter.getView();
                if (view1 != null) {
                    Router baseRouter = view1.getBaseRouter();
                    if (baseRouter != null) {
                        Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
                        return;
                    }
                }
                return;
            }
        }
        presenter.showErrorToUser(error);
    }

    /**
     * The contact flow continues only when no requested permission was denied; an empty result map
     * also passes and calls refreshData again.
     */
    public static final void onPermissionsResult(ZalvaZoPresenter presenter, Map<String, Boolean> result) {
        if (!result.values().contains(Boolean.FALSE)) {
            presenter.refreshData();
        }
    }

    /**
     * Each address of the picked contact that matches the email match pattern goes through
     * removeEmail, which adds it to the pending list with its limit and duplicate checks;
     * addresses that fail the pattern are skipped without a message, and a null info or a contact
     * with no addresses shows a toast.
     */
    public static final void onContactPicked(ZalvaZoPresenter presenter, Uri uri) {
        String message = "addFromContactsPickContact result=" + uri;
        ContactsHelperInfo contactInfo = ContactsHelper.INSTANCE.getContactInfo(uri);
        if (contactInfo != null && !contactInfo.getEmails().isEmpty()) {
            for (String email : contactInfo.getEmails()) {
                if (AppConstants.INSTANCE.getEmailMatchPattern().matcher(email).matches()) {
                    presenter.removeEmail(email);
                }
            }
        } else {
            presenter.showToast(ResourceStrings.INSTANCE.getStringById(R.string.ERROR_IMPORT_CONTACT_WITHOUT_EMAIL));
        }
    }

    public static final void refreshOnResume(ZalvaZoPresenter presenter) {
        presenter.loadTeam();
    }

    /**
     * Both refresh paths only reload the team; loadTeam itself cancels a request still running.
     */
    public static final void refreshOnBroadcast(ZalvaZoPresenter presenter) {
        presenter.loadTeam();
    }

    /**
     * Any change of the observed account status redraws the view; the status value is not used
     * here.
     */
    public static final void onAccountStatusChanged(ZalvaZoPresenter presenter, PWAccountStatus accountStatus) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.updateUI(true);
        }
    }

    /**
     * Drops the invited user from the recommended list at once, matched by username, so the redraw
     * no longer offers them, then reloads the team so the new invite appears in users.
     */
    public static final void onRecommendedUserInvited(ZalvaZoPresenter presenter, AdditionalInfoObject<Object> item, InviteResult result) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        CollectionsKt.removeAll(presenter.members, usersItem -> usersItem.getData() instanceof TeamMember
                && Objects.equals(((TeamMember) usersItem.getData()).getUsername(), ((TeamMember) item.getData()).getUsername()));
        ZalvaZoView view1 = presenter.getView();
        if (view1 != null) {
            ZalvaZoView.ZalvaZoViewDefaults.updateUi(view1, false, 1, null);
        }
        presenter.loadTeam();
    }

    public static final void onRecommendedUserInviteError(ZalvaZoPresenter presenter, Throwable error) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(error);
    }

    /**
     * Runs after deleteInvite completes, as the source passed to andThen. It drops the old entry
     * by uuid and re-adds a copy made with System.currentTimeMillis(); the empty previous list
     * makes mergeItems compute RESEND_INVITE from that fresh copy. onComplete lets the chain go on
     * to onInviteResent.
     */
    public static final void updateResentInvite(ZalvaZoPresenter presenter, Object item, CompletableObserver completableObserver) {
        CollectionsKt.removeAll(presenter.users, usersItem -> usersItem.getData() instanceof TeamInvite
                && Objects.equals(((TeamInvite) usersItem.getData()).getUuid(), ((TeamInvite) item).getUuid()));
        presenter.mergeItems(new ArrayList<>(), CollectionsKt.arrayListOf(TeamInvite.copy$default((TeamInvite) item, null, null, System.currentTimeMillis(), 3, null)));
        presenter.sortLists();
        completableObserver.onComplete();
    }

    /**
     * Redraws and reschedules the timer so the list refreshes when the new cooldown ends.
     */
    public static final void onInviteResent(ZalvaZoPresenter presenter) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        if (!presenter.isWithoutView()) {
            ZalvaZoView view1 = presenter.getView();
            if (view1 != null) {
                ZalvaZoView.ZalvaZoViewDefaults.updateUi(view1, false, 1, null);
            }
            presenter.scheduleUiUpdate();
        }
    }

    /**
     * Invites are withdrawn by uuid through declineInvite and members are removed by userId
     * through deleteTeamById; any other payload throws IllegalArgumentException.
     */
    public static final void onDeleteConfirmed(ZalvaZoPresenter presenter, AdditionalInfoObject<Object> item, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.showProgressDialog();
        }
        Object object = item.getData();
        if (object instanceof TeamInvite) {
            CompositeDisposable disposables = presenter.getDisposables();
            if (disposables != null) {
                disposables.add(presenter.getFacade().declineInvite(((TeamInvite) item.getData()).getUuid()).compose(RxSchedulers.INSTANCE.completableTransformer())
                        .subscribe(() -> onInviteDeleted(presenter, item), error -> onDeleteInviteError(presenter, error)));
            }
        } else {
            if (!(object instanceof TeamMember)) {
                throw new IllegalArgumentException("Unknown item type");
            }
            CompositeDisposable disposables = presenter.getDisposables();
            if (disposables != null) {
                disposables.add(presenter.getFacade().deleteTeamById(((TeamMember) item.getData()).getUserId()).compose(RxSchedulers.INSTANCE.completableTransformer())
                        .subscribe(() -> onMemberDeleted(presenter, item), error -> onDeleteMemberError(presenter, error)));
            }
        }
    }

    /**
     * Besides the error message, codes 404 or 403 also trigger a team reload, so the list is
     * refreshed from the server after a failed resend.
     */
    public static final void onResendInviteError(ZalvaZoPresenter presenter, Throwable error) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(error);
        if (error instanceof PWAPIException) {
            PWAPIException apiException = (PWAPIException) error;
            if (apiException.getCode() == 404 || apiException.getCode() == 403) {
                presenter.loadTeam();
            }
        }
    }

    /**
     * Removes the invite locally by uuid for an immediate redraw, then reloads the team, whose
     * result replaces both lists.
     */
    public static final void onInviteDeleted(ZalvaZoPresenter presenter, AdditionalInfoObject<Object> item) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        CollectionsKt.removeAll(presenter.users, usersItem -> usersItem.getData() instanceof TeamInvite
                && Objects.equals(((TeamInvite) usersItem.getData()).getUuid(), ((TeamInvite) item.getData()).getUuid()));
        ZalvaZoView view1 = presenter.getView();
        if (view1 != null) {
            ZalvaZoView.ZalvaZoViewDefaults.updateUi(view1, false, 1, null);
        }
        presenter.loadTeam();
    }

    public static final void onDeleteInviteError(ZalvaZoPresenter presenter, Throwable error) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        presenter.showErrorToUser(error);
    }

    /**
     * Timer callback: it recomputes RESEND_INVITE for each invite in place, redraws, and calls
     * scheduleUiUpdate again, so the runnable keeps re-posting itself while some invite is still
     * cooling down.
     */
    public static final void refreshResendStates(ZalvaZoPresenter presenter) {
        for (AdditionalInfoObject<Object> item : presenter.users) {
            if (item.getData() instanceof TeamInvite) {
                item.getAdditionalInfo().put("RESEND_INVITE", presenter.canResend((TeamInvite) item.getData()));
            }
        }
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.updateUI(true);
        }
        presenter.scheduleUiUpdate();
    }

    /**
     * Removes the deleted member locally by userId before the reload.
     */
    public static final void onMemberDeleted(ZalvaZoPresenter presenter, AdditionalInfoObject<Object> item) {
        ZalvaZoView view = presenter.getView();
        if (view != null) {
            view.hideProgressDialog();
        }
        CollectionsKt.removeAll(presenter.users, usersItem -> usersItem.getData() instanceof TeamMember
                && ((TeamMember) usersItem.getData()).getUserId() == ((TeamMember) item.getData()).getUserId());
        ZalvaZoView view1 = presenter.getView();
        if (view1 != null) {
            ZalvaZoView.ZalvaZoViewDefaults.updateUi(view1, false, 1, null);
        }
        presenter.loadTeam();
    }

    /**
     * Deletes every pending entry equal to the given address, matched through EmailFilter; an
     * address that is not pending leaves the list unchanged, and the view is not redrawn.
     */
    @Override
    public void addEmail(String email) {
        CollectionsKt.removeAll(emails, new EmailFilter(email));
    }

    /**
     * Starts the add-from-contacts flow for READ_CONTACTS. When requestMissingPermissions returns
     * true the contact picker opens; the permission launcher is passed along, so a grant result
     * comes back through onPermissionsResult, which calls this method again.
     */
    @Override
    public void refreshData() {
        if (!Router.Companion.isActionAllowed()) {
            return;
        }
        ZalvaZoView view = getView();
        if (view != null) {
            BaseActivity baseActivity = view.getBaseActivity();
            if (baseActivity != null) {
                String[] permission = {"android.permission.READ_CONTACTS"};
                if (permissionHelper.requestMissingPermissions(baseActivity, permission, addFromContactsPermission)) {
                    addFromContactsPickContact.launch(null);
                }
            }
        }
    }

    /**
     * Sends invites for the pending emails only when the list is non-empty and every address
     * matches the email pattern; one invalid address stops the whole send without a message.
     */
    @Override
    public void dismissDialog() {
        if (!Router.Companion.isActionAllowed()) {
            return;
        }
        if (emails.isEmpty()) {
            return;
        }
        for (String email : emails) {
            if (!isEmailValid(email)) {
                return;
            }
        }
        ZalvaZoView view = getView();
        if (view != null) {
            view.showProgressDialog();
        }
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            PWFacade facade = getFacade();
            // The request gets a copy of the list, because handleInviteResult clears and refills
            // emails while the result is processed.
            ArrayList<String> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(emails, 10));
            for (String email : emails) {
                list.add(email);
            }
            ZalvaZoPresenter presenter = this;
            disposables.add(facade.findUsersByEmail(list).map(result -> handleInviteResult(presenter, result)).compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(success -> onInviteSuccess(presenter, success), error -> onInviteError(presenter, error)));
        }
    }

    /**
     * Removing the pending runnable first stops the timer from calling into the view after it is
     * gone.
     */
    @Override
    public void onViewDestroy() {
        handler.removeCallbacks(updateUiRunnable);
        super.onViewDestroy();
    }

    /**
     * True only when the stored account status says SLAVE; a missing status gives false.
     */
    @Override
    public boolean hasPendingInvites() {
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
        return (accountStatus != null ? accountStatus.getTeamMemberType() : null) == TeamRole.SLAVE;
    }

    @Override
    public void showLoader() {
        if (!Router.Companion.isActionAllowed()) {
            return;
        }
        ZalvaZoView view = getView();
        if (view != null) {
            BaseActivity baseActivity = view.getBaseActivity();
            if (baseActivity != null) {
                ZalvaZoPresenter presenter = this;
                MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, baseActivity, false, null, ResourceStrings.INSTANCE.getStringById(R.string.LEAVE_FAMILY_MODAL_TITLE),
                        null, (dialogInterface, which) -> onLeaveFamilyConfirmed(presenter, dialogInterface, which), false, null,
                        (dialogInterface, which) -> onLeaveFamilyCancelled(dialogInterface, which), false, null, null,
                        false, null, null, null, null, 130774, null);
            }
        }
    }

    /**
     * True when the username equals the stored account status username; with no stored status it
     * is true only for a null argument.
     */
    @Override
    public boolean isEmailInvited(String username) {
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
        return Objects.equals(accountStatus != null ? accountStatus.getUsername() : null, username);
    }

    /**
     * True only for role MASTER in the stored status; a missing status gives false.
     */
    @Override
    public boolean canInviteMore() {
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
        return (accountStatus != null ? accountStatus.getTeamMemberType() : null) == TeamRole.MASTER;
    }

    /**
     * Pairs with the receiver registration in onCreate.
     */
    @Override
    public void onViewDetach() {
        PWApplication.Companion.getInstance().unregisterReceiver(broadcastReceiver);
        super.onViewDetach();
    }

    /**
     * Admin username of the last summary, or null before the first load.
     */
    @Override
    public String getOwnerEmail() {
        TeamInfo teamInfo = this.teamSummary;
        return teamInfo != null ? teamInfo.getAdminUsername() : null;
    }

    @Override
    public ArrayList<AdditionalInfoObject<Object>> getRecommendedUsers() {
        return members;
    }

    @Override
    public void onViewAttach() {
        super.onViewAttach();
        ZalvaZoView view = getView();
        if (view != null) {
            LifecycleOwner lifecycleOwner = view.getLifecycleOwner();
            if (lifecycleOwner != null) {
                ZalvaZoPresenter presenter = this;
                // Observing with the view's lifecycle owner ties the callbacks to that owner's
                // lifetime.
                getPreferencesManager().getAccountStatusLiveData().observe(lifecycleOwner, accountStatus -> onAccountStatusChanged(presenter, accountStatus));
            }
        }
        ZalvaZoView view1 = getView();
        if (view1 != null) {
            ZalvaZoView.ZalvaZoViewDefaults.updateUi(view1, false, 1, null);
        }
        scheduleUiUpdate();
        // Replays the pending addresses, for example those restored from saved state, through
        // removeEmail against the current users.
        flushPendingEmails();
    }

    @Override
    public ArrayList<AdditionalInfoObject<Object>> getUsers() {
        return users;
    }

    @Override
    public TeamInfo getFamilyInfo() {
        return teamSummary;
    }

    /**
     * Send validation uses this pattern; contact import filters with getEmailMatchPattern instead.
     */
    @Override
    public boolean isEmailValid(String email) {
        return AppConstants.INSTANCE.getEmailPattern().matcher(email).matches();
    }

    /**
     * Leaves the screen instead of loading when the stored status says NOT_IN_TEAM. Otherwise it
     * cancels any running request, so only the latest summary is applied, and starts
     * getTeamsSummary, whose map step rebuilds the lists through applyTeamSummary. The progress
     * dialog appears only while teamSummary is still null.
     */
    public final void loadTeam() {
        PWAccountStatus accountStatus = getPreferencesManager().loadAccountStatus();
        if ((accountStatus != null ? accountStatus.getTeamMemberType() : null) == TeamRole.NOT_IN_TEAM) {
            ZalvaZoView view = getView();
            if (view != null) {
                Router baseRouter = view.getBaseRouter();
                if (baseRouter != null) {
                    Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
                }
            }
            return;
        }
        if (teamSummary == null) {
            ZalvaZoView view = getView();
            if (view != null) {
                view.showProgressDialog();
            }
        }
        Disposable disposable = this.refreshSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
        ZalvaZoPresenter presenter = this;
        // Kept in refreshSubscription, not in the disposables container, because that field is
        // what loadTeam and loadUsers check.
        this.refreshSubscription = getFacade().getTeamsSummary().map(summary -> applyTeamSummary(presenter, summary)).compose(RxSchedulers.INSTANCE.singleTransformer())
                .subscribe(unit -> onTeamLoaded(presenter, unit), error -> onTeamLoadError(presenter, error));
    }

    /**
     * Invites the recommended user at index i of members by sending their username through
     * findUsersByEmail; an out-of-range index does nothing. The result goes to
     * onRecommendedUserInvited, which drops the entry and reloads.
     */
    @Override
    public void removeUser(int i) {
        AdditionalInfoObject<Object> item = CollectionsKt.getOrNull(members, i);
        if (item == null) {
            return;
        }
        ZalvaZoView view = getView();
        if (view != null) {
            view.showProgressDialog();
        }
        if (!(item.getData() instanceof TeamMember)) {
            throw new IllegalArgumentException("Unknown item type");
        }
        CompositeDisposable disposables = getDisposables();
        if (disposables != null) {
            ZalvaZoPresenter presenter = this;
            disposables.add(getFacade().findUsersByEmail(CollectionsKt.arrayListOf(((TeamMember) item.getData()).getUsername())).compose(RxSchedulers.INSTANCE.singleTransformer())
                    .subscribe(result -> onRecommendedUserInvited(presenter, item, result), error -> onRecommendedUserInviteError(presenter, error)));
        }
    }

    /**
     * registerForActivityResult is accepted only early in the fragment's lifecycle, which is why
     * both launchers are registered here and not on first use. On API 33 and above the receiver is
     * registered as not exported, so other apps cannot deliver the refresh broadcast.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ZalvaZoView view = getView();
        if (view != null) {
            Fragment baseFragment = view.getBaseFragment();
            if (baseFragment != null) {
                ZalvaZoPresenter presenter = this;
                ActivityResultLauncher<String[]> permissionLauncher = baseFragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                        result -> onPermissionsResult(presenter, result));
                this.addFromContactsPermission = permissionLauncher;
                ActivityResultLauncher<Void> pickLauncher = baseFragment.registerForActivityResult(new ActivityResultContracts.PickContact(),
                        uri -> onContactPicked(presenter, uri));
                this.addFromContactsPickContact = pickLauncher;
            }
        }
        IntentFilter filter = new IntentFilter("BROADCAST_REFRESH_FAMILY_PROPERTIES");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PWApplication.Companion.getInstance().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            PWApplication.Companion.getInstance().registerReceiver(broadcastReceiver, filter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleUiUpdate();
        ZalvaZoView view = getView();
        if (view != null) {
            ZalvaZoPresenter presenter = this;
            // The reload is posted to the view, so it runs later from the message queue and not
            // inside onResume.
            view.post(() -> refreshOnResume(presenter));
        }
    }

    /**
     * Asks for confirmation before deleting the item at index i of users; an out-of-range index
     * shows nothing. The confirm button leads to onDeleteConfirmed, which handles both invites and
     * members.
     */
    @Override
    public void updateUserRole(int i) {
        AdditionalInfoObject<Object> item = CollectionsKt.getOrNull(users, i);
        if (item == null) {
            return;
        }
        ZalvaZoView view = getView();
        if (view != null) {
            BaseActivity baseActivity = view.getBaseActivity();
            if (baseActivity != null) {
                ResourceStrings resourceStrings = ResourceStrings.INSTANCE;
                ZalvaZoPresenter presenter = this;
                MasterPasswordDialog.showAlertDialogWithDefaults(dialogProvider, baseActivity, false, null, resourceStrings.getStringById(R.string.USER_DELETE_MODAL_TITLE),
                        resourceStrings.getStringById(R.string.DELETE), (dialogInterface, which) -> onDeleteConfirmed(presenter, item, dialogInterface, which), false,
                        null, (dialogInterface, which) -> onDeleteCancelled(dialogInterface, which), false, null, null, false, null, null, null, null, 130758, null);
            }
        }
    }

    /**
     * The payload is cast to TeamInvite without a type check, so only invite positions may reach
     * here; nothing is sent while the 60-second cooldown runs.
     */
    @Override
    public void resendInvite(int i) {
        if (!Router.Companion.isActionAllowed()) {
            return;
        }
        AdditionalInfoObject<Object> item = CollectionsKt.getOrNull(users, i);
        if (item != null) {
            Object object = item.getData();
            if (object != null) {
                TeamInvite invite = (TeamInvite) object;
                if (!canResend(invite)) {
                    return;
                }
                ZalvaZoView view = getView();
                if (view != null) {
                    view.showProgressDialog();
                }
                CompositeDisposable disposables = getDisposables();
                if (disposables != null) {
                    ZalvaZoPresenter presenter = this;
                    // updateResentInvite runs only after deleteInvite completes; a delete failure
                    // skips it and goes straight to onResendInviteError.
                    disposables.add(getFacade().deleteInvite(invite.getUuid())
                            .andThen((CompletableObserver completableObserver) -> updateResentInvite(presenter, object, completableObserver))
                            .compose(RxSchedulers.INSTANCE.completableTransformer())
                            .subscribe(() -> onInviteResent(presenter), error -> onResendInviteError(presenter, error)));
                }
            }
        }
    }

    /**
     * Wraps each invite in an item with a RESEND_INVITE flag and appends them all to users;
     * previousItems is only read. Example: an old copy resent 10 seconds ago gives false, even
     * when the server's copy has no lastInviteResend.
     */
    public final void mergeItems(ArrayList<AdditionalInfoObject<Object>> previousItems, ArrayList<TeamInvite> invites) {
        ArrayList<AdditionalInfoObject<Object>> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(invites, 10));
        for (TeamInvite invite : invites) {
            AdditionalInfoObject<Object> previous = null;
            for (AdditionalInfoObject<Object> candidate : previousItems) {
                Object object = candidate.getData();
                if (object instanceof TeamInvite && Objects.equals(((TeamInvite) object).getUuid(), invite.getUuid())) {
                    previous = candidate;
                    break;
                }
            }
            Object previousObject = previous != null ? previous.getData() : null;
            TeamInvite previousInvite = previousObject instanceof TeamInvite ? (TeamInvite) previousObject : null;
            // The resend state is taken from the previously known copy of the invite, if any
            items.add(new AdditionalInfoObject<Object>(invite, MapsKt.hashMapOf(new Pair<String, Object>("RESEND_INVITE",
                    Boolean.valueOf(canResend(previousInvite == null ? invite : previousInvite))))));
        }
        for (AdditionalInfoObject<Object> item : items) {
            users.add(item);
        }
    }

    /**
     * Replays each pending address through removeEmail, so it is checked again against the 20
     * limit and the current users; an address that now matches a user gets a duplicate error and
     * is dropped.
     */
    public final void flushPendingEmails() {
        // A copy is needed because removeEmail reads and appends to emails during the loop.
        ArrayList<String> pendingEmails = new ArrayList<>(emails);
        emails.clear();
        for (String email : pendingEmails) {
            removeEmail(email);
        }
    }

    /**
     * Schedules a UI refresh for the moment the nearest pending invite becomes resendable again.
     */
    public final synchronized void scheduleUiUpdate() {
        // Removing first keeps at most one pending post of the runnable.
        handler.removeCallbacks(updateUiRunnable);
        // This first pass only checks whether any invite is still cooling down; if none is, no
        // timer is needed.
        AdditionalInfoObject<Object> waitingItem = null;
        for (AdditionalInfoObject<Object> item : users) {
            if (item.getData() instanceof TeamInvite && isInvitation((TeamInvite) item.getData()) && !isExpired((TeamInvite) item.getData())) {
                waitingItem = item;
                break;
            }
        }
        if (waitingItem == null) {
            return;
        }
        ArrayList<AdditionalInfoObject<Object>> invites = new ArrayList<>();
        for (AdditionalInfoObject<Object> item : users) {
            if (item.getData() instanceof TeamInvite && isInvitation((TeamInvite) item.getData())) {
                invites.add(item);
            }
        }
        // Picks the invite with the smallest lastInviteResend among those that cannot be resent
        // yet; resendable invites and null stamps score Long.MAX_VALUE and never win. Example:
        // cooling stamps 10000 and 40000 choose 10000, so the runnable fires at 70000.
        AdditionalInfoObject<Object> nearest = null;
        Iterator<AdditionalInfoObject<Object>> iterator = invites.iterator();
        if (iterator.hasNext()) {
            nearest = iterator.next();
            if (iterator.hasNext()) {
                Long lastResend;
                long nearestResend;
                if (nearest.getData() instanceof TeamInvite && !canResend((TeamInvite) nearest.getData())
                        && (lastResend = ((TeamInvite) nearest.getData()).getLastInviteResend()) != null) {
                    nearestResend = lastResend;
                } else {
                    nearestResend = Long.MAX_VALUE;
                }
                do {
                    AdditionalInfoObject<Object> candidate = iterator.next();
                    Long candidateLastResend;
                    long candidateResend;
                    if (candidate.getData() instanceof TeamInvite && !canResend((TeamInvite) candidate.getData())
                            && (candidateLastResend = ((TeamInvite) candidate.getData()).getLastInviteResend()) != null) {
                        candidateResend = candidateLastResend;
                    } else {
                        candidateResend = Long.MAX_VALUE;
                    }
                    if (nearestResend > candidateResend) {
                        nearest = candidate;
                        nearestResend = candidateResend;
                    }
                } while (iterator.hasNext());
            }
        }
        // When every candidate scored Long.MAX_VALUE the first one stays chosen, but its deadline
        // is already past or its stamp is null, so nothing is posted. The 60000 here has to match
        // the cooldown in isExpired.
        if (nearest != null && nearest.getData() instanceof TeamInvite && ((TeamInvite) nearest.getData()).getLastInviteResend() != null) {
            long resendAvailableAt = ((TeamInvite) nearest.getData()).getLastInviteResend() + 60000;
            if (resendAvailableAt > System.currentTimeMillis()) {
                long delay = resendAvailableAt - System.currentTimeMillis();
                String message = "calcUpdateUIDelay delay=" + delay;
                handler.postDelayed(updateUiRunnable, delay);
            }
        }
    }

    /**
     * isInvitation returns true, so the cooldown in isExpired alone decides.
     */
    public final boolean canResend(TeamInvite teamInvite) {
        return isInvitation(teamInvite) && isExpired(teamInvite);
    }

    @Override
    public boolean isOwner() {
        // True as soon as any summary has loaded; roles are not checked.
        return teamSummary != null;
    }

    /**
     * A null lastInviteResend counts as 0, so an invite never resent is always expired. Example:
     * stamp 1000000 and now 1059999 gives 59999, not expired; at 1060001 it is.
     */
    public final boolean isExpired(TeamInvite teamInvite) {
        long currentTimeMillis = System.currentTimeMillis();
        Long lastInviteResend = teamInvite.getLastInviteResend();
        return currentTimeMillis - (lastInviteResend != null ? lastInviteResend.longValue() : 0L) > 60000L;
    }

    @Override
    public ArrayList<String> getEmails() {
        return emails;
    }

    /**
     * members by username; users with the owner first, then invites and members together by
     * username. Both comparators throw on any other payload.
     */
    public final void sortLists() {
        CollectionsKt.sortWith(members, new UserNameComparator<>());
        CollectionsKt.sortWith(users, ComparisonsKt.compareBy(NotOwnerKeySelector.INSTANCE, ItemSortKeySelector.INSTANCE));
    }

    /**
     * Reloads only when no team request is live, unlike loadTeam, which cancels and restarts; a
     * null or disposed subscription lets a new load start.
     */
    @Override
    public void loadUsers() {
        Disposable disposable = this.refreshSubscription;
        String message = "refresh isDisposed=" + (disposable != null ? Boolean.valueOf(disposable.isDisposed()) : null);
        if (!Router.Companion.isActionAllowed()) {
            return;
        }
        Disposable disposable1 = this.refreshSubscription;
        if (disposable1 != null && !disposable1.isDisposed()) {
            return;
        }
        loadTeam();
    }

    /**
     * Adds an address to the pending list and redraws the input only when isWithoutView() is
     * false. An address already pending, or equal to the username of any invite or member, shows
     * ERROR_EMAIL_DUPLICATE instead, and any other payload type throws.
     */
    @Override
    public void removeEmail(String email) {
        // The limit is checked before duplicates, so with 20 pending even a duplicate is ignored
        // without an error.
        if (emails.size() >= 20) {
            return;
        }
        String existingEmail = null;
        for (String candidate : emails) {
            if (Objects.equals(candidate, email)) {
                existingEmail = candidate;
                break;
            }
        }
        if (existingEmail == null) {
            AdditionalInfoObject<Object> existingUser = null;
            for (AdditionalInfoObject<Object> usersItem : users) {
                Object object = usersItem.getData();
                boolean matches;
                if (object instanceof TeamInvite) {
                    matches = Objects.equals(((TeamInvite) usersItem.getData()).getUsername(), email);
                } else {
                    if (!(object instanceof TeamMember)) {
                        throw new IllegalArgumentException("Unknown item type");
                    }
                    matches = Objects.equals(((TeamMember) usersItem.getData()).getUsername(), email);
                }
                if (matches) {
                    existingUser = usersItem;
                    break;
                }
            }
            if (existingUser == null) {
                emails.add(email);
                if (!isWithoutView()) {
                    ZalvaZoView view = getView();
                    if (view != null) {
                        view.updateEmails();
                    }
                }
                return;
            }
        }
        ZalvaZoView view = getView();
        if (view != null) {
            view.showError(R.string.ERROR_EMAIL_DUPLICATE);
        }
    }

    public final boolean isInvitation(TeamInvite teamInvite) {
        return true;
    }
}
