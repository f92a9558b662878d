/*
 * Shows a sales banner page in a WebView, reading the banner and a from-push flag from the
 * fragment arguments in onViewCreated. loadBanner either shows the empty state when there is no
 * link or loads the link behind a progress bar. WebView callbacks then hide the progress bar,
 * report the page to the facade, or switch to an error state whose reload button calls loadBanner
 * again. Navigation inside the page is blocked; each link is opened through the router and
 * reported to the facade instead. Unless the screen was opened from a push, the banner id is saved
 * as the last banner viewed.
 */
package com.dordezo.passwarden.ui.screens.salesbanner;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.repository.PWFacade;
import com.dordezo.passwarden.ui.base.BaseFragment;

import app.billing.PreferencesManager;
import app.keychain.model.SalesBannerInfo;
import ema.util.ViewUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SalesBannerFragment extends BaseFragment {
    /**
     * Null when the arguments lack a SalesBannerInfo; in that case no web client is set and
     * loadBanner shows the empty state.
     */
    public SalesBannerInfo banner;
    /**
     * Stays false unless the arguments set it, and decides whether the banner is recorded as
     * viewed in preferences.
     */
    public boolean fromPush;
    public PWFacade facade;
    public Map<Integer, View> cachedViews = new LinkedHashMap();

    public static final void onReloadClick(SalesBannerFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.loadBanner();
    }

    /**
     * Throws UninitializedPropertyAccessException until setFacade has run, and the web callbacks
     * and openLink depend on it.
     */
    public final PWFacade getFacade() {
        PWFacade pWFacade = this.facade;
        if (pWFacade != null) {
            return pWFacade;
        }
        Intrinsics.throwUninitializedPropertyAccessException("facade");
        throw null;
    }

    public final void loadBanner() {
        // A null banner, a null link and an empty link all count as missing. A banner whose link
        // is "", for example, goes to the empty state without touching the WebView.
        SalesBannerInfo salesBannerInfo = this.banner;
        String link = null;
        if (salesBannerInfo != null) {
            link = salesBannerInfo.getLink();
        }
        boolean linkMissing = true;
        if (link != null && link.length() != 0) {
            linkMissing = false;
        }
        if (linkMissing) {
            showEmptyState();
            return;
        }
        // Hides any earlier empty or error block before loading, so a reload from the error state
        // starts with only the progress bar visible.
        LinearLayout linearLayout = (LinearLayout) ((LinearLayout)_$_findCachedViewById(R.id.incorrectStateLL));
        Intrinsics.checkNotNullExpressionValue(linearLayout, "incorrectStateLL");
        ViewUtils.hide(linearLayout);
        ProgressBar progressBar = (ProgressBar) ((ProgressBar)_$_findCachedViewById(R.id.progressBar));
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        ViewUtils.show(progressBar);
        ((WebView) ((WebView)_$_findCachedViewById(R.id.webView))).loadUrl(link);
    }

    /**
     * Shows a fixed image and hint with no reload button, since reloading cannot produce a link.
     * Its lookups are not null-checked, which fits its only caller, loadBanner, running from
     * onViewCreated or the reload click while the view exists.
     */
    public final void showEmptyState() {
        ((AppCompatImageView) ((AppCompatImageView)_$_findCachedViewById(R.id.iconIV))).setImageResource(R.drawable.sales_banner_empty);
        ((TextView) ((TextView)_$_findCachedViewById(R.id.textTV))).setText(R.string.SALES_BANNER_EMPTY_HINT);
        ProgressBar progressBar = (ProgressBar) ((ProgressBar)_$_findCachedViewById(R.id.progressBar));
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        ViewUtils.hide(progressBar);
        TextView textView = (TextView) ((TextView)_$_findCachedViewById(R.id.reloadTV));
        Intrinsics.checkNotNullExpressionValue(textView, "reloadTV");
        ViewUtils.hide(textView);

        LinearLayout linearLayout = (LinearLayout) ((LinearLayout)_$_findCachedViewById(R.id.incorrectStateLL));
        Intrinsics.checkNotNullExpressionValue(linearLayout, "incorrectStateLL");
        ViewUtils.show(linearLayout);
    }

    /**
     * Unlike showEmptyState, each lookup is null-checked, because this runs from WebView callbacks
     * and tolerates a null from _$_findCachedViewById instead of failing on it. The reload button
     * is shown so the user can retry.
     */
    public final void showErrorState() {
        AppCompatImageView appCompatImageView = (AppCompatImageView) ((AppCompatImageView)_$_findCachedViewById(R.id.iconIV));
        if (appCompatImageView != null) {
            appCompatImageView.setImageResource(R.drawable.sales_banner_error);
        }
        TextView textView = (TextView) ((TextView)_$_findCachedViewById(R.id.textTV));
        if (textView != null) {
            textView.setText(R.string.SALES_BANNER_ERROR_HINT);
        }
        ProgressBar progressBar = (ProgressBar) ((ProgressBar)_$_findCachedViewById(R.id.progressBar));
        if (progressBar != null) {
            ViewUtils.hide(progressBar);
        }
        TextView textView2 = (TextView) ((TextView)_$_findCachedViewById(R.id.reloadTV));
        if (textView2 != null) {
            ViewUtils.show(textView2);
        }
        LinearLayout linearLayout = (LinearLayout) ((LinearLayout)_$_findCachedViewById(R.id.incorrectStateLL));
        if (linearLayout != null) {
            ViewUtils.show(linearLayout);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Missing arguments leave fromPush false and banner unchanged, while an argument of the
        // wrong type sets banner to null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromPush = arguments.getBoolean("BUNDLE_FROM_PUSH");
            Serializable serializable = arguments.getSerializable("BUNDLE_SALES_BANNER");
            banner = serializable instanceof SalesBannerInfo ? (SalesBannerInfo) serializable : null;
        }
        // The web client captures this banner, so every callback reports the banner read here.
        SalesBannerInfo salesBannerInfo = banner;
        if (salesBannerInfo != null) {
            ((WebView) _$_findCachedViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
            ((WebView) _$_findCachedViewById(R.id.webView)).setWebViewClient(new WebViewClient() {
                // Links from the banner are opened by the router instead of the web view.
                public final void openLink(String s) {
                    SalesBannerFragment.this.getBaseRouter().openUrl(s);
                    // Each opened link also calls subscribeSaleBanner with the same banner, so two
                    // taps report it twice.
                    SalesBannerFragment.this.getFacade().subscribeSaleBanner(salesBannerInfo);
                }

                @Override
                public void onPageFinished(WebView view1, String url) {
                    Intrinsics.checkNotNullParameter(view1, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                    super.onPageFinished(view1, url);
                    ProgressBar progressBar = (ProgressBar) SalesBannerFragment.this._$_findCachedViewById(R.id.progressBar);
                    if (progressBar != null) {
                        ViewUtils.hide(progressBar);
                    }
                    // Reports the banner after every finished page load, including each load
                    // started from the reload button.
                    SalesBannerFragment.this.getFacade().sendSaleBannerInfo(salesBannerInfo);
                }

                @Override
                public void onPageStarted(WebView view1, String s, Bitmap bitmap) {
                    Intrinsics.checkNotNullParameter(view1, "view");
                    super.onPageStarted(view1, s, bitmap);
                    ProgressBar progressBar = (ProgressBar) SalesBannerFragment.this._$_findCachedViewById(R.id.progressBar);
                    if (progressBar != null) {
                        ViewUtils.show(progressBar);
                    }
                }

                @Override
                public void onReceivedError(WebView view1, int errorCode, String description, String failingUrl) {
                    Intrinsics.checkNotNullParameter(view1, "view");
                    // This overload has no frame information and always switches to the error
                    // state, unlike the request overload below.
                    super.onReceivedError(view1, errorCode, description, failingUrl);
                    SalesBannerFragment.this.showErrorState();
                }

                @Override
                public void onReceivedHttpError(WebView view1, WebResourceRequest request, WebResourceResponse response) {
                    Intrinsics.checkNotNullParameter(view1, "view");
                    super.onReceivedHttpError(view1, request, response);
                    // WebView calls this for an HTTP error status on any resource, not only the
                    // main page, so only a main page failure switches to the error state.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    SalesBannerFragment.this.showErrorState();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view1, String url) {
                    Intrinsics.checkNotNullParameter(view1, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                    openLink(url);
                    // Returning true stops the WebView from navigating, so the banner page stays
                    // in place and the link goes only to openLink.
                    return true;
                }

                @Override
                @RequiresApi(api = 21)
                public boolean shouldOverrideUrlLoading(WebView view1, WebResourceRequest request) {
                    Intrinsics.checkNotNullParameter(view1, "view");
                    Intrinsics.checkNotNullParameter(request, "request");
                    // A request without a URL opens nothing but is still blocked, because the
                    // method returns true.
                    if (request.getUrl() != null) {
                        openLink(request.getUrl().toString());
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view1, WebResourceRequest request, WebResourceError error) {
                    Intrinsics.checkNotNullParameter(view1, "view");
                    super.onReceivedError(view1, request, error);
                    // Subresource failures are ignored for the same reason as in
                    // onReceivedHttpError, and only a main-frame failure shows the error state.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    SalesBannerFragment.this.showErrorState();
                }
            });
            if (!fromPush) {
                PreferencesManager preferencesManager = getPreferencesManager();
                Integer salesBannerId = salesBannerInfo.getSalesBannerId();
                // Only banners opened outside a push are recorded, and a banner without an id is
                // stored as -1.
                preferencesManager.saveIntPreference("PREF_LAST_SALES_BANNER_VIEWED", salesBannerId != null ? salesBannerId.intValue() : -1);
            }
        }
        // Runs whether or not a banner was found, so a missing banner still ends in the empty
        // state.
        loadBanner();
        ((TextView) _$_findCachedViewById(R.id.reloadTV)).setOnClickListener(view1 -> onReloadClick(this, view1));
    }

    public final void setFacade(PWFacade pWFacade) {
        Intrinsics.checkNotNullParameter(pWFacade, "<set-?>");
        this.facade = pWFacade;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    @Override
    public View _$_findCachedViewById(int i2) {
        View view;

        // Caches each view it finds by id. A miss, or a call made while getView is null, returns
        // null without caching, so the next call retries the lookup.
        Map<Integer, View> map = this.cachedViews;
        View view2 = map.get(i2);
        if (view2 == null) {
            View view3 = getView();
            if (view3 != null) {
                view = view3.findViewById(i2);
                if (view != null) {
                    map.put(i2, view);
                }
            } else {
                view = null;
            }
            view2 = view;
        }
        return view2;
    }

    @Override
    public String getFirebaseAnalyticsName() {
        // Fixed screen name reported for analytics when this screen opens.
        return "screen_open_sales_banner";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sales_banner;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the cache so a recreated view never receives views from the destroyed hierarchy.
        _$_clearFindViewByIdCache();
    }
}
