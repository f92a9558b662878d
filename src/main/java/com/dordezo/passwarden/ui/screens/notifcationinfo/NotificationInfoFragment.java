/*
 * Shows one notification in detail. updateUI hides the spinner, reads the presenter's notification
 * model, fills the title, message, type image and creation time, and then reveals the buttons that
 * fit the notification's type. onViewCreated wires each button to one presenter method. The back
 * arrow and canGoBack both depend on the presenter's isNotificationEnabled, so back is offered
 * only when back is allowed. The fragment tag carries the notification id from the arguments, and
 * views come from a lazy id cache emptied in onDestroyView.
 */
package com.dordezo.passwarden.ui.screens.notifcationinfo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.keychain.model.PWNotification;
import app.notificationinfo.ui.InviteNotificationView;
import app.notificationinfo.ui.NotificationContract;
import app.util.AppConstants;
import app.util.ResourceStrings;
import ema.util.ViewUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NotificationInfoFragment extends BaseMvpFragment<InviteNotificationView, NotificationContract> implements InviteNotificationView {

    public NotificationContract presenter;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    public NotificationInfoFragment() {
    }

    @Override
    public String getFragmentTag() {
        // The id is appended to the base tag. For example, base tag "Info" with id 42 gives
        // "Info42". A missing key reads as 0 and gives "Info0", and with no arguments
        // StringBuilder appends null, giving "Infonull".
        StringBuilder builder = (new StringBuilder()).append(super.getFragmentTag());
        Bundle arguments = this.getArguments();
        return builder.append(arguments != null ? Long.valueOf(arguments.getLong("BUNDLE_NOTIFICATION_ID")) : null).toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification_info;
    }

    @Override
    public boolean canGoBack() {
        // Back navigation is allowed only while the presenter reports the notification as enabled.
        return getPresenter().isNotificationEnabled();
    }

    @Override
    public NotificationContract getPresenter() {
        return presenter;
    }

    public void setPresenter(NotificationContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatImageView backIV = (AppCompatImageView) _$_findCachedViewById(R.id.backIV);
        // Same condition as canGoBack, so the back arrow is visible exactly when back navigation
        // is allowed.
        ViewUtils.showIf(backIV, getPresenter().isNotificationEnabled());
        ((TextView) _$_findCachedViewById(R.id.acceptTV)).setOnClickListener((view1) -> {
            // Every button is wired whatever its visibility; updateUI decides which ones the user
            // can see.
            this.getPresenter().onResume2();
        });
        ((TextView) _$_findCachedViewById(R.id.declineTV)).setOnClickListener((view1) -> {
            this.getPresenter().onDeleteClicked();
        });
        ((TextView) _$_findCachedViewById(R.id.deleteTV)).setOnClickListener((view1) -> {
            this.getPresenter().onDismiss();
        });
        ((TextView) _$_findCachedViewById(R.id.openVaultTV)).setOnClickListener((view1) -> {
            this.getPresenter().onShareClicked();
        });
        ((TextView) _$_findCachedViewById(R.id.purchasesTV)).setOnClickListener((view1) -> {
            this.getPresenter().onActionClicked();
        });
        ((TextView) _$_findCachedViewById(R.id.zalvaZoTV)).setOnClickListener((view1) -> {
            this.getPresenter().onBackPressed();
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateUI() {
        ProgressBar loadingPB = (ProgressBar) _$_findCachedViewById(R.id.loadingPB);
        // The spinner is hidden before the null check, so a missing model leaves the screen
        // without a spinner and without content.
        ViewUtils.hide(loadingPB);
        final DateFormat dateFormat = AppConstants.INSTANCE.getDateFormat2();
        final DateFormat timeFormat = AppConstants.INSTANCE.getTimeFormat2();
        final PWNotification notification = this.getPresenter().getNotificationModel();
        if (notification == null) {
            return;
        }

        ((TextView) _$_findCachedViewById(R.id.titleTV)).setText(notification.getTitle());
        ((TextView) _$_findCachedViewById(R.id.textTV)).setText(notification.getMessage());

        AppCompatImageView imageIV = (AppCompatImageView) _$_findCachedViewById(R.id.imageIV);
        // A resource id of 0 hides the image; setImageResource is still called with that 0 below.
        ViewUtils.setVisible(imageIV, notification.getType().getImageRes() != 0);
        ((AppCompatImageView) _$_findCachedViewById(R.id.imageIV)).setImageResource(notification.getType().getImageRes());

        // Cases only call show and never hide, so which buttons are visible depends on the
        // layout's starting visibility and on any earlier updateUI call. The invite updated and
        // confirmed types get open-vault plus delete, confirmation and new team invite get accept
        // and decline, an expired subscription gets purchases, and a created team gets zalvaZoTV.
        switch(notification.getType()) {
            case INVITE_UPDATED:
            case INVITE_CONFIRMED:
            case INVITE_CONFIRMED_ME: {
                TextView openVaultTV = (TextView) _$_findCachedViewById(R.id.openVaultTV);
                ViewUtils.show(openVaultTV);

                View deleteDivider = _$_findCachedViewById(R.id.deleteDivider);
                ViewUtils.show(deleteDivider);

                TextView deleteTV = (TextView) _$_findCachedViewById(R.id.deleteTV);
                ViewUtils.show(deleteTV);
            } break;

            case INVITE_CONFIRMATION:
            case TEAMS_SLAVE_NEW_INVITE: {
                TextView acceptTV = (TextView) _$_findCachedViewById(R.id.acceptTV);
                ViewUtils.show(acceptTV);

                TextView declineTV = (TextView) _$_findCachedViewById(R.id.declineTV);
                ViewUtils.show(declineTV);
            } break;

            case SUBSCRIPTION_EXPIRED: {
                TextView purchasesTV = (TextView) _$_findCachedViewById(R.id.purchasesTV);
                ViewUtils.show(purchasesTV);
            } break;

            case TEAMS_MASTER_TEAM_CREATED: {
                TextView zalvaZoTV = (TextView) _$_findCachedViewById(R.id.zalvaZoTV);
                ViewUtils.show(zalvaZoTV);
            } break;

            // Any other type offers only the delete button with its divider.
            default: {
                View deleteDivider = _$_findCachedViewById(R.id.deleteDivider);
                ViewUtils.show(deleteDivider);

                TextView deleteTV = (TextView) _$_findCachedViewById(R.id.deleteTV);
                ViewUtils.show(deleteTV);
            }
        }

        // A creation time of 0 is treated as unset, and createdTV keeps its layout text. Otherwise
        // the millisecond timestamp is rendered as the CREATED_AT string, a space, the date, a
        // space and the time, using the two shared formats.
        if (notification.getCreatedAt() != 0L)
            (( TextView) _$_findCachedViewById(R.id.createdTV)).setText(ResourceStrings.INSTANCE.getStringById(R.string.CREATED_AT) + " " + dateFormat.format(new Date(notification.getCreatedAt()))
                    + " " + timeFormat.format(new Date(notification.getCreatedAt())));
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_notification";
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        // Same lazy cache as the other screens: a miss falls back to findViewById on the root
        // view, and nulls are returned without being cached.
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(viewId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            if (view == null) {
                return null;
            }
            cache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after teardown so views from a destroyed hierarchy are never handed out again.
        this._$_clearFindViewByIdCache();
    }


}
