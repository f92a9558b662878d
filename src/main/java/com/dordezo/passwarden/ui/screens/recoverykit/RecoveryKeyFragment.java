/*
 * Fragment that shows a recovery kit: sign-in address, email address, recovery key text and a QR
 * code image, all supplied by the presenter through fillFields, showQRCode and showContent. Clicks
 * on the icons and the contact text go through static handlers that call presenter methods, and
 * canGoBack reuses the back icon's click. Views are found through a per-fragment id-to-view cache
 * that fills lazily and is emptied in onDestroyView. setPresenter must run before any click or
 * getPresenter call, or an uninitialized-property exception is thrown.
 */
package com.dordezo.passwarden.ui.screens.recoverykit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.ui.basemvp.BaseMvpFragment;

import app.presenter.base.Presenter;
import app.ui.recoverykit.RecoveryKeyView;
import app.ui.recoverykit.RecoveryKeyPresenterContract;
import app.util.ResourceStrings;
import app.util.ExtensionsKt;
import ema.util.ViewUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class RecoveryKeyFragment extends BaseMvpFragment<RecoveryKeyView, RecoveryKeyPresenterContract>
        implements RecoveryKeyView {

    public RecoveryKeyPresenterContract presenter;
    /**
     * Maps a view id to its found view; only hits are stored, so an id not found yet is searched
     * again on the next lookup.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    /**
     * Bound to the copy icon: reads whatever text the recovery key field shows at click time and
     * passes it to onKeyEntered, so the value is only meaningful after fillFields has run.
     */
    public static final void onCopyClick(RecoveryKeyFragment recoveryKeyFragment, View view) {
        Intrinsics.checkNotNullParameter(recoveryKeyFragment, "this$0");
        recoveryKeyFragment.getPresenter().onKeyEntered(((TextView) recoveryKeyFragment._$_findCachedViewById(R.id.recoveryKeyTV)).getText().toString());
    }

    /**
     * Bound to the underlined contact text and forwards to onCopyClicked.
     */
    public static final void onContactUsClick(RecoveryKeyFragment recoveryKeyFragment, View view) {
        Intrinsics.checkNotNullParameter(recoveryKeyFragment, "this$0");
        recoveryKeyFragment.getPresenter().onCopyClicked();
    }

    /**
     * Bound to the share icon and forwards to onDoneClicked.
     */
    public static final void onShareClick(RecoveryKeyFragment recoveryKeyFragment, View view) {
        Intrinsics.checkNotNullParameter(recoveryKeyFragment, "this$0");
        recoveryKeyFragment.getPresenter().onDoneClicked();
    }

    /**
     * Bound to the back icon and also reached through canGoBack; it forwards to onRetryClicked.
     */
    public static final void onBackClick(RecoveryKeyFragment recoveryKeyFragment, View view) {
        Intrinsics.checkNotNullParameter(recoveryKeyFragment, "this$0");
        recoveryKeyFragment.getPresenter().onRetryClicked();
    }

    /**
     * Bound to the QR image itself, so tapping the code calls onSaveClicked.
     */
    public static final void onQrCodeClick(RecoveryKeyFragment recoveryKeyFragment, View view) {
        Intrinsics.checkNotNullParameter(recoveryKeyFragment, "this$0");
        recoveryKeyFragment.getPresenter().onSaveClicked();
    }

    /**
     * performClick runs the back icon's listener synchronously, so onRetryClicked has already been
     * called when false is returned. This depends on onViewCreated having set that listener and on
     * the view still existing.
     */
    @Override
    public boolean canGoBack() {
        ((AppCompatImageView) _$_findCachedViewById(R.id.backIV)).performClick();
        return false;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        return "screen_open_recovery_kit";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recovery_key;
    }

    @Override
    public RecoveryKeyPresenterContract getPresenter() {
        RecoveryKeyPresenterContract recoveryKeyPresenter = this.presenter;
        if (recoveryKeyPresenter != null) {
            return recoveryKeyPresenter;
        }
        // Reached only when setPresenter was never called; that call always throws, so the throw
        // after it never runs.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        RecoveryKeyFragment recoveryKeyFragment = this;
        ((AppCompatImageView) _$_findCachedViewById(R.id.copyIV)).setOnClickListener(clicked -> onCopyClick(recoveryKeyFragment, clicked));
        ((TextView) _$_findCachedViewById(R.id.contactUsTV)).setOnClickListener(clicked -> onContactUsClick(recoveryKeyFragment, clicked));
        TextView textView = (TextView) _$_findCachedViewById(R.id.contactUsTV);
        Intrinsics.checkNotNullExpressionValue(textView, "contactUsTV");
        ExtensionsKt.underlineText(textView);
        ((AppCompatImageView) _$_findCachedViewById(R.id.shareIV)).setOnClickListener(clicked -> onShareClick(recoveryKeyFragment, clicked));
        ((AppCompatImageView) _$_findCachedViewById(R.id.backIV)).setOnClickListener(clicked -> onBackClick(recoveryKeyFragment, clicked));
        ((AppCompatImageView) _$_findCachedViewById(R.id.qrCodeIV)).setOnClickListener(clicked -> onQrCodeClick(recoveryKeyFragment, clicked));
        // When isFeatureAvailable() is true, the intro text is swapped for the guest-mode string,
        // the guest note is shown and both sign-in address rows are hidden. Otherwise the layout
        // stays as inflated.
        if (getPreferencesManager().isFeatureAvailable()) {
            ((TextView) _$_findCachedViewById(R.id.youNeedTv)).setText(ResourceStrings.INSTANCE.getStringById(Integer.valueOf(R.string.THIS_IS_SUPER_SECRET_KEY_GUEST_MODE)));
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.guestNoteTv);
            Intrinsics.checkNotNullExpressionValue(textView2, "guestNoteTv");
            ViewUtils.show(textView2);
            TextView textView3 = (TextView) _$_findCachedViewById(R.id.signInAddressTitleTV);
            Intrinsics.checkNotNullExpressionValue(textView3, "signInAddressTitleTV");
            ViewUtils.hide(textView3);
            TextView textView4 = (TextView) _$_findCachedViewById(R.id.signInAddressTV);
            Intrinsics.checkNotNullExpressionValue(textView4, "signInAddressTV");
            ViewUtils.hide(textView4);
        }
    }

    public void setPresenter(RecoveryKeyPresenterContract recoveryKeyPresenter) {
        Intrinsics.checkNotNullParameter(recoveryKeyPresenter, "<set-?>");
        this.presenter = recoveryKeyPresenter;
    }

    @Override
    public void showContent() {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.contentLL);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "contentLL");
        ViewUtils.show(linearLayout);
    }

    /**
     * Generic overload; the cast throws ClassCastException for a presenter that does not implement
     * RecoveryKeyPresenterContract.
     */
    public void setPresenter(Presenter presenter) {
        setPresenter((RecoveryKeyPresenterContract) presenter);
    }

    /**
     * All three values must be non-null. The sign-in address is still written when feature mode
     * has hidden its row.
     */
    @Override
    public void fillFields(String signInAddress, String emailAddress, String recoveryKey) {
        Intrinsics.checkNotNullParameter(signInAddress, "signInAddress");
        Intrinsics.checkNotNullParameter(emailAddress, "emailAddress");
        Intrinsics.checkNotNullParameter(recoveryKey, "recoveryKey");
        ((TextView) _$_findCachedViewById(R.id.signInAddressTV)).setText(signInAddress);
        ((TextView) _$_findCachedViewById(R.id.emailAddressTV)).setText(emailAddress);
        ((TextView) _$_findCachedViewById(R.id.recoveryKeyTV)).setText(recoveryKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after the view is destroyed stops lookups from returning views of the
        // old hierarchy once the view is created again.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void showQRCode(Bitmap bitmap) {
        // The null check reports the name qrCode, and a null bitmap throws before the image is
        // set.
        Intrinsics.checkNotNullParameter(bitmap, "qrCode");
        ((AppCompatImageView) _$_findCachedViewById(R.id.qrCodeIV)).setImageBitmap(bitmap);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    /**
     * Checks the cache first, and on a miss searches the current root view and stores the result.
     * It returns null without caching when the fragment has no view, e.g. before onCreateView or
     * after onDestroyView, or when the id is absent.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> map = this.cachedViews;
        Integer valueOf = Integer.valueOf(id);
        View view = map.get(valueOf);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(valueOf, view);
        }
        return view;
    }
}
