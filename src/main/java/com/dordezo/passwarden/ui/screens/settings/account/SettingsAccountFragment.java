/*
 * Drives the account settings screen: it shows the account's email, device allowance and plan from
 * the stored account status, and routes taps to the logout, plan, cancel-subscription and guest
 * sign-up flows. A LiveData observer registered in onCreate calls updateUI on each status change.
 * onViewCreated wires click listeners, sets the visibility of optional rows once and then calls
 * updateUI. Logout goes through a confirmation dialog, then a Single that calls the facade, with a
 * progress dialog shown until the success or error handler hides it. Views are looked up through
 * an id-to-view cache that onDestroyView empties.
 */
package com.dordezo.passwarden.ui.screens.settings.account;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.device.di.Router;
import app.keychain.model.PWAccountStatus;
import app.model.enums.PlanType;
import app.util.BuildVariant;
import app.util.MasterPasswordDialog;
import app.util.ResourceStrings;
import app.util.RxSchedulers;
import shared.core.app.util.SubscriptionHelper;

import ema.util.ViewUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Single;

import kotlin.Unit;

public final class SettingsAccountFragment extends BaseFragment {
    /**
     * Maps view ids to views found in the current view hierarchy; entries are added only on
     * successful lookups.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    public PWFacade facade;
    /**
     * Kept as a field so one instance is registered; it ignores the emitted status because
     * updateUI reloads it from the preferences manager.
     */
    public final Observer<PWAccountStatus> accountObserver = status -> onAccountStatusChanged(this, status);

    public static final void onAccountStatusChanged(SettingsAccountFragment fragment, PWAccountStatus status) {
        fragment.updateUI();
    }

    public static final void onLogoutClick(SettingsAccountFragment fragment, View view) {
        // Only the title, message and the confirm and cancel listeners are set here; the other
        // arguments are passed as false or null.
        MasterPasswordDialog.showAlertDialogWithDefaults(fragment.getDialogProvider(), fragment.getBaseActivity(), false, fragment.getString(R.string.LOG_OUT), fragment.getString(R.string.LOG_OUT_TEXT), null, (dialogInterface, which) -> onLogoutConfirmed(fragment, dialogInterface, which), false, null, (dialogInterface, which) -> onLogoutCancel(dialogInterface, which), false, null, null, false, null, null, null, null, 130770, null);
    }

    public static final void onLogoutCancel(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static final void onLogoutConfirmed(SettingsAccountFragment fragment, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The progress dialog stays up until onLogoutSuccess or onLogoutError hides it, and each
        // of them does so first.
        fragment.showProgressDialog();
        // Because logout runs inside fromCallable, an exception it throws reaches onLogoutError
        // rather than the caller. The shared transformer decides which threads do the work and
        // deliver the result.
        Single.fromCallable(() -> performLogout(fragment)).compose(RxSchedulers.INSTANCE.singleTransformer()).subscribe(unit -> onLogoutSuccess(fragment, unit), th -> onLogoutError(fragment, th));
    }

    /**
     * Returns Unit because a Single cannot emit null; fromCallable would signal an error for a
     * null result.
     */
    public static final Unit performLogout(SettingsAccountFragment fragment) {
        fragment.getFacade().logout(true);
        return Unit.INSTANCE;
    }

    public static final void onLogoutSuccess(SettingsAccountFragment fragment, Unit unit) {
        fragment.hideProgressDialog();
        Router baseRouter = fragment.getBaseRouter();
        // Wrapped so that a failure in clearFragments is only printed and the pop to the root
        // screen still runs.
        try {
            baseRouter.clearFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Router.popToRoot$default(baseRouter, true, false, false, 6, null);
    }

    public static final void onLogoutError(SettingsAccountFragment fragment, Throwable th) {
        fragment.hideProgressDialog();
        // The message is null when the throwable carries none.
        fragment.showError(th.getMessage());
    }

    public static final void onZalvaZoClick(SettingsAccountFragment fragment, View view) {
        PWAccountStatus status = fragment.getPreferencesManager().loadAccountStatus();
        // A null status falls through to the subscription plans, the same as any plan other than
        // FAMILY.
        if (status != null && status.getPlan() == PlanType.FAMILY) {
            fragment.getBaseRouter().showZalvaZo();
        } else {
            Router.showSubscriptionPlans$default(fragment.getBaseRouter(), true, false, 2, null);
        }
    }

    public static final void onSubscriptionClick(SettingsAccountFragment fragment, View view) {
        PWAccountStatus status = fragment.getPreferencesManager().loadAccountStatus();
        // A null status counts as unpaid. Unpaid accounts open the plan list, and paid ones open
        // the cancel-subscription screen.
        boolean isPaid = false;
        if (status != null && status.isPaid()) {
            isPaid = true;
        }
        if (!isPaid) {
            Router.showSubscriptionPlans$default(fragment.getBaseRouter(), false, false, 3, null);
        } else {
            Router.showCancelSubscription$default(fragment.getBaseRouter(), null, false, false, false, 15, null);
        }
    }

    public static final void onCancelSubscriptionClick(SettingsAccountFragment fragment, View view) {
        SubscriptionHelper.INSTANCE.cancelSubscription(fragment.getBaseActivity());
    }

    public static final void onGuestSignUpClick(SettingsAccountFragment fragment, View view) {
        MasterPasswordDialog.showGuestMigrationAlertWithDefaults(fragment.getDialogProvider(), fragment.getBaseActivity(), false, 2, null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered in onCreate, before any view exists, and bound to getLifecycleOwner(), whose
        // lifecycle decides when updates are delivered and when they stop.
        getPreferencesManager().getAccountStatusLiveData().observe(getLifecycleOwner(), this.accountObserver);
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextView) _$_findCachedViewById(R.id.logoutTV)).setOnClickListener(clicked -> onLogoutClick(this, clicked));
        ((LinearLayout) _$_findCachedViewById(R.id.zalvaZoLL)).setOnClickListener(clicked -> onZalvaZoClick(this, clicked));
        ((LinearLayout) _$_findCachedViewById(R.id.subscriptionLL)).setOnClickListener(clicked -> onSubscriptionClick(this, clicked));
        // Cancelling is offered only for paid accounts on the Google Play build
        boolean canCancelSubscription = false;
        // Worked out once per view creation. Later status changes only call updateUI, which never
        // touches these two views, so they keep this visibility until the view is rebuilt.
        if (BuildVariant.INSTANCE.getGooglePlay()) {
            PWAccountStatus status = getPreferencesManager().loadAccountStatus();
            if (status != null && status.isPaid()) {
                canCancelSubscription = true;
            }
        }
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.cancelSubscriptionLL);
        ViewUtils.setVisible(linearLayout, canCancelSubscription);
        View cancelSubscriptionDivider = _$_findCachedViewById(R.id.cancelSubscriptionDivider);
        ViewUtils.setVisible(cancelSubscriptionDivider, canCancelSubscription);
        ((LinearLayout) _$_findCachedViewById(R.id.cancelSubscriptionLL)).setOnClickListener(clicked -> onCancelSubscriptionClick(this, clicked));
        ((TextView) _$_findCachedViewById(R.id.guestSignUpTV)).setOnClickListener(clicked -> onGuestSignUpClick(this, clicked));
        LinearLayout linearLayout2 = (LinearLayout) _$_findCachedViewById(R.id.guestAuthHintLL);
        // The same flag that puts the guest email placeholder in updateUI shows the hint row here.
        // It also removes the devices text, the logout divider and the logout button.
        ViewUtils.setVisible(linearLayout2, getPreferencesManager().isFeatureAvailable());
        if (getPreferencesManager().isFeatureAvailable()) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.devicesTV);
            ViewUtils.setGone(textView);
            View logoutDivider = _$_findCachedViewById(R.id.logoutDivider);
            ViewUtils.setGone(logoutDivider);
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.logoutTV);
            ViewUtils.setGone(textView2);
        }
        updateUI();
    }

    public final PWFacade getFacade() {
        return this.facade;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_settings_account";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_account;
    }

    public final void setFacade(PWFacade facade) {
        this.facade = facade;
    }

    public final void updateUI() {
        PWAccountStatus status = getPreferencesManager().loadAccountStatus();
        // Nothing is filled in until a status has been saved; the observer calls updateUI again
        // when one arrives.
        if (status == null) {
            return;
        }
        if (getPreferencesManager().isFeatureAvailable()) {
            ((TextView) _$_findCachedViewById(R.id.emailTV)).setText(ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.GUEST_EMAIL_PLACEHOLDER)));
        } else {
            ((TextView) _$_findCachedViewById(R.id.emailTV)).setText(status.getUsername());
        }
        // Paid accounts show the unlimited text. Otherwise remaining = free limit minus total
        // devices. For example, limit 5 and total 5 gives 0 and the exceeded title, while limit 5
        // and total 2 gives 3 and the count string filled with "2/5".
        String str = status.isPaid() ? ResourceStrings.INSTANCE.getStringById(R.string.SETTINGS_DEVICES_UNLIMITED) : status.getFreeDevicesLimit() - status.getTotalDevicesAmount() <= 0 ? ResourceStrings.INSTANCE.getStringById(R.string.DEVICES_ALERT_EXCEEDED_TITLE) : ResourceStrings.INSTANCE.getStringById(R.string.SETTINGS_DEVICES_COUNT, new Object[]{String.format("%s/%s", Arrays.copyOf(new Object[]{Integer.valueOf(status.getTotalDevicesAmount()), Integer.valueOf(status.getFreeDevicesLimit())}, 2))});
        ((TextView) _$_findCachedViewById(R.id.devicesTV)).setText(str);
        ((TextView) _$_findCachedViewById(R.id.subscriptionTV)).setText(status.getPlanTitle());
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        View view;
        Map<Integer, View> map = this.cachedViews;
        Integer valueOf = Integer.valueOf(i);
        // A hit returns at once. A miss searches the root view, and only found views are cached. A
        // missing id, or any call while getView() is null, returns null and stores nothing.
        View view2 = map.get(valueOf);
        if (view2 != null) {
            return view2;
        }
        View view3 = getView();
        if (view3 == null) {
            view = null;
        } else {
            view = view3.findViewById(i);
            if (view == null) {
                view = null;
            } else {
                this.cachedViews.put(valueOf, view);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the view is destroyed so a recreated view never receives views from the
        // old hierarchy.
        _$_clearFindViewByIdCache();
    }
}
