/*
 * Shows a fixed subscription-expired notice with a button to the purchases screen, then marks
 * stored expired-subscription notifications as read. onViewCreated reads the limitation-check flag
 * from the arguments, wires the button, fills title, text and image from a locally built
 * PWNotification, and starts checkNotifications. checkNotifications loads the records from the
 * facade and sends a call for each one not yet read. The facade must be injected before the view
 * is created, because getFacade throws while it is unset.
 */
package com.dordezo.passwarden.ui.screens.upgradesubscription;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.model.enums.NotificationType;
import app.keychain.model.PWNotification;
import app.vault.db.Notification;
import app.device.di.Router;
import app.util.RxSchedulers;
import ema.util.ViewUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class UpgradeSubscriptionFragment extends BaseFragment {
    /**
     * Written only by setFacade and read only through getFacade, which throws while this is null.
     */
    public PWFacade facade;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();

    /**
     * True when the screen was opened from a limitation check; it decides whether a purchases tap
     * leaves this screen first, and it is passed on to openPurchases.
     */
    public boolean fromLimitationCheck;

    public final PWFacade getFacade() {
        PWFacade pwFacade = this.facade;
        if (pwFacade == null) {
            Intrinsics.throwUninitializedPropertyAccessException("facade");
        }
        return pwFacade;
    }

    public final void setFacade(PWFacade facade) {
        this.facade = facade;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_upgrade_subscription";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are only attached after construction, so they are read here.
        Bundle arguments = getArguments();
        // Both missing arguments and a missing key yield false.
        this.fromLimitationCheck = arguments != null ? arguments.getBoolean("BUNDLE_FROM_LIMITATION_CHECK") : false;
        TextView purchasesTV = (TextView) _$_findCachedViewById(R.id.purchasesTV);
        purchasesTV.setOnClickListener((v) -> {
            Router baseRouter = getBaseRouter();
            // Outside the limitation-check flow, this screen is popped before the purchases screen
            // is opened.
            if (!fromLimitationCheck) {
                // Kotlin default-argument call: the mask marks the arguments that take their defaults.
                Router.goBack$default(baseRouter, 1, false, false, false, false, false, 62, null);
            }
            Router.openPurchases$default(baseRouter, null, fromLimitationCheck, false, false, 13, null);
        });
        ViewUtils.show(purchasesTV);

        // Used here only for its title, message and type image, which are copied into the views
        // below.
        PWNotification activeNotification = new PWNotification(
                -1L,
                NotificationType.SUBSCRIPTION_EXPIRED,
                new HashMap<>(),
                -1L,
                false
        );
        TextView titleTV = (TextView) _$_findCachedViewById(R.id.titleTV);
        titleTV.setText(activeNotification.getTitle());
        TextView textTV = (TextView) _$_findCachedViewById(R.id.textTV);
        textTV.setText(activeNotification.getMessage());
        AppCompatImageView imageIV = (AppCompatImageView) _$_findCachedViewById(R.id.imageIV);
        imageIV.setImageResource(activeNotification.getType().getImageRes());

        // This runs on every view creation, so coming back to the screen repeats the read marking;
        // records already read are skipped by markNotificationAsRead.
        checkNotifications();
    }

    @SuppressLint("CheckResult")
    public final void checkNotifications() {

        // Wrapping the query in a callable defers it until subscription instead of running it
        // while the chain is built.
        Callable<Notification[]> callable = () -> getFacade().getRecordsByType(NotificationType.SUBSCRIPTION_EXPIRED);

        // Each record becomes a Completable and all of them are merged: the chain completes when
        // every one does, an error from any one ends it, and an empty array completes at once.
        // Both callbacks are empty, so neither outcome has a visible effect.
        Single.fromCallable(callable)
                .flatMapCompletable(notifications -> Observable.fromIterable(kotlin.collections.ArraysKt.asIterable(notifications))
                        .flatMapCompletable(notification -> markNotificationAsRead(notification)))
                .compose(RxSchedulers.INSTANCE.completableTransformer())
                .subscribe(
                        () -> {

                        },
                        error -> {

                        }
                );
    }

    private CompletableSource markNotificationAsRead(Notification notification) {

        // Records already read map to an already-completed Completable, so the facade is called
        // only for unread ones.
        if (!notification.isRead()) {
            return getFacade().sendNotification(notification.getNotificationId());
        } else {
            Completable complete = Completable.complete();

            return complete;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views cached for the destroyed hierarchy are dropped so a recreated view does not reuse
        // them.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Same caching as the other screens: a hit returns at once, a miss is looked up in the
        // root view and cached only if found, and null comes back when there is no view.
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(id);
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(id);
        if (foundView == null) {
            return null;
        }
        map.put(id, foundView);
        return foundView;
    }

}
